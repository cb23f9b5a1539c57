/*
 * Logs caught exceptions at error level with the caller's tag and method name, unless a global
 * switch has turned logging off. The switch is volatile, so a change made on one thread is seen at
 * once by reporters on other threads.
 */
package unnamed;

import android.util.Log;

/**
 * 异常上报：工具类捕获的异常统一写入日志
 */
public final class ErrorReporter {
    private static volatile boolean disabled;

    private ErrorReporter() {
    }

    /**
     * 关闭（true）或打开上报
     */
    public static void setDisabled(boolean disabled) {
        ErrorReporter.disabled = disabled;
    }

    /**
     * @param tag   调用方的标签
     * @param e     捕获的异常
     * @param where 出错的方法名
     */
    public static void report(String tag, Throwable e, String where) {
        if (!disabled) {
            Log.e(tag, where, e);
        }
    }
}
