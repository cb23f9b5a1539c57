/*
 * Exercises MainActivity's bottom tabs, result dispatch, press-back-twice exit and on-demand
 * location, with each test starting the app the way the launcher does. The @Before step starts a
 * ShebaoServer, sets the shebao.baseUrl property to its URL and stores the preference first as
 * true. It then runs WelComeActivity from the launch intent for two simulated seconds and builds
 * MainActivity from the intent the splash started. The tests reach the tabs through the fragment
 * manager by tag, and tap clicks a view and then drains the main looper so that fragment
 * transactions are applied before the checks.
 */
package com.qualazo.shebao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.qualazo.shebao.R;
import com.qualazo.shebao.ui.main.home.HomeFragment;
import com.qualazo.shebao.ui.welcome.WelComeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShebaoServer;
import unnamed.PreferenceUtils;

/**
 * J3 main tabs: home first, switching, re-tap ignored, results to the current tab, back twice exits;
 * J6 (shell part) location on request.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShebaoServer server;
    private MainActivity main;
    private FragmentManager fragments;

    @Before
    public void startFromLauncher() throws Exception {
        server = ShebaoServer.start(0);
        System.setProperty("shebao.baseUrl", server.baseUrl());
        PreferenceUtils.put("first", true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();
        // The splash must have started its next activity within two simulated seconds;
        // MainActivity is built from that intent, extras included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        fragments = main.getSupportFragmentManager();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Tabs are fragments tagged "100", "101" and "102"; null means that tab was never added.
     */
    private Fragment tab(String tag) {
        return fragments.findFragmentByTag(tag);
    }

    /**
     * Draining the looper applies the click's fragment transaction before the caller checks
     * visibility.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchReTapIsIgnoredAndAShownTabIsToldItIsVisible() {
        assertTrue(tab("100") instanceof HomeFragment);
        assertTrue(tab("100").isVisible());

        tap(R.id.bottom_nav_dis);
        assertTrue(tab("101").isVisible());
        assertTrue(tab("100").isHidden());
        // A hidden tab must also lose its user-visible hint, and it gets the hint back when it is
        // shown again below.
        assertFalse(tab("100").getUserVisibleHint());

        // A second tap on the current tab must change nothing.
        tap(R.id.bottom_nav_dis);
        assertTrue(tab("101").isVisible());

        // Visiting the third tab first proves that returning home hides both other tabs, not only
        // the one shown last.
        tap(R.id.bottom_nav_me);
        tap(R.id.bottom_nav_home);
        assertTrue(tab("100").isVisible());
        assertTrue(tab("100").getUserVisibleHint());
        assertTrue(tab("101").isHidden());
        assertTrue(tab("102").isHidden());
    }

    @Test
    public void resultsGoToTheCurrentTabAndBackTwiceExits() {
        HomeFragment home = (HomeFragment) tab("100");
        // A query result carrying a name reaches the shown tab, so home's title shows the name.
        main.onActivityResult(MainActivity.REQUEST_QUERY, Activity.RESULT_OK, new Intent().putExtra("name", "张三"));
        assertEquals("张三", home.statusHelper.getTitleView().getText().toString());

        tap(R.id.bottom_nav_dis);
        // With discovery shown, the same kind of result must not reach home, whose title keeps the
        // earlier name.
        main.onActivityResult(MainActivity.REQUEST_QUERY, Activity.RESULT_OK, new Intent().putExtra("name", "李四"));
        assertEquals("张三", home.statusHelper.getTitleView().getText().toString());
        main.onActivityResult(MainActivity.REQUEST_LOGIN, Activity.RESULT_OK, null); // not logged in: dropped
        assertNotEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // No time passes between the two presses, so the second press falls inside whatever exit
        // window the first one opens.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出app", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationOnRequestGivesOneFixToTheCaller() {
        final List<AMapLocation> fixes = new ArrayList<>();
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                fixes.add(location);
            }
        };
        // The mock location is set before the request and cleared in finally, so a failing request
        // cannot leave it for later tests.
        System.setProperty("amap.mock.latitude", "31.23");
        System.setProperty("amap.mock.longitude", "121.47");
        System.setProperty("amap.mock.city", "上海市");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            main.requestLocation(listener);
            // Five simulated seconds give any repeated updates time to arrive; exactly one
            // location must reach the listener.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            System.clearProperty("amap.mock.latitude");
            System.clearProperty("amap.mock.longitude");
            System.clearProperty("amap.mock.city");
        }
        assertEquals(1, fixes.size());
        assertEquals("上海市", fixes.get(0).getCity());
    }
}
