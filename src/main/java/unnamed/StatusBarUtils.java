/*
 * Makes the status bar transparent or colored. apply clears the translucent flag, lets the window
 * draw the bar's background and lays content out under the bar. setColor(View) then sizes a
 * placeholder view to the bar's height and fills it with the darkened color. setColor(Activity)
 * colors the bar itself instead, and restore undoes only the layout flags that apply set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明状态栏 + 占位视图着色
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 状态栏高度（像素）
     */
    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no such dimension, leaving the placeholder with no height.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 颜色按 alpha（0~255）加深：alpha 为 0 时原色，255 时黑色
     */
    static int calculateColor(int color, int alpha) {
        // Example: rgb(200, 100, 50) with alpha 51 gives factor 0.8 and rgb(160, 80, 40); the +0.5
        // rounds to nearest, and the result is always opaque.
        float factor = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * factor + 0.5);
        int green = (int) (Color.green(color) * factor + 0.5);
        int blue = (int) (Color.blue(color) * factor + 0.5);
        return Color.rgb(red, green, blue);
    }

    /**
     * 内容延伸到透明状态栏下，fakeBar 占住状态栏的高度并着色
     */
    public static void setColor(View fakeBar, int color, int alpha) {
        if (fakeBar == null) {
            return;
        }
        // Only a context that is itself an Activity gets the window change; with a wrapped context
        // the view is just colored.
        if (fakeBar.getContext() instanceof Activity) {
            apply(((Activity) fakeBar.getContext()).getWindow());
        }
        ViewGroup.LayoutParams lp = fakeBar.getLayoutParams();
        // A view not yet given layout params keeps its height, and only its color is set.
        if (lp != null) {
            lp.height = getStatusBarHeight(fakeBar.getContext());
            fakeBar.setLayoutParams(lp);
        }
        fakeBar.setBackgroundColor(calculateColor(color, alpha));
    }

    public static void setBarColor(View fakeBar, int color, int alpha) {
        setColor(fakeBar, color, alpha);
    }

    /**
     * 状态栏着色；lightMode 为 true 时状态栏图标用深色（适合浅色背景）
     */
    public static void setColor(Activity activity, int color, int alpha, boolean lightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateColor(color, alpha));
        // The light-status-bar flag exists from Android M on; below that lightMode has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setStatusBar(Activity activity) {
        apply(activity.getWindow());
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void apply(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 撤销 apply：内容不再延伸到状态栏下
     */
    public static void restore(Window window) {
        View decor = window.getDecorView();
        // The transparent color and window flags set by apply stay; only the flags that lay
        // content under the bar are cleared.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }
}
