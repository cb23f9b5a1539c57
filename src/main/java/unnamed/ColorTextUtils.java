/*
 * Static helpers shared by the screens. They cover colored spans, number and unit formatting,
 * trimming of date and time text, masking, version comparison and icon lookups, plus launching
 * other apps, customer service, login and the share panel. Several methods only delegate unchanged
 * under another name. Resources are read through AppContext or ResourceUtils, so no caller context
 * is needed for them.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qualazo.shebao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面文字的格式化与着色，以及页面共用的几个跳转
 */
public final class ColorTextUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String LOGIN_ACTIVITY = "com.qualazo.shebao.ui.login.LoginActivity";
    /**
     * getAvatarRes accepts only indexes 0 to 3 of this array.
     */
    private static final int[] AVATARS = {R.drawable.ic_avatar_0, R.drawable.ic_avatar_1,
            R.drawable.ic_avatar_2, R.drawable.ic_avatar_3};

    private ColorTextUtils() {
    }

    /**
     * text 中 [start, end) 着色 colorRes；start、end 为负数时表示开头、结尾
     */
    public static SpannableStringBuilder colorText(CharSequence text, int colorRes, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Example: on a text of length 8, start 6 and end -1 give the span 6 to 8; a start of 10
        // is clamped to 8 and, not being below end, adds no span.
        int from = start < 0 ? 0 : Math.min(start, builder.length());
        int to = end < 0 ? builder.length() : Math.min(end, builder.length());
        if (from < to) {
            int color = ContextCompat.getColor(AppContext.getContext(), colorRes);
            builder.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Delegates unchanged to colorText, as buildSpan below does too.
     */
    public static SpannableStringBuilder createColorText(CharSequence text, int colorRes, int start, int end) {
        return colorText(text, colorRes, start, end);
    }

    public static SpannableStringBuilder buildSpan(CharSequence text, int colorRes, int start, int end) {
        return colorText(text, colorRes, start, end);
    }

    /**
     * 数值加单位，如 "120.5" + "元"；没有数值时为 "--"
     */
    public static String formatWithUnit(String value, String unit) {
        // Only null or empty counts as missing; a blank value such as a single space still gets
        // the unit.
        return TextUtils.isEmpty(value) ? "--" : value + unit;
    }

    /**
     * appendUnit and formatMoney both delegate unchanged to formatWithUnit.
     */
    public static String appendUnit(String value, String unit) {
        return formatWithUnit(value, unit);
    }

    public static String formatMoney(String value, String unit) {
        return formatWithUnit(value, unit);
    }

    /**
     * 金额保留两位小数，如 "12.5" 为 "12.50"；不是数字时原样返回
     */
    public static String formatAmount(String amount) {
        try {
            // Locale.ROOT keeps the decimal separator a dot; null input throws inside the try and
            // so comes back as null.
            return String.format(Locale.ROOT, "%.2f", Double.parseDouble(amount.trim()));
        } catch (RuntimeException e) {
            return amount;
        }
    }

    /**
     * 字符串转 double，空串或不是数字时为 0
     */
    public static double toDouble(String value) {
        try {
            // Null, empty or non-numeric text throws inside the try and yields 0, so a caller
            // cannot tell zero from bad input.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 按百分比计算：base × ratio / 100（ratio 如 "8" 表示 8%）
     */
    public static double calcAmount(double base, String ratio) {
        // Example: a base of 5000 and a ratio of "8" give 5000 × 8 / 100 = 400; an unparseable
        // ratio gives 0.
        return base * toDouble(ratio) / 100;
    }

    /**
     * 日期部分 yyyy-MM-dd：毫秒时间戳转为日期，"yyyy-MM-dd HH:mm:ss" 取空格前的部分，其余原样
     */
    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // A digits-only string is read as milliseconds since the epoch and formatted in the
        // device's default time zone.
        if (TextUtils.isDigitsOnly(date)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(date)));
        }
        int space = date.indexOf(' ');
        return space > 0 ? date.substring(0, space) : date;
    }

    /**
     * 时间 yyyy-MM-dd HH:mm：毫秒时间戳转为时间，"yyyy-MM-dd HH:mm:ss" 去掉秒，其余原样
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        }
        // Only text in the exact pattern with seconds is cut to its first 16 characters, so a time
        // of 12:30:45 becomes 12:30; any other text is returned unchanged.
        return time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? time.substring(0, 16) : time;
    }

    /**
     * 第 start 到第 end 个字符（含两端，从 0 数）换成 *，如手机号 (3, 6) 为 138****5678
     */
    public static String maskText(String text, int start, int end) {
        // The text comes back unchanged when it is null, when start lies past its end, or when
        // start exceeds end; a negative start is raised to 0, and end is capped at the last
        // character.
        if (text == null || start >= text.length() || start > end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text);
        // Example: on abcdefgh with start 2 and end 4, positions 2, 3 and 4 are replaced, giving
        // ab***fgh.
        for (int i = Math.max(0, start); i <= end && i < text.length(); i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * 证件号只显示前 4 位和后 4 位
     */
    public static String formatIdNumber(String idNumber) {
        // Example: a 10-character number masks positions 4 and 5 (10 − 5 = 5), keeping four
        // characters at each end; numbers of eight or fewer characters are not masked.
        if (idNumber == null || idNumber.length() <= 8) {
            return idNumber;
        }
        return maskText(idNumber, 4, idNumber.length() - 5);
    }

    /**
     * text 的 [start, end)，越界部分截掉
     */
    public static String substring(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        // Both bounds are clamped into the text and end is raised to start, so (5, 2) on any text
        // gives an empty string instead of throwing.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }

    /**
     * 服务器版本 newVersion 是否比本地 version 新（按点分的各段数字比较，如 1.10 新于 1.9）
     */
    public static boolean isVersionNewer(String version, String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        // A null or empty local version counts as having no segments, so any positive server
        // segment makes the server version newer.
        String[] local = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
        String[] remote = newVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, remote.length); i++) {
            // Non-digit characters are stripped before parsing, so 2b reads as 2 and an all-letter
            // segment as 0; a missing segment also counts as 0.
            int localPart = i < local.length ? (int) toDouble(local[i].replaceAll("\\D", "")) : 0;
            int remotePart = i < remote.length ? (int) toDouble(remote[i].replaceAll("\\D", "")) : 0;
            // Example: local 1.9 and server 1.10 agree at segment 0, then 9 < 10 gives true; 1.0
            // against 1.0.0 stays equal to the end and gives false.
            if (localPart != remotePart) {
                return remotePart > localPart;
            }
        }
        return false;
    }

    /**
     * 头像序号对应的头像，序号无效时为默认头像
     */
    public static int getAvatarRes(int index) {
        return index >= 0 && index < AVATARS.length ? AVATARS[index] : R.drawable.ic_avatar_default;
    }

    /**
     * 性别图标：1 男，2 女，其余为默认头像
     */
    public static int getGenderIcon(int gender) {
        if (gender == 1) {
            return R.drawable.ic_gender_male;
        }
        return gender == 2 ? R.drawable.ic_gender_female : R.drawable.ic_avatar_default;
    }

    /**
     * 缴费明细的险种名称
     */
    public static String getTypeLabel(String type) {
        if (type == null) {
            return "";
        }
        // Keys not in this switch are returned unchanged, so an unknown type shows its raw key.
        switch (type) {
            case "pension":
                return ResourceUtils.getString(R.string.insurance1);
            case "medical":
                return ResourceUtils.getString(R.string.insurance2);
            case "work_injury":
                return ResourceUtils.getString(R.string.insurance3);
            case "unemployment":
                return ResourceUtils.getString(R.string.insurance4);
            case "fertility":
                return ResourceUtils.getString(R.string.insurance5);
            case "social":
                return ResourceUtils.getString(R.string.insurance7);
            default:
                return type;
        }
    }

    /**
     * 渠道名：清单 meta-data UMENG_CHANNEL 的值，没有时为空串
     */
    public static String getChannel() {
        Context context = AppContext.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because meta-data values need not be strings; a numeric
                // value comes back as its text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report("ColorTextUtils", e, "getChannel");
        }
        return "";
    }

    /**
     * 打开微信；没有安装时提示
     */
    public static void openWeChat(Activity activity) {
        // getLaunchIntentForPackage yields null when the package has no launch activity, which
        // includes the package not being installed.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtils.show(activity, "请先安装微信");
            return;
        }
        activity.startActivity(intent);
    }

    public static void openWechat(Activity activity) {
        openWeChat(activity);
    }

    /**
     * 打开在线客服（七鱼），来源为 uri、title、custom
     */
    public static void openHelp(Activity activity, String uri, String title, String custom) {
        Unicorn.openServiceActivity(activity, "在线客服", new ConsultSource(uri, title, custom));
    }

    /**
     * 打开登录页（LoginActivity），登录成功后转到 fragmentId 对应的页面（0 为返回调用方）
     */
    public static void toLogin(Activity activity, int requestCode, int fragmentId) {
        Intent intent = new Intent();
        // The login screen is named by a class-name string, so this class has no compile-time
        // reference to it; the result comes back to the caller's onActivityResult under
        // requestCode.
        intent.setComponent(new ComponentName(activity, LOGIN_ACTIVITY));
        intent.putExtra("arg1", fragmentId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void requestLogin(Activity activity, int requestCode, int fragmentId) {
        toLogin(activity, requestCode, fragmentId);
    }

    /**
     * 分享应用：打开分享面板
     */
    public static void shareApp(Activity activity, UMShareListener listener) {
        // The share text comes from share_app_text, the panel offers five targets, and outcomes
        // are reported to the listener passed in.
        new ShareAction(activity)
                .withText(activity.getString(R.string.share_app_text))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(listener)
                .open();
    }
}
