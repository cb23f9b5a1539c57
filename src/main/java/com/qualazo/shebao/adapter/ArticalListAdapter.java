/*
 * Creates an item_article row per holder and fills it from the bean on each bind. Text fields are
 * copied as they are. The read count and creation time are merged through one formatted string
 * resource, and the picture is loaded asynchronously by Glide.
 */
package com.qualazo.shebao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.ArticleInfoListBean;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;

/**
 * The discovery list: one row per article (title, source, read count and time, picture); the
 * load-more row, paging and item clicks come from BaseRecyclerAdapter.
 */
public class ArticalListAdapter extends BaseRecyclerAdapter<ArticleInfoListBean, ArticalListAdapter.ArticleViewHolder> {

    /**
     * Used to inflate rows, format strings and scope Glide loads, so it must live as long as the
     * list.
     */
    private Context context;

    public ArticalListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void bindItemViewHolder(ArticleViewHolder holder, int position, int type, ArticleInfoListBean info) {
        holder.titleText.setText(info.getTitle());
        holder.fromText.setText(info.getFrom());
        // Read count and time are passed as the resource's first and second format arguments, both
        // as strings.
        holder.readDateText.setText(context.getString(R.string.article_read_date, info.getReadCount(), info.getCreateTime()));
        // The placeholder shows while the picture loads. A new Glide load into a recycled
        // ImageView replaces the earlier request for that view, so fast scrolling does not leave a
        // stale picture.
        Glide.with(context).load(info.getImgUrl()).placeholder(R.drawable.ic_defaultimg_preload).into(holder.picImage);
    }

    /**
     * Looks up the four views once for each inflated row.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView fromText;
        TextView readDateText;
        ImageView picImage;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            fromText = itemView.findViewById(R.id.tv_from);
            readDateText = itemView.findViewById(R.id.tv_read_date);
            picImage = itemView.findViewById(R.id.iv_pic);
        }
    }
}
