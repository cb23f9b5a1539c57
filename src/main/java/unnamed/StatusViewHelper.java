/*
 * Looks the title-bar views up once inside the given root and keeps them in final fields, so every
 * getter returns the same view or null for the page's lifetime. A missing root or missing
 * title_bar turns every lookup into null, and each colour method skips whatever is absent.
 * setBarColor, and its alias setBackgroundColorRes, give one colour resource to the bar view and
 * to the window's status bar.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.tordanor.commonlibrary.R;

/**
 * Finds the title bar of a page (layout_title_bar: title_bar, iv_back, tv_title, tv_right) in its
 * root and colours it and the status bar. Pages without a title bar get null from the getters.
 */
public class StatusViewHelper {

    private final Activity activity;
    private final View titleBar;
    private final View backView;
    private final TextView titleView;
    private final TextView rightView;

    /**
     * Children are searched only inside title_bar, so an iv_back elsewhere in root is not found.
     * tv_title and tv_right are cast to TextView, so a layout that gives those ids to another view
     * type throws ClassCastException here.
     */
    public StatusViewHelper(final Activity activity, View root) {
        this.activity = activity;
        titleBar = root == null ? null : root.findViewById(R.id.title_bar);
        backView = titleBar == null ? null : titleBar.findViewById(R.id.iv_back);
        titleView = titleBar == null ? null : (TextView) titleBar.findViewById(R.id.tv_title);
        rightView = titleBar == null ? null : (TextView) titleBar.findViewById(R.id.tv_right);
        if (backView != null) {
            // The back arrow acts as the back key unless the page sets its own listener.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    public View getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    /**
     * Colours the title bar and the status bar alike.
     */
    public void setBarColor(int colorRes) {
        setTitleBarColor(colorRes);
        setStatusBarColor(colorRes);
    }

    public void setTitleBarColor(int colorRes) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public void setStatusBarColor(int colorRes) {
        if (activity != null && activity.getWindow() != null) {
            // Unlike setTitleBarColor, both the activity and its window are checked, so a helper
            // built with a null activity makes this a no-op.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        setBarColor(colorRes);
    }
}
