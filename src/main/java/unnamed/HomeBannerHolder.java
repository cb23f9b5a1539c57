/*
 * Builds and fills one banner page from a home-screen banner entry. createView inflates the item
 * layout and keeps its image view, and bindBanner must run after it because it loads into that
 * view and tracks that item. Compact mode skips view tracking and loads the image with rounded
 * corners and a fixed target size.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.HomeResponse;

public class HomeBannerHolder implements BannerViewHolder<HomeResponse.DataBean.BannerListBean> {

    /**
     * Set only by the one-argument constructor and false by default, so the no-argument holder
     * tracks views and loads full-size images.
     */
    private boolean compactMode;
    private ImageView bannerImage;
    private View itemView;

    public HomeBannerHolder() {
    }

    public HomeBannerHolder(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public View createView(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        bannerImage = itemView.findViewById(R.id.iv_pic);
        return itemView;
    }

    @Override
    public void bindBanner(Context context, int position, HomeResponse.DataBean.BannerListBean data) {
        if (!compactMode) {
            // Positions 0 to 8 get a zero pad so labels stay two digits: position 0 gives
            // "home_page_banner01" and position 9 gives "home_page_banner10".
            TrackUtils.trackView(itemView, (position < 9 ? "home_page_banner0" : "home_page_banner") + (position + 1), "home_page");
        }

        // Only the compact branch applies these options, giving 15-pixel rounded corners and a 728
        // by 72 target size; the other branch loads with the placeholder alone.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15)).override(728, 72);
        if (compactMode) {
            Glide.with(context).load(data.getImgUrl()).apply(options).placeholder(R.drawable.ic_defaultimg_preload).into(bannerImage);
        } else {
            Glide.with(context).load(data.getImgUrl()).placeholder(R.drawable.ic_defaultimg_preload).into(bannerImage);
        }
    }
}
