/*
 * Records in a static flag that init has been called; nothing else happens there.
 */
package unnamed;

/**
 * 接口层的启动标记：AppContext.init 时调用；网络客户端本身由 DataManager.initDefault 建立
 */
public final class ApiManager {
    private static boolean initialized;

    private ApiManager() {
    }

    public static void init() {
        initialized = true;
    }
}
