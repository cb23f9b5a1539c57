/*
 * Remembers the last requested loading state apart from what is on screen, so a page that starts
 * loading while hidden shows the spinner only once it becomes visible. Both views are looked up
 * once and every method skips a view the layout lacks.
 */
package unnamed;

import android.view.View;

import com.tordanor.commonlibrary.R;

/**
 * Shows a page's empty view (v_empty) and loading view (v_loading) when its layout has them. The
 * loading view shows only while the page is visible to the user.
 */
public class ViewHelper {

    private final View emptyView;
    private final View loadingView;
    private boolean visibleToUser = true;
    /**
     * The last value given to showLoading, kept so setVisibleToUser can apply it again.
     */
    private boolean loading;

    public ViewHelper(View root) {
        emptyView = root == null ? null : root.findViewById(R.id.v_empty);
        loadingView = root == null ? null : root.findViewById(R.id.v_loading);
    }

    public void showEmpty(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(boolean show) {
        loading = show;
        if (loadingView != null) {
            loadingView.setVisibility(show && visibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Example: showLoading(true) while hidden leaves v_loading GONE; setVisibleToUser(true) then
     * reruns showLoading(true) and shows it. The empty view does not depend on visibility.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        showLoading(loading);
    }
}
