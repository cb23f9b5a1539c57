/*
 * Drives MainActivity's home tab under Robolectric against a TestServer started once for the
 * class. It checks the account card, banners, hot articles, calculator grid, account window, city
 * choice, update dialog and a start with no server. Before each test, DataManager is pointed at a
 * base URL through a system property, its cache is cleared, location permissions are granted and
 * the amap.mock properties are cleared. Accounts are then seeded through login, query or stored,
 * and only after that does start build the activity. Background results are awaited with waitFor,
 * and started pages are told apart by their fragment_id_tip extra through opened.
 */
package com.qualazo.shebao.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.HomePresenter;
import unnamed.UpdateDialog;

/** The home tab (J6–J13) in MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Each form is "adcode|form JSON", which query splits apart; the adcode goes into the request
     * and the JSON is sent as the form data.
     */
    private static final String ZHANG = "110100|{\"idNumber\":\"110101199003071233\",\"password\":\"123456\",\"type\":\"1\"}";
    private static final String LI = "310100|{\"name\":\"李娜\",\"idNumber\":\"31010419920815432X\",\"password\":\"654321\",\"type\":\"1\"}";
    /**
     * Shared by all tests of the class; started before the first test and stopped after the last.
     */
    private static ShebaoServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void setUp() {
        useServer(server.baseUrl());
        // Clearing the cache keeps answers cached by an earlier test out of this one.
        DataManager.getInstance().clearCache();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location mock is driven by system properties that outlive a test, so a fix set by
        // one test would otherwise reach the next.
        for (String key : new String[]{"latitude", "longitude", "city", "cityCode", "adCode"}) {
            System.clearProperty("amap.mock." + key);
        }
    }

    private static void useServer(String url) {
        // The property is set and DataManager released as one step; the offline test uses the same
        // step to switch to an unused port and back.
        System.setProperty(DataManager.BASE_URL_PROPERTY, url);
        DataManager.release();
    }

    /** Logs a new user in and stores the accounts the server finds for the forms ("adcode|form"). */
    private static SocialDataBean[] login(String... forms) {
        TestServer.login();
        SocialDataBean[] records = new SocialDataBean[forms.length];
        for (int i = 0; i < forms.length; i++) {
            records[i] = query(forms[i]);
        }
        return records;
    }

    /** What a query does for the logged-in user: the server finds the account, the store keeps it. */
    private static SocialDataBean query(String form) {
        SubmitBeen bean = new SubmitBeen();
        // split takes a regex, so the bar is escaped. Index 0 is the adcode and index 1 the form
        // JSON, so ZHANG gives "110100" and the JSON after the bar.
        bean.setAdcode(form.split("\\|")[0]);
        bean.setFormData(form.split("\\|")[1]);
        // An empty main account is used for a new query; the refresh test elsewhere sets one
        // instead.
        bean.setMainAccount("");
        // blockingFirst waits for the server's answer, so the record exists before it is saved and
        // before the activity starts.
        SocialDataBean record = DataManager.getInstance().getSocialData(bean).blockingFirst().getData();
        DataManager.getInstance().saveSocialData(record);
        return record;
    }

    /** An account in the local store only. */
    private static void stored(int id, int userId, String name) {
        // Saved without the server, so the server has no such record; the refused-delete test
        // relies on that.
        SocialDataBean bean = new SocialDataBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setName(name);
        DataManager.getInstance().saveSocialData(bean);
    }

    private void start() {
        // setup runs the activity through create, start and resume, so its start-up requests are
        // already sent when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times. Each round sleeps 50 ms so background threads can answer, then
        // runs 50 ms of main-looper time so their results are posted. After about five seconds the
        // final assertion fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int hotArticles() {
        return ((ViewGroup) view(R.id.information_content)).getChildCount();
    }

    private Intent opened(int fragmentId) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // 0 is returned when the extra is missing, so an intent without a page id fails the
        // comparison.
        assertEquals(fragmentId, intent.getIntExtra("fragment_id_tip", 0));
        return intent;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the action posted by the positive button happen before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account window's rows, laid out. */
    private RecyclerView accountRows() {
        view(R.id.iv_more).performClick();
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Without an item animator, removed rows leave the list at once instead of waiting on an
        // animation.
        list.setItemAnimator(null);
        // The popup's list is not laid out on its own here. Measuring it at 480 wide and up to 800
        // high, then laying it out, creates the row views that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void cardBannersHotArticlesAndCalculatorsOpenTheirPages() throws Exception {
        SocialDataBean zhang = login(ZHANG)[0];
        start();
        // Three hot articles plus a visible banner show that the home requests have been answered.
        waitFor(() -> hotArticles() == 3 && view(R.id.bannerView).getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(R.id.tv_title));
        // The card shows the server record's amounts with "元" appended.
        assertEquals(zhang.getMedicalAccount() + "元", text(R.id.tv_hospital_money));
        assertEquals(zhang.getPensionAccount() + "元", text(R.id.tv_old_money));
        assertEquals(zhang.getInsuredStatus(), text(R.id.tv_sb_satus));
        assertEquals("上次查询时间: " + zhang.getLastUpdate(), text(R.id.tv_query_time));

        ((ViewGroup) view(R.id.information_content)).getChildAt(0).performClick();
        // The first hot article opens page 116 with arg1 4.
        assertEquals(4, opened(116).getIntExtra("arg1", 0));
        ViewGroup pager = (ViewGroup) ((ViewGroup) view(R.id.bannerView)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // A banner page opens a web address under the server's page/ path.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").startsWith(server.baseUrl() + "page/"));
        view(R.id.bt_sb_detail).performClick();
        // The detail page 104 receives the record's list of two entries as its "object" extra.
        assertEquals(2, ((List<?>) opened(104).getSerializableExtra("object")).size());

        ViewGroup grid = view(R.id.gridlayout_calculator);
        for (int i = 0; i < 6; i++) {
            grid.getChildAt(i).performClick();
            // The six calculator cells open pages 107, 106, 109, 110, 111 and 112 in grid order;
            // for example, the second cell opens 106.
            opened(new int[]{107, 106, 109, 110, 111, 112}[i]);
        }
    }

    @Test
    public void withoutAccountTheCardAsksToQueryAndLoginComesFirst() throws Exception {
        start();
        assertEquals(View.VISIBLE, view(R.id.layout_go_qury).getVisibility());
        view(R.id.tv_goquery).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qualazo.shebao.ui.login.LoginActivity", login.getComponent().getClassName());
        ((ViewGroup) view(R.id.gridlayout_calculator)).getChildAt(1).performClick();
        // While logged out, the second calculator cell starts an activity with arg1 103 instead of
        // its own page.
        assertEquals(103, shadowOf(activity).getNextStartedActivity().getIntExtra("arg1", 0));

        // login with no forms logs a user in who has no accounts.
        login();
        ((ViewGroup) view(R.id.gridlayout_calculator)).getChildAt(0).performClick();
        // With no account yet, both the first cell and iv_right go to the query page 103.
        opened(103);
        view(R.id.iv_right).performClick();
        opened(103);
        // Back on the tab after login the (empty) accounts are read once, not again on each return.
        controller.pause().resume();
        int[] loads = {0};
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            // Counts every subscription whose observer class is nested in HomePresenter, that is,
            // every load the presenter starts.
            if (observer.getClass().getEnclosingClass() == HomePresenter.class) loads[0]++;
            return observer;
        });
        try {
            controller.pause().resume();
        } finally {
            // The hook is removed in finally so it cannot count in later tests, even if resume
            // throws.
            RxJavaPlugins.setOnObservableSubscribe(null);
        }
        assertEquals(0, loads[0]);
        // Back on the tab after a query, which makes its account the current one, the card shows it.
        AccountManager.getInstance().setSocialData(query(ZHANG));
        controller.pause().resume();
        assertEquals("张伟", text(R.id.tv_title));
        assertEquals(View.VISIBLE, view(R.id.layout_qury_result).getVisibility());
    }

    @Test
    public void accountWindowSwitchesAndDeletesThroughTheServer() throws Exception {
        SocialDataBean[] records = login(ZHANG, LI);
        start();
        // The update dialog appears once the version check has answered, and the test waits for it
        // before checking the card.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals("张伟", text(R.id.tv_title));
        // Row 1 is the second stored account; tapping it makes that account current and redraws
        // the card.
        accountRows().getChildAt(1).performClick();
        assertEquals("李娜", text(R.id.tv_title));
        assertEquals(records[1].getId(), AccountManager.getInstance().getSocialData().getId());

        // Deleting another account leaves the card; the row stays gone when the window opens again.
        RecyclerView rows = accountRows();
        // Row 0 is now the account that is not current. A long click asks for deletion, and
        // confirm sends it to the server.
        rows.getChildAt(0).performLongClick();
        confirm();
        // rows was taken before the deletion and is updated in place, going from two rows to one.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("李娜", text(R.id.tv_title));
        // A freshly opened window also shows one row, so the deletion was kept and not only
        // hidden.
        assertEquals(1, accountRows().getAdapter().getItemCount());
        // Deleting the current account leaves none: the card asks to query.
        rows.getChildAt(0).performLongClick();
        confirm();
        waitFor(() -> view(R.id.layout_go_qury).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        // After the delete, both the local store and the server's list are empty.
        assertEquals(0, DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId()).size());
        assertEquals(0, DataManager.getInstance().getSocialList().blockingFirst().getData().size());
        // With no account left, 医保账户 goes to the query again.
        ((ViewGroup) view(R.id.gridlayout_calculator)).getChildAt(0).performClick();
        opened(103);
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheAccount() throws Exception {
        login();
        // Id 999 exists only locally, so the server refuses the delete with its error toast.
        stored(999, AccountManager.getInstance().getUserId(), "王五");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        RecyclerView rows = accountRows();
        rows.getChildAt(0).performLongClick();
        confirm();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete changes nothing: the row, the stored record and the card all stay.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId()).size());
        assertEquals("王五", text(R.id.tv_title));
    }

    @Test
    public void cityChosenByHandIsSavedAndShown() {
        start();
        view(R.id.title_address).performClick();
        Intent picker = opened(113);
        Intent result = new Intent();
        AllCityResponse.DataBean.CityConfigListBean city = new AllCityResponse.DataBean.CityConfigListBean();
        city.setCityName("上海");
        city.setCityCode("021");
        city.setAdcode("310100");
        result.putExtra("object", city);
        // Delivers the picker's result as if a city had been chosen; the city travels as a
        // CityConfigListBean under "object".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals("上海", text(R.id.title_address));
        // The choice is saved as well as shown, so AccountManager returns its adcode.
        assertEquals("310100", AccountManager.getInstance().getAdcode());
    }

    @Test
    public void locatedCityReplacesAnotherSavedCityAfterConfirming() throws Exception {
        // The saved city differs from the mocked location, so start-up asks before replacing it.
        AccountManager.getInstance().saveCity("上海", "021", "310100");
        // Values for the amap.mock properties, in the order of keys: latitude, longitude, city
        // name, city code and adcode.
        String[] fix = {"39.9", "116.4", "北京市", "010", "110100"};
        String[] keys = {"latitude", "longitude", "city", "cityCode", "adCode"};
        for (int i = 0; i < fix.length; i++) {
            System.setProperty("amap.mock." + keys[i], fix[i]);
        }
        start();
        assertEquals("上海", text(R.id.title_address));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        // The title shows the located name without its last character ("北京市" becomes "北京"), while
        // the adcode and city code are saved as received.
        assertEquals("北京", text(R.id.title_address));
        assertEquals("110100", AccountManager.getInstance().getAdcode());
        assertEquals("010", AccountManager.getInstance().getCityCode());
    }

    @Test
    public void newVersionIsOfferedAndDownloadedByTheService() throws Exception {
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("医保就医记录"));
        dialog.findViewById(R.id.bt_submit).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        // Confirming starts the download service with the server's APK address in arg1 and closes
        // the dialog.
        assertEquals("com.qualazo.shebao.service.DOWNLOADAPK", service.getAction());
        assertEquals(server.baseUrl() + "download/shebao_v110.apk", service.getStringExtra("arg1"));
        assertTrue(!dialog.isShowing());

        // Level 2 must be taken: no close icon.
        CheckVersionResponse.DataBean data = new CheckVersionResponse.DataBean();
        data.setUpdateLevel(2);
        // Built by hand so update level 2 can be checked without another server answer.
        UpdateDialog forced = new UpdateDialog(activity);
        forced.setUpdateData(data);
        forced.show();
        // Level 2 hides the close icon, whereas the server's answer above left it visible.
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void customerServiceAndWeChatButtons() {
        start();
        view(R.id.v_call).performClick();
        assertEquals("在线客服：客服暂不可用", ShadowToast.getTextOfLatestToast());
        view(R.id.v_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutServerAnswerTheStoredCardStaysAndHomeReloadsLater() throws Exception {
        // Stored under user id 0 with no login, so the card can only draw on the local store.
        stored(5, 0, "赵六");
        int port;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so every request to it fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        useServer("http://127.0.0.1:" + port + "/");
        start();
        // A toast is the first sign that the requests failed; the card still shows the stored
        // account and no articles.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("赵六", text(R.id.tv_title));
        assertEquals(0, hotArticles());

        useServer(server.baseUrl());
        // After the server is back, pausing and resuming reloads the home data, which the three
        // hot articles confirm.
        controller.pause().resume();
        waitFor(() -> hotArticles() == 3);
    }
}
