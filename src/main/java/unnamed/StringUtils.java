package unnamed;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * 是否是无效字符串
     * <p>如果字符串是null，或者是空字符串，或者是空白字符串，或者是"null"，返回true
     *
     * @param str 字符串
     * @return true是；false不是
     */
    public static boolean isBlank(String str) {
        // Null is tested first, so the later calls never see null. "NULL" and "Null" also count as
        // blank.
        return str == null || TextUtils.isEmpty(str) || isWhitespace(str) || str.equalsIgnoreCase("null");
    }

    /**
     * 是否是空白字符串
     *
     * @param s 字符串
     * @return true是；false不是
     */
    private static boolean isWhitespace(String s) {
        return (s != null && s.matches("\\s+"));
    }

    /**
     * 是否为 null 或空串
     *
     * @param str 字符串
     * @return true是；false不是
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉首尾空白并转为大写，用于比较首字母等；null 为空串
     *
     * @param str 字符串
     * @return 规整后的字符串
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim().toUpperCase(java.util.Locale.ROOT);
    }
}
