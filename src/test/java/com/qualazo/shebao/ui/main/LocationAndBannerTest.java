/*
 * Drives MainActivity and SbRouteActivity under Robolectric against a ShebaoServer that each test
 * starts, checking location delivery, the city picker's location text and the home banner. setUp
 * sets DataManager's base URL property to that server before initializing DataManager, so every
 * activity built afterwards talks to it. tearDown stops the server and clears that property and
 * every amap.mock.* property, because the city picker test sets some of them without clearing
 * them. Work done on other threads is awaited by sleeping the test thread and then draining the
 * main looper, since posted results only run when the looper is idled.
 */
package com.qualazo.shebao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.qualazo.shebao.R;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.qualazo.shebao.ui.router.SbWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import server.ShebaoServer;
import unnamed.DataManager;

/** J6 location on request (the AMap device's set fix) and J8 home banners (paging, click). */
@RunWith(RobolectricTestRunner.class)
public class LocationAndBannerTest {

    /**
     * Robolectric's application for the current test; permission grants and started-activity
     * intents are read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShebaoServer server;

    @Before
    public void setUp() throws Exception {
        server = ShebaoServer.start(0);
        System.setProperty(DataManager.BASE_URL_PROPERTY, server.baseUrl());
        DataManager.initialize(false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
        // Clears every mock key, including ones no test set, so no mock location carries over into
        // the next test.
        for (String key : new String[]{"latitude", "longitude", "city", "cityCode", "adCode"}) {
            System.clearProperty("amap.mock." + key);
        }
    }

    @Test
    public void locationRequestWithNoFixSetDeliversTheError() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the anonymous listener store the location, since captured
        // locals must be effectively final.
        final AMapLocation[] fix = new AMapLocation[1];
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                fix[0] = location;
            }
        };

        activity.requestLocation(listener);
        // Drains the main looper so any callback posted to it has run; a still-null location here
        // fails the test with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, fix[0].getErrorCode());
        assertFalse(fix[0].getErrorInfo().isEmpty());
    }

    @Test
    public void cityPickerWithoutLocationPermissionShowsTheLocationError() throws Exception {
        System.setProperty("amap.mock.latitude", "39.90");
        System.setProperty("amap.mock.longitude", "116.40");
        System.setProperty("amap.mock.city", "北京市");
        Intent intent = new Intent(app, SbRouteActivity.class).putExtra("fragment_id_tip", 113);
        SbRouteActivity activity = Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
        // Up to ten rounds of a 100 ms sleep plus a looper drain, about one second, so the
        // server's reply can be delivered on the main thread.
        for (int i = 0; i < 10; i++) {
            // the city list arrives from the server meanwhile
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView current = activity.findViewById(R.id.tv_curr_city);
        assertEquals("无法获得定位信息，请设置所在城市", current.getText().toString());
    }

    @Test
    public void homeBannerPagesByItselfUntilPausedAndOpensTheClickedPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = controller.get().findViewById(R.id.bannerView);
        ViewPager pager = null;
        // Polls up to 100 times at 50 ms until the banner is visible and its first child, cast to
        // ViewPager, has page views; while the banner is hidden, pager is reset to null so the
        // loop keeps going.
        for (int i = 0; i < 100 && (pager == null || pager.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pager = banner.getVisibility() == View.VISIBLE ? (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0) : null;
        }
        assertNotNull(pager);

        int first = pager.getCurrentItem();
        // idleFor advances Robolectric's simulated clock, so three seconds of scheduled paging run
        // at once; exactly one step forward is expected.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(first + 1, pager.getCurrentItem());
        // Pausing must stop the automatic paging: six more simulated seconds leave the current
        // item where it was.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(first + 1, pager.getCurrentItem());

        // The two banners' pages (the one shown and its neighbours) each open their own page.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            // Each click must start one activity; getNextStartedActivity removes it from the
            // queue, so the next click's intent is the one read next.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SbWebActivity.class.getName(), started.getComponent().getClassName());
            opened.add(started.getStringExtra("url"));
        }
        // A set, so children showing the same banner count once and the order of the pager's
        // children does not matter.
        Set<String> expected = new HashSet<>();
        expected.add(server.baseUrl() + "page/1");
        expected.add(server.baseUrl() + "page/4");
        assertEquals(expected, opened);
    }
}
