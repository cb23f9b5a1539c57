/*
 * Specialises RouteActivity for this app: web addresses open in SbWebActivity, and further routes
 * start in this same class.
 */
package com.qualazo.shebao.ui.router;

import android.os.Bundle;

import com.tordanor.commonlibrary.ui.router.RouteActivity;

/**
 * The app's RouteActivity: shows the fragment whose id it was started with; fragments opened from
 * it open further routes and web pages through the app's own activities.
 */
public class SbRouteActivity extends RouteActivity {

    @Override
    public void openWeb(String url) {
        // The address travels in the Bundle under the key "url".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(SbWebActivity.class, bundle);
    }

    @Override
    protected Class getDefaultActivityClass() {
        return SbRouteActivity.class;
    }
}
