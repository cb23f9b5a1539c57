/*
 * Checks that a string is an http or https address with a dotted host of letters and digits, an
 * optional port and an optional path, query or fragment.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 网址检查
 */
public final class UrlUtils {
    private static final Pattern URL = Pattern.compile(
            "^https?://[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*(:\\d{1,5})?([/?#]\\S*)?$");

    private UrlUtils() {
    }

    /**
     * 是否是 http/https 网址
     */
    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }
}
