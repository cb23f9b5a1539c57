/*
 * Hides the soft keyboard of an activity, whether the activity is given directly, through a
 * Context or as AppContext's current activity. It also watches a window's layout to report when
 * the keyboard appears or disappears. Every hide overload funnels into hideKeyboard(Activity),
 * which accepts null. observeKeyboard registers a global-layout listener that is never removed, so
 * the listener lives as long as the decor view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：收起，以及监听弹出/收起
 */
public final class ContextCleaner {

    /**
     * 软键盘状态变化的回调：visible 是否弹出，top 为可见区域的底边（弹出时即键盘顶边）
     */
    public interface Callback {
        void onResult(boolean visible, int top);
    }

    private ContextCleaner() {
    }

    /**
     * 收起 activity 的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies the window token that
            // InputMethodManager needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * 收起当前页面的软键盘
     */
    public static void hideCurrentKeyboard() {
        hideKeyboard(AppContext.getCurrentActivity());
    }

    /**
     * 收起 context（为 Activity 时）的软键盘，用于页面销毁前
     */
    public static void hideKeyboard(Context context) {
        // Contexts that are not activities, such as the application context, are ignored without
        // error.
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    /**
     * 监听软键盘：可见区域比根视图矮四分之一以上视为弹出，状态变化时回调
     */
    public static void observeKeyboard(Activity activity, final Callback callback) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so the first layout fires the callback only if the keyboard is
            // already shown.
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getHeight();
                // A height of 0, as before the first layout, never counts as visible. Example:
                // with a root 2000 px tall and a visible bottom at 1200, 800 > 500, so the
                // keyboard counts as shown.
                boolean nowVisible = height > 0 && height - rect.bottom > height / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    callback.onResult(visible, rect.bottom);
                }
            }
        });
    }
}
