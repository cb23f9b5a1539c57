/*
 * Converts dp to pixels using AppContext's display density; dpToPx and dp simply delegate to
 * dp2px.
 */
package unnamed;

/**
 * dp 与像素换算
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转像素，四舍五入
     */
    public static int dp2px(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }
}
