package unnamed;

import android.content.Context;

/**
 * 功能模块的启动入口：本应用没有独立模块，只保存应用上下文（AppContext.init 时调用）
 */
public final class ModuleManager {
    private static Context context;

    private ModuleManager() {
    }

    public static void init(Context context) {
        ModuleManager.context = context.getApplicationContext();
    }
}
