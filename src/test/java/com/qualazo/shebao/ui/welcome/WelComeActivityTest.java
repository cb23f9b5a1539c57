/*
 * Starts the app the way the launcher does and follows the splash activity down its two paths. On
 * the first run it shows the guide fragment and asks for permissions; on later runs it counts down
 * and then opens the main activity. Each test sets the shebao.baseUrl system property before
 * launching and reads the static DataManager.baseUrl afterwards, so every test uses its own url.
 * Time passes only when the main looper is idled. Started activities are taken one at a time from
 * the application shadow's queue.
 */
package com.qualazo.shebao.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.ShebaoApplication;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.welcome.guide.GuideFragment;
import com.tordanor.commonlibrary.utils.dev.app.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.AppContext;
import unnamed.DataManager;
import unnamed.PreferenceUtils;

/** J1 start (Application, splash, guide on the first run, countdown later) and J2 guide pages. */
@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches what the launcher launches. */
    static WelComeActivity launch() {
        // The intent comes from the package manager rather than being built by hand, so the class
        // name check proves that the manifest's launcher entry is WelComeActivity.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelComeActivity.class, intent).setup().get();
    }

    private String nextStarted() {
        // Each call removes the next started intent from the queue, so null means nothing has been
        // started since the previous call.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunAsksPermissionsShowsGuideAndGoesOnWhenDenied() {
        // A url unique to this test lets the later assertion show which launch set the shared
        // static value.
        System.setProperty("shebao.baseUrl", "http://127.0.0.1:9/first/");
        WelComeActivity splash = launch();
        assertTrue(app instanceof ShebaoApplication);
        assertSame(app, AppContext.getContext());
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof GuideFragment);
        // After launch the stored first flag is true; the later-run test sets the same flag by
        // hand to take the countdown path.
        assertTrue(PreferenceUtils.getBoolean("first"));

        assertEquals(PermissionUtils.PermissionActivity.class.getName(), nextStarted());
        PermissionUtils.PermissionActivity dialog = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class).setup().get();
        // Request code 1 with empty permission and result arrays stands for every permission
        // denied; the base url is checked only after the looper has run what the answer posted.
        dialog.onRequestPermissionsResult(1, new String[0], new int[0]); // all denied
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/first/", DataManager.baseUrl);
    }

    @Test
    public void laterRunCountsDownTwoSecondsThenOpensMain() {
        System.setProperty("shebao.baseUrl", "http://127.0.0.1:9/later/");
        // With the first flag already set, no guide fragment is added and the countdown label is
        // shown instead.
        PreferenceUtils.put("first", true);
        WelComeActivity splash = launch();
        assertEquals("http://127.0.0.1:9/later/", DataManager.baseUrl);
        assertNull(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_content));
        // The label must hold a single digit from 1 to 3, so the test does not fix the exact
        // starting count.
        assertTrue(((TextView) splash.findViewById(R.id.tv_time)).getText().toString().matches("[1-3]"));

        // After 1900 ms of looper time nothing has started, and 100 ms more opens the main
        // activity, so the switch happens at two seconds and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guidePagesMoveTheIndicatorAndGoOpensMain() {
        WelComeActivity splash = launch();
        // On a fresh launch the first started intent is the permission request; taking it off the
        // queue leaves the Go button's intent as the next one.
        nextStarted(); // the permission request
        ViewPager pager = splash.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // The indicator keeps the selected page in its private mSelectIndex field, read here by
        // reflection; page 3 is the last of the four.
        assertEquals(3, (int) ReflectionHelpers.getField(splash.findViewById(R.id.indicator), "mSelectIndex"));

        splash.findViewById(R.id.tv_go).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }
}
