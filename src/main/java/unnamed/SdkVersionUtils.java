/*
 * Maps an API level to its Android version name by its offset from 21: 28 gives index 7, "9",
 * while 20 and 36 fall outside the table and give "API 20" and "API 36".
 */
package unnamed;

/**
 * 系统版本号
 */
public final class SdkVersionUtils {
    // API 21 起各级对应的 Android 版本
    private static final String[] NAMES = {"5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11",
            "12", "12L", "13", "14", "15"};

    private SdkVersionUtils() {
    }

    /**
     * API 级别对应的 Android 版本，如 28 为 "9"；表外的级别为 "API n"
     */
    public static String getVersionName(int sdkInt) {
        int index = sdkInt - 21;
        return index >= 0 && index < NAMES.length ? NAMES[index] : "API " + sdkInt;
    }
}
