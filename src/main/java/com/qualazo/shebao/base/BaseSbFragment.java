/*
 * Base fragment that reports page analytics. MobclickAgent page start and end are paired across
 * onResume and onPause, a Sensors "$AppViewScreen" event is sent on resume and an "$AppEnd" event
 * on destroy. getTrackProperties exposes the same page properties to Sensors auto-tracking.
 * Subclasses should set pageTitle and pageName before the first onResume.
 */
package com.qualazo.shebao.base;

import com.tordanor.commonlibrary.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseContract;
import unnamed.StringUtils;
import unnamed.TrackUtils;

public abstract class BaseSbFragment<P extends BaseContract.Presenter> extends BaseFragment<P> implements ScreenAutoTracker {
    public String pageTitle = "";
    public String pageName = "";

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are sent only when pageName is non-empty. pageName should stay the same
        // from onResume to onPause, or the start and end calls will not match.
        if (!StringUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        try {
            // A page view, sent on every resume, even when pageName is empty.
            SensorsDataAPI.sharedInstance().track("$AppViewScreen", TrackUtils.buildPageProperties(pageTitle, pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from building properties or tracking is printed and swallowed, so destroy
        // still finishes.
        try {
            SensorsDataAPI.sharedInstance().track("$AppEnd", TrackUtils.buildPageProperties(pageTitle, pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // With an empty pageName no properties are given and null is returned.
        if (!StringUtils.isEmpty(pageName)) {
            return TrackUtils.buildPageProperties(pageTitle, pageName);
        }

        return null;
    }
}
