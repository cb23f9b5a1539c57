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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.ui.login.LoginActivity;
import com.qualazo.shebao.ui.login.LoginActivityTest;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.qualazo.shebao.ui.set.SetFragment;
import com.tordanor.commonlibrary.base.BaseFragment;
import com.tordanor.commonlibrary.ui.widget.LableView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.BasePresenter;
import unnamed.DataManager;
import unnamed.LocalStorage;

/**
 * J16 the me tab (102) and J18 settings (114), against the stand-in server. MainActivity and
 * RouteHelp are not in the build yet, so the pages are hosted in the app's route activity, which
 * gets them from here (103 and 104 as blank pages: only which one is asked for matters).
 */
@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {

    private static ShebaoServer server;

    public static class Page extends BaseFragment<BasePresenter> {
        protected void initVariables() { presenter = new BasePresenter<>(); }
        protected int getLayoutId() { return R.layout.layout_empty; }
        protected void initView() { }
        protected void initListener() { }
        protected void initData() { }
        protected void initOther() { }
    }

    public static class Host extends SbRouteActivity {
        final List<Integer> opened = new ArrayList<>();

        @Override
        public BaseFragment findOrCreateFragment(int id) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(id + "");
            if (f != null) return (BaseFragment) f;
            opened.add(id);
            return id == 102 ? new MeFragment() : id == 114 ? new SetFragment() : new Page();
        }

        View page(int id) {
            return getSupportFragmentManager().findFragmentByTag(id + "").getView();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShebaoServer.start(0);
        System.setProperty(DataManager.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
    }

    private static Host open(int id) {
        DataManager.initialize(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("fragment_id_tip", id);
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, then "确定" in the confirm dialog it opens. */
    private static void confirm(View page, int id) {
        click(page, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Host host) {
        host.goBack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login() {
        LoginResponse.DataBean user = new LoginResponse.DataBean();
        user.setToken("t1");
        user.setUserName("用户5678");
        user.setPhone("13812345678");
        AccountManager.getInstance().login(user);
    }

    @Test
    public void loggedOutHeaderAsksForLoginAndTheReturnedLoginRedrawsIt() {
        Host host = open(102);
        View me = host.page(102);
        assertEquals("未登录", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        for (int id : new int[]{R.id.login_header, R.id.iv_set, R.id.lb_mySocialData}) {
            click(me, id);
            Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("[102]", host.opened.toString());

        // MainActivity hands the login result (1000) on to the tab.
        login();
        host.getSupportFragmentManager().findFragmentByTag("102").onActivityResult(1000, Activity.RESULT_OK, null);
        assertEquals("用户5678", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("138****5678", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void loggedInTabOpensItsPagesAndSettingsClearRateAndLogOut() {
        login();
        Host host = open(102);
        View me = host.page(102);
        assertEquals("138****5678", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        click(me, R.id.login_header);
        assertNull(shadowOf(host).getNextStartedActivity());
        click(me, R.id.lb_help);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("客服"));
        click(me, R.id.lb_shareApp);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());

        click(me, R.id.lb_mySocialData);
        AccountManager.getInstance().setSocialData(new SocialDataBean());
        back(host);
        click(me, R.id.lb_mySocialData);
        back(host);
        click(me, R.id.iv_set);
        assertEquals("[102, 103, 104, 114]", host.opened.toString());

        View set = host.page(114);
        LocalStorage store = new LocalStorage();
        store.saveCache("1", "t", "home", "0", "{}");
        confirm(set, R.id.lb_clear);
        assertNull(store.getCache("1", "t", "home", "0"));
        click(set, R.id.lb_score);
        assertEquals("market://details?id=com.qualazo.shebao", shadowOf(host).getNextStartedActivity().getDataString());
        confirm(set, R.id.bt_loginOut);
        assertFalse(AccountManager.getInstance().isLogin());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("114"));
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        Host host = open(114);
        LableView version = host.page(114).findViewById(R.id.lb_version);
        LoginActivityTest.waitFor("version check", () -> version.getContentStr().equals("有新版本，可升级"));
        confirm(host.page(114), R.id.lb_version);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        LoginActivityTest.waitFor("install", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.qualazo.shebao.fileprovider/"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
