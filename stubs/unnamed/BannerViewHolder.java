/*
 * Stand-in for MZBanner's page holder (com.zhouwei.mzbanner, not served by any registry), under
 * the name the code imports. Makes a page's view and binds the page's item to it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context);

    void bindBanner(Context context, int position, T data);
}
