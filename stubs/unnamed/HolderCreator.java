/*
 * Stand-in for MZBanner's holder factory (com.zhouwei.mzbanner, not served by any registry),
 * under the name the code imports. MZBannerView asks it for one BannerViewHolder per page.
 */
package unnamed;

public interface HolderCreator {

    BannerViewHolder createViewHolder();
}
