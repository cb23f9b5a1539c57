/*
 * Static queries about the running app and device: the debuggable flag, the version code from
 * ConfigManager, the package name, whether this process is in the foreground, the last resumed
 * activity's class name, the connected network type and the Wi-Fi SSID. Every method reads
 * AppContext, so it must hold a context first; only isDebug tolerates a null context. getSsid
 * calls getNetworkType to confirm that Wi-Fi is the active connection.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 应用与设备的运行信息：调试标志、版本、前台状态、网络
 */
public final class ConfigUtils {

    /**
     * 网络类型，名称作为请求头 "network" 的值
     */
    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private ConfigUtils() {
    }

    /**
     * 应用是否为可调试（debug）构建
     */
    public static boolean isDebug() {
        Context context = AppContext.getContext();
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a null context yields false
        // instead of throwing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode() {
        return ConfigManager.getInstance().getConfig().getVersionCode();
    }

    public static String getAppPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both count as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Finds this process by pid. Only IMPORTANCE_FOREGROUND counts, so a merely visible
            // process returns false, as does a pid that is absent from the list.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 最近一个 resumed 的 Activity 的类名，没有时为 null
     */
    public static String getTopActivity() {
        Activity activity = AppContext.getCurrentActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The connection check runs before the type check, so a Wi-Fi network that is not yet
        // connected is reported as NETWORK_NO, never as NETWORK_WIFI.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any connection that is neither Wi-Fi nor mobile, for example Ethernet, is reported as
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Maps the mobile subtype to a generation; any subtype not listed here, including newer
        // ones, falls through to NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * 当前连接的 Wi-Fi 名称（去掉引号），未连接 Wi-Fi 时为空串
     */
    public static String getSsid() {
        // Gets WIFI_SERVICE from the application context, so the WifiManager is not tied to an
        // activity.
        WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // WifiInfo can still carry an SSID after Wi-Fi stops being the active network; requiring
        // NETWORK_WIFI makes that case return an empty string.
        if (info == null || info.getSSID() == null || getNetworkType() != NetworkType.NETWORK_WIFI) {
            return "";
        }
        // The platform wraps a UTF-8 SSID in double quotes, so "Home" becomes Home; any quotes
        // inside the name are removed as well.
        return info.getSSID().replace("\"", "");
    }
}
