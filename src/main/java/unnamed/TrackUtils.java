/*
 * Wraps the SensorsData SDK two ways: view methods attach an element id and page name to a view so
 * the SDK's automatic click capture reports them later, and the string methods send an event at
 * once. A JSON error goes to ErrorReporter and never stops the call; the event still goes out with
 * whatever properties were set. Methods sharing a signature are aliases that only forward.
 */
package unnamed;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点：给控件绑定元素 ID 和页面属性（点击由 SDK 自动采集），以及自定义事件
 */
public final class TrackUtils {
    private static final String TAG = "TrackUtils";

    private TrackUtils() {
    }

    /**
     * 页面属性：$title 为页面标题，$screen_name 为页面名
     */
    public static JSONObject buildPageProperties(String pageTitle, String pageName) {
        JSONObject properties = new JSONObject();
        try {
            // A null title or name removes that key rather than storing null, as JSONObject.put
            // does with null values, so the property is simply missing from the event.
            properties.put("$title", pageTitle);
            properties.put("$screen_name", pageName);
        } catch (JSONException e) {
            ErrorReporter.report(TAG, e, "buildPageProperties");
        }
        return properties;
    }

    public static JSONObject buildProperties(String pageTitle, String pageName) {
        return buildPageProperties(pageTitle, pageName);
    }

    /**
     * 给控件绑定元素 ID，并带上所在页面名，控件被点击时 SDK 上报
     */
    public static void setViewProperties(View view, String elementId, String pageName) {
        if (view == null) {
            return;
        }
        // Nothing is sent here; the id and properties stay on the view until the SDK records a
        // click on it. A null view returns before the SDK is touched.
        SensorsDataAPI.sharedInstance().setViewID(view, elementId);
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", pageName);
        } catch (JSONException e) {
            ErrorReporter.report(TAG, e, "setViewProperties");
        }
        SensorsDataAPI.sharedInstance().setViewProperties(view, properties);
    }

    public static void trackView(View view, String elementId, String pageName) {
        setViewProperties(view, elementId, pageName);
    }

    public static void track(View view, String elementId, String pageName) {
        setViewProperties(view, elementId, pageName);
    }

    public static void bindElement(View view, String elementId, String pageName) {
        setViewProperties(view, elementId, pageName);
    }

    /**
     * This overload only binds the view like setViewProperties; the three-string overload below is
     * the one that sends an event.
     */
    public static void trackClick(View view, String elementId, String pageName) {
        setViewProperties(view, elementId, pageName);
    }

    /**
     * 立即上报一次点击事件（$AppClick），用于不是由控件点击触发的选择（如切换标签）
     */
    public static void trackClick(String elementId, String pageTitle, String pageName) {
        // Starts from the page properties, so the event carries $title, $screen_name and
        // $element_id; e.g. ("tab_news", "首页", "Main") sends $AppClick with those three values.
        JSONObject properties = buildPageProperties(pageTitle, pageName);
        try {
            properties.put("$element_id", elementId);
        } catch (JSONException e) {
            ErrorReporter.report(TAG, e, "trackClick");
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    public static void trackEvent(String elementId, String pageTitle, String pageName) {
        trackClick(elementId, pageTitle, pageName);
    }

    /**
     * 上报选择城市事件（select_city）
     */
    public static void trackCitySelected(String pageTitle, String cityName, String adcode) {
        // Builds its own object instead of using buildPageProperties, so select_city carries
        // $title but no $screen_name.
        JSONObject properties = new JSONObject();
        try {
            properties.put("$title", pageTitle);
            properties.put("city_name", cityName);
            properties.put("adcode", adcode);
        } catch (JSONException e) {
            ErrorReporter.report(TAG, e, "trackCitySelected");
        }
        SensorsDataAPI.sharedInstance().track("select_city", properties);
    }

    public static void trackCity(String pageTitle, String cityName, String adcode) {
        trackCitySelected(pageTitle, cityName, adcode);
    }
}
