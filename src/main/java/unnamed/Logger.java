package unnamed;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
    private static final String DEFAULT_TAG = "shebao";
    private static volatile boolean disabled;

    private Logger() {
    }

    /**
     * 关闭（true）或打开日志输出
     */
    public static void setDisabled(boolean disabled) {
        Logger.disabled = disabled;
    }

    public static boolean isDebugEnabled() {
        return !disabled;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    /**
     * args 非空时 msg 作为格式串
     */
    public static void d(String tag, String msg, Object... args) {
        if (!disabled) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void debug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * 参数以空格连接后输出
     */
    public static void e(String tag, Object... args) {
        if (!disabled) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg);
            }
            Log.e(tag, sb.toString());
        }
    }

    public static void e(String tag, Throwable e, String where) {
        error(tag, e, where);
    }

    public static void error(String msg) {
        if (!disabled) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable e, String where) {
        if (!disabled) {
            Log.e(tag, where, e);
        }
    }

    public static void log(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logException(Throwable e) {
        if (!disabled) {
            Log.e(DEFAULT_TAG, String.valueOf(e), e);
        }
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return String.valueOf(msg);
        }
        return String.format(msg, args);
    }
}
