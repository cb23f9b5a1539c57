/*
 * Holds the application context in a static field, taken from whatever context init receives.
 */
package unnamed;

import android.content.Context;

/**
 * A/B 实验的启动入口：本应用没有实验配置，只保存应用上下文（AppContext.init 时调用）
 */
public final class AbManager {
    private static Context context;

    private AbManager() {
    }

    public static void init(Context context) {
        AbManager.context = context.getApplicationContext();
    }
}
