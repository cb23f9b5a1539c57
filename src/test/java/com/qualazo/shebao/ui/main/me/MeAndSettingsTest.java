/*
 * Drives MainActivity's me tab and the settings page it opens under Robolectric, with a TestServer
 * running for the whole class. main builds the activity, gives the home tab's first requests about
 * a second, switches to the me tab and drains the activities started so far, so later checks see
 * only what a click starts. Pages are found by fragment tags equal to their page ids, and route
 * rebuilds the requested SbRouteActivity from the started intent. click and confirm run the main
 * looper after each click so its effects show at once, while login fills the session directly
 * without the login screen.
 */
package com.qualazo.shebao.ui.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.ui.login.LoginActivity;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.ui.widget.LableView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.LocalStorage;

/** J16 the me tab (MainActivity's tab 102) and J18 settings (114, opened from it), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /** MainActivity on its me tab, once the home tab's first requests are answered. */
    private static ActivityController<MainActivity> main() throws Exception {
        DataManager.initialize(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Ten rounds of a 100 ms sleep followed by a looper idle give the home tab's background
        // requests about a second to answer.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(main.get().findViewById(R.id.bottom_nav_me));
        // Forgets what the start asked for (the location permission).
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static View page(FragmentActivity a, int id) {
        // Fragments are tagged with their page id as a string, for example "102" for the me tab.
        return a.getSupportFragmentManager().findFragmentByTag(id + "").getView();
    }

    /** The route activity a page asked for, with the page's id. */
    private static SbRouteActivity route(Activity from, int id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(id, intent.getIntExtra("fragment_id_tip", 0));
        // The page that was asked for opens inside a new SbRouteActivity built from the very
        // intent that was started.
        return Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View page, int id) {
        click(page.findViewById(id));
    }

    /** Clicks the view, then "确定" in the confirm dialog it opens. */
    private static void confirm(View page, int id) {
        click(page, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login() {
        LoginResponse.DataBean user = new LoginResponse.DataBean();
        user.setToken("t1");
        user.setUserName("用户5678");
        user.setPhone("13812345678");
        // Only the session is filled and no request is made; this name and phone are what the me
        // tab then shows.
        AccountManager.getInstance().login(user);
    }

    @Test
    public void loggedOutHeaderAsksForLoginAndTheReturnedLoginRedrawsIt() throws Exception {
        MainActivity main = main().get();
        View me = page(main, 102);
        assertEquals("未登录", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        Intent started = null;
        // While logged out, settings, my social data and the header each start LoginActivity for
        // result with request code 1000. The last intent is kept so it can be answered.
        for (int id : new int[]{R.id.iv_set, R.id.lb_mySocialData, R.id.login_header}) {
            click(me, id);
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1000, login.requestCode);
            started = login.intent;
        }

        // LoginActivity answers RESULT_OK once the session holds the user; MainActivity hands it on to the tab.
        login();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("用户5678", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        // The phone is masked to keep the first three and last four digits, so 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void loggedInTabOpensItsPagesAndSettingsClearRateAndLogOut() throws Exception {
        login();
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        View me = page(main, 102);
        assertEquals("138****5678", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        click(me, R.id.login_header);
        // Once logged in, the header starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(me, R.id.lb_help);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("客服"));
        click(me, R.id.lb_shareApp);
        // The first entry of the share list opens the system chooser.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // With no current account, my social data opens the query page 103; once an account is
        // set, it opens the detail page 104.
        click(me, R.id.lb_mySocialData);
        assertEquals(103, shadowOf(main).getNextStartedActivity().getIntExtra("fragment_id_tip", 0));
        AccountManager.getInstance().setSocialData(new SocialDataBean());
        click(me, R.id.lb_mySocialData);
        assertEquals(104, shadowOf(main).getNextStartedActivity().getIntExtra("fragment_id_tip", 0));
        click(me, R.id.iv_set);

        SbRouteActivity settings = route(main, 114);
        View set = page(settings, 114);
        LocalStorage store = new LocalStorage();
        // A cache entry saved beforehand shows that confirming lb_clear removes stored cache.
        store.saveCache("1", "t", "home", "0", "{}");
        confirm(set, R.id.lb_clear);
        assertNull(store.getCache("1", "t", "home", "0"));
        click(set, R.id.lb_score);
        // Rating opens the market page of the app's package.
        assertEquals("market://details?id=com.qualazo.shebao", shadowOf(settings).getNextStartedActivity().getDataString());
        // Logging out ends the session and finishes the settings page; on the next resume the me
        // tab redraws as logged out.
        confirm(set, R.id.bt_loginOut);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        controller.pause().resume();
        assertEquals("未登录", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        login();
        MainActivity main = main().get();
        click(page(main, 102), R.id.iv_set);
        SbRouteActivity host = route(main, 114);
        LableView version = page(host, 114).findViewById(R.id.lb_version);
        // Waits until the version row says a newer version is available, which makes lb_version
        // start the download once confirmed.
        TestServer.waitFor("version check", () -> version.getContentStr().equals("有新版本，可升级"));
        confirm(page(host, 114), R.id.lb_version);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // peek leaves the intent in place, so it can be taken right after the wait.
        TestServer.waitFor("install", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through a content URI of the app's file provider, and
        // the progress dialog is closed by then.
        assertTrue(install.getData().toString().startsWith("content://com.qualazo.shebao.fileprovider/"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
