/*
 * Runs once per process before any activity starts. AppContext is set up first and the analytics
 * SDK second, both given this Application as their context, so the SDK start can rely on
 * AppContext being ready.
 */
package com.qualazo.shebao;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.AppContext;

/**
 * The app's process start: sets up the app context and its helpers, then the analytics SDK.
 */
public class ShebaoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // No server URL is configured, so SensorsData keeps its events local and sends nothing.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(null));
    }
}
