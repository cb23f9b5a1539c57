/*
 * Stand-in for AMap's location SDK (com.amap.api:location): the real client needs the device's
 * radios, an AMap key and AMap's server, so here it is a device whose fix comes from a setting.
 * Listener that receives each fix (or error) of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
