package com.qualazo.shebao.ui.main.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.ui.common.queryLoad.QueryLoadFragment2;
import com.qualazo.shebao.ui.common.selectCity.AllCityFragment;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.base.BaseFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.LocalSocialData;
import unnamed.StorageUtils;

/** J19–J21: city picker (113), new query form (103) and query loading (115) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QueryFlowTest {

    private static ShebaoServer server;
    private static int phone;

    /**
     * The app's route activity. RouteHelp (the id → fragment table) is not in the build yet, so the
     * three query pages are supplied here for the ids RouteHelp gives them.
     */
    public static class Host extends SbRouteActivity {
        @Override
        public BaseFragment findOrCreateFragment(int id) {
            BaseFragment f = super.findOrCreateFragment(id);
            if (f != null) return f;
            return id == 103 ? new NewSheQueryFragment() : id == 113 ? new AllCityFragment() : id == 115 ? new QueryLoadFragment2() : null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShebaoServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
    }

    @Before
    public void login() {
        System.setProperty(DataManager.BASE_URL_PROPERTY, server.baseUrl());
        DataManager.initialize(false);
        String mobile = String.format("137%08d", ++phone);
        DataManager.getInstance().sendSmsCode(mobile, 0, "").blockingFirst();
        LoginResponse r = DataManager.getInstance().login(mobile, logged(mobile)).blockingFirst();
        AccountManager.getInstance().login(r.getData());
        DataManager.getInstance().clearCache();
    }

    /** DataManager.initialize keeps this test's download directory in StorageUtils; later tests need their own. */
    @After
    public void forgetDownloadDir() throws Exception {
        Field dir = StorageUtils.class.getDeclaredField("downloadDir");
        dir.setAccessible(true);
        dir.set(null, null);
    }

    private static String logged(String subject) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(" for " + subject + ": ")) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
        throw new AssertionError("nothing logged for " + subject);
    }

    private static Host open(int id, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtras(extras).putExtra("fragment_id_tip", id);
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static View page(Host host, int id) {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(id + "");
        return f == null ? null : f.getView();
    }

    private static List<LocalSocialData> stored() {
        return DataManager.getInstance().loadSocialRecords(AccountManager.getInstance().getUserId());
    }

    @Test
    public void pickedCityFormWithCaptchaQueriesAndStoresTheAccount() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("amap.mock.latitude", "39.9");
        System.setProperty("amap.mock.longitude", "116.4");
        System.setProperty("amap.mock.city", "北京市");
        try {
            Host host = open(103, new Intent());
            View query = page(host, 103);
            waitFor("maintenance banner", () -> query.findViewById(R.id.status_content).getVisibility() == View.VISIBLE);

            query.findViewById(R.id.tv_select_city).performClick();
            waitFor("city list", () -> page(host, 113) != null && ((TextView) page(host, 113).findViewById(R.id.tv_curr_city)).getText().toString().equals("北京"));
            View cities = page(host, 113);
            assertEquals(2, ((GridLayout) cities.findViewById(R.id.grid_layout)).getChildCount());
            RecyclerView list = cities.findViewById(R.id.list);
            ((EditText) cities.findViewById(R.id.et_seach)).setText("nb");
            waitFor("search", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
            assertEquals(View.GONE, cities.findViewById(R.id.rl_curr_city).getVisibility());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            ViewFlipper flipper = query.findViewById(R.id.flipper);
            waitFor("Ningbo's form", () -> flipper.getChildCount() == 1);
            assertEquals("宁波", ((TextView) query.findViewById(R.id.tv_select_city)).getText().toString());
            assertEquals(View.GONE, query.findViewById(R.id.status_content).getVisibility());
            ((EditText) flipper.findViewById(R.id.et_text)).setText("NB33020003");
            ((EditText) flipper.findViewById(R.id.et_password)).setText("888888");
            View codeRow = (View) flipper.findViewById(R.id.et_code).getParent().getParent();
            assertEquals(View.GONE, codeRow.getVisibility());
            query.findViewById(R.id.cb_agree).performClick();
            query.findViewById(R.id.bt_query).performClick();
            waitFor("captcha image", () -> ((ImageView) flipper.findViewById(R.id.iv_verification)).getDrawable() != null);
            assertEquals(View.VISIBLE, codeRow.getVisibility());
            assertNull(page(host, 115));

            ((EditText) flipper.findViewById(R.id.et_code)).setText(logged("宁波"));
            query.findViewById(R.id.bt_query).performClick();
            waitFor("query end", host::isFinishing);
            assertEquals("王强", AccountManager.getInstance().getSocialData().getName());
            assertEquals("王强", stored().get(0).toBean().getName());
        } finally {
            System.clearProperty("amap.mock.latitude");
            System.clearProperty("amap.mock.longitude");
            System.clearProperty("amap.mock.city");
        }
    }

    @Test
    public void wrongPasswordOnTheSecondTabShowsTheErrorAndGoesBackToTheForm() throws Exception {
        AccountManager.getInstance().saveCity("北京", "010", "110100");
        Host host = open(103, new Intent());
        View query = page(host, 103);
        ViewFlipper flipper = query.findViewById(R.id.flipper);
        waitFor("two forms", () -> flipper.getChildCount() == 2);
        ((ViewGroup) query.findViewById(R.id.slidingtabindicator_layout)).getChildAt(1).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        ((EditText) flipper.getChildAt(1).findViewById(R.id.et_text)).setText("BJ10086001");
        ((EditText) flipper.getChildAt(1).findViewById(R.id.et_password)).setText("000000");
        query.findViewById(R.id.cb_agree).performClick();
        query.findViewById(R.id.bt_query).performClick();
        waitFor("the error", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) && page(host, 115) == null);
        assertFalse(host.isFinishing());
        assertNull(AccountManager.getInstance().getSocialData());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void calculatorPickerListsLettersOnlyAndReturnsTheTappedCity() throws Exception {
        Host host = open(113, new Intent().putExtra("arg1", 1));
        View cities = page(host, 113);
        RecyclerView list = cities.findViewById(R.id.list);
        waitFor("city list", () -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.GONE, cities.findViewById(R.id.rl_curr_city).getVisibility());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(host.isFinishing());
        AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean)
                shadowOf(host).getResultIntent().getSerializableExtra("object");
        assertEquals("310100", city.getAdcode());
    }

    @Test
    public void refreshOfASavedRecordUpdatesIt() throws Exception {
        SubmitBeen bean = new SubmitBeen();
        bean.setAdcode("110100");
        bean.setFormData("{\"idNumber\":\"110101199003071234\",\"password\":\"123456\"}");
        DataManager dm = DataManager.getInstance();
        dm.submitSocialState(bean).blockingFirst();
        SocialDataBean record = null;
        while (record == null) record = dm.getSocialState().blockingFirst().getData().getSocialData();
        record.setPensionAccount("0.00");
        dm.addSocialData(record);

        SubmitBeen refresh = new SubmitBeen();
        refresh.setAdcode("110100");
        refresh.setMainAccount(record.getMainAccount());
        Host host = open(115, new Intent().putExtra("type", 1).putExtra("socialId", record.getId() + "")
                .putExtra("arg1", "").putExtra("object", refresh));
        waitFor("refresh end", host::isFinishing);
        assertTrue(shadowOf(host).getResultIntent().getBooleanExtra("arg1", false));
        assertFalse("0.00".equals(stored().get(0).toBean().getPensionAccount()));
    }
}
