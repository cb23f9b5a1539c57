/*
 * Keeps the application context of whatever context init is given, so a passed activity is not
 * held; a null argument throws NullPointerException.
 */
package unnamed;

import android.content.Context;

/**
 * SVG 图片加载的启动入口：本应用没有 SVG 图片，只保存应用上下文（AppContext.init 时调用）
 */
public final class SvgImageLoader {
    private static Context context;

    private SvgImageLoader() {
    }

    public static void init(Context context) {
        SvgImageLoader.context = context.getApplicationContext();
    }
}
