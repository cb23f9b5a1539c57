/*
 * Reads the device's ANDROID_ID through AppContext's content resolver and returns an empty string
 * instead of null, so callers need no null check.
 */
package unnamed;

import android.provider.Settings;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为空串
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
