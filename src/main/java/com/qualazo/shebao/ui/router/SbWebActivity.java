/*
 * Extends the shared web screen with analytics. Page-session reporting is paired with the
 * activity's resume and pause, and the screen-tracking properties are chosen from the URL the page
 * was opened with.
 */
package com.qualazo.shebao.ui.router;

import android.text.TextUtils;

import com.tordanor.commonlibrary.base.BaseFragment;
import com.tordanor.commonlibrary.ui.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackUtils;

public class SbWebActivity extends WebActivity implements ScreenAutoTracker {
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so that each visible period is reported as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public BaseFragment findOrCreateFragment(int id) {
        return super.findOrCreateFragment(id);
    }

    @Override
    public Class getDefaultActivityClass() {
        return SbRouteActivity.class;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        String pageTitle = "社保蛙";
        String pageName = "SbWebActivity";

        // url is matched exactly, so only the three bundled agreement pages get their own page
        // names. Any other address, including one with a query string appended, keeps the app-wide
        // defaults set above.
        if (TextUtils.equals(url, "file:///android_asset/data_protocol.html")) {
            pageTitle = "协议文本";
            pageName = "agreement_content_page03";
        } else if (TextUtils.equals(url, "file:///android_asset/platform_protocol.html")) {
            pageTitle = "协议文本";
            pageName = "agreement_content_page01";
        } else if (TextUtils.equals(url, "file:///android_asset/privacy_policy.html")) {
            pageTitle = "协议文本";
            pageName = "agreement_content_page02";
        }

        return TrackUtils.buildPageProperties(pageTitle, pageName);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
}
