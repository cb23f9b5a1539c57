/*
 * Stand-in for AMap's location SDK (com.amap.api:location): the real client needs the device's
 * radios, an AMap key and AMap's server, so here it is a device whose fix comes from a setting,
 * the way an emulator's mock location does. The fix is read at each request from the system
 * properties amap.mock.latitude and amap.mock.longitude, with the address from amap.mock.city,
 * amap.mock.cityCode and amap.mock.adCode. Without the location permission, or with no fix set,
 * the listener gets an AMapLocation carrying an error code and its text. Results arrive on the
 * main looper.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error codes as AMap numbers them: no location permission, no fix to be had. */
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_FIX = 13;
    /**
     * The repeat interval is fixed at 2 s. AMap's AMapLocationClientOption has setInterval to
     * change it, which this stub lacks.
     */
    private static final long INTERVAL_MILLIS = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return AMapLocation.error(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        String latitude = System.getProperty("amap.mock.latitude");
        String longitude = System.getProperty("amap.mock.longitude");
        if (latitude == null || longitude == null) {
            return AMapLocation.error(ERROR_NO_FIX, "获取到的定位信息为空");
        }
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
        } catch (NumberFormatException e) {
            return AMapLocation.error(ERROR_NO_FIX, "定位信息无效: " + latitude + "," + longitude);
        }
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            location.setAddress(System.getProperty("amap.mock.city", ""),
                    System.getProperty("amap.mock.cityCode", ""),
                    System.getProperty("amap.mock.adCode", ""));
        }
        return location;
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
