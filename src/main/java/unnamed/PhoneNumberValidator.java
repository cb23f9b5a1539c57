package unnamed;

import java.util.regex.Pattern;

/**
 * 手机号检查
 */
public final class PhoneNumberValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneNumberValidator() {
    }

    /**
     * 是否是中国大陆手机号：11 位，1 开头，第二位 3~9
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
