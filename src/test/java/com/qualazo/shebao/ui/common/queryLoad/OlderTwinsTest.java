/*
 * Drives, under Robolectric, query-flow screens and helpers that the route table never opens,
 * against the local test server that is started once for the class. The Host subclass maps two
 * private ids to the load and form fragments. open() starts it with the id in the fragment_id_tip
 * extra, and page() finds the fragment by that id used as its tag. Each test logs in and clears
 * DataManager's cache first, and any RxJavaPlugins hook a test sets is reset after it, so tests
 * share the server but not cached data or subscribe hooks. Waits poll through TestServer.waitFor
 * because answers arrive on other threads.
 */
package com.qualazo.shebao.ui.common.queryLoad;

import static com.qualazo.shebao.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.SocialListResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.ui.main.query.SheQueryFragment;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.base.BaseFragment;

import org.json.JSONObject;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.LocalSocialData;
import unnamed.SocialListContract;
import unnamed.SocialListPresenter;
import unnamed.VerificationPopup;

/** J41: the older twins no route opens (QueryLoadFragment v1, SheQueryFragment, VerificationPopup, SocialListPresenter). */
@RunWith(RobolectricTestRunner.class)
public class OlderTwinsTest {

    /** The app's route activity, where the twins no route opens are put under ids of their own. */
    public static class Host extends SbRouteActivity {
        @Override
        public BaseFragment findOrCreateFragment(int id) {
            // Only 9115 and 9103 are intercepted; every other id, including pages these fragments
            // open in turn, is left to the route activity's own lookup.
            return id == 9115 ? new QueryLoadFragment() : id == 9103 ? new SheQueryFragment() : super.findOrCreateFragment(id);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Every test in the class talks to this one server, so a test must not assume it is
        // running against a fresh server.
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void login() {
        // Each test starts logged in; clearing DataManager's cache afterwards keeps an earlier
        // test's responses from being served to this one.
        TestServer.login();
        DataManager.getInstance().clearCache();
    }

    @After
    public void resetHooks() {
        // Removes the subscribe hook installed by socialListPresenterLoadsTheUsersAccounts;
        // without this reset the hook would keep wrapping observers in later tests.
        RxJavaPlugins.reset();
    }

    private static Host open(int id, Intent extras) {
        // The caller's extras are copied first and the page id is put last, so the id given here
        // wins over any fragment_id_tip already in the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtras(extras).putExtra("fragment_id_tip", id);
        // setup() runs create, start and resume, so the fragment is attached and has a view by the
        // time this returns.
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    private static Fragment page(Host host, int id) {
        // Fragments are tagged with their id as a string; this returns null until the page has
        // been added.
        return host.getSupportFragmentManager().findFragmentByTag(id + "");
    }

    private static SubmitBeen beijing() {
        SubmitBeen bean = new SubmitBeen();
        bean.setAdcode("110100");
        // The form data is a JSON string holding the ID-number-and-password form that the query
        // sends for this adcode.
        bean.setFormData("{\"idNumber\":\"110101199003071233\",\"password\":\"123456\"}");
        return bean;
    }

    @Test
    public void queryLoadFragmentRunsTheQueryToTheStoredAccountAndRefreshesIt() throws Exception {
        // Type 0 makes the load page run a new query from the bean passed as object; the host
        // finishing is the signal that the query reached its end.
        Host host = open(9115, new Intent().putExtra("type", 0).putExtra("object", beijing()));
        View page = page(host, 9115).getView();
        waitFor("query end", host::isFinishing);
        // These views are read only after the host finishes, so they hold the final progress and
        // state values.
        assertEquals("100%", ((TextView) page.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("查询完成", ((TextView) page.findViewById(R.id.tv_state)).getText().toString());
        assertTrue(shadowOf(host).getResultIntent().getBooleanExtra("back", false));
        // Besides the result flag, the queried account becomes the session's current account and
        // is stored under the user id as the first entry.
        assertEquals("张伟", AccountManager.getInstance().getSocialData().getName());
        List<LocalSocialData> stored = DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId());
        assertEquals("张伟", stored.get(0).toBean().getName());

        // Type 1 refreshes an existing stored record, whose id is passed as a string; arg1 is
        // present but empty.
        Host again = open(9115, new Intent().putExtra("type", 1).putExtra("socialId", stored.get(0).getId() + "").putExtra("arg1", ""));
        waitFor("refresh end", again::isFinishing);
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("arg1", false));
        // The list still holds one entry after the refresh, so a refresh replaces the stored
        // record instead of adding a second one.
        assertEquals(1, DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId()).size());
    }

    @Test
    public void sheQueryFragmentBuildsTheFormJsonWithCaptchaAndOpensTheQuery() throws Exception {
        // The form depends on the session city. Saving this city before opening makes the page
        // fetch that city's form, which is why the test waits for et_id to exist.
        AccountManager.getInstance().saveCity("宁波", "0574", "330200");
        Host host = open(9103, new Intent());
        View form = page(host, 9103).getView();
        waitFor("Ningbo's form", () -> form.findViewById(R.id.et_id) != null);
        ((EditText) form.findViewById(R.id.et_id)).setText("NB33020003");
        ((EditText) form.findViewById(R.id.et_password)).setText("888888");
        ((TextView) form.findViewById(R.id.tv_region)).setText("海曙区");
        // The first query tap with the agreement ticked does not submit yet; it brings up the
        // captcha row and loads its image.
        form.findViewById(R.id.cb_agree).performClick();
        form.findViewById(R.id.bt_query).performClick();
        waitFor("captcha image", () -> ((ImageView) form.findViewById(R.id.iv_verification)).getDrawable() != null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verification).getVisibility());
        ((EditText) form.findViewById(R.id.et_verification)).setText(TestServer.logged("宁波"));
        form.findViewById(R.id.bt_query).performClick();
        // The second tap opens the query page under tag 115 inside the same host, with the built
        // SubmitBeen as its object argument.
        waitFor("query page", () -> page(host, 115) != null);
        SubmitBeen sent = (SubmitBeen) page(host, 115).getArguments().getSerializable("object");
        assertEquals("330200", sent.getAdcode());
        // The JSON uses the field keys of the city's form rather than view names. The et_id text
        // goes under socialSecurityNumber, the district text is sent as a region code, and a type
        // entry is added.
        JSONObject json = new JSONObject(sent.getFormData());
        assertEquals("NB33020003", json.getString("socialSecurityNumber"));
        assertEquals("330203", json.getString("region"));
        assertEquals("3", json.getString("type"));
        // The query page runs to its end and finishes the host, after which the queried person is
        // the current account.
        waitFor("query end", host::isFinishing);
        assertEquals("王强", AccountManager.getInstance().getSocialData().getName());
    }

    @Test
    public void idCardTabAcceptsAnInsuredPersonsIdNumber() throws Exception {
        AccountManager.getInstance().saveCity("北京", "010", "110100");
        Host host = open(9103, new Intent());
        View form = page(host, 9103).getView();
        // In this city's first tab, the same et_id view takes an ID number, and one tap submits
        // with no captcha step.
        waitFor("Beijing's forms", () -> form.findViewById(R.id.et_id) != null);
        ((EditText) form.findViewById(R.id.et_id)).setText("110101199003071233");
        ((EditText) form.findViewById(R.id.et_password)).setText("123456");
        form.findViewById(R.id.cb_agree).performClick();
        form.findViewById(R.id.bt_query).performClick();
        waitFor("query end", host::isFinishing);
        assertEquals("张伟", AccountManager.getInstance().getSocialData().getName());
    }

    @Test
    public void sheQueryFragmentAsksForAnEmptyFieldByItsLabel() throws Exception {
        AccountManager.getInstance().saveCity("北京", "010", "110100");
        Host host = open(9103, new Intent());
        View form = page(host, 9103).getView();
        ViewGroup tabs = form.findViewById(R.id.slidingtabindicator_layout);
        // This city's form has two tabs; the second tab switches the form to its other field set
        // before the empty submit.
        waitFor("Beijing's tabs", () -> tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        form.findViewById(R.id.cb_agree).performClick();
        form.findViewById(R.id.bt_query).performClick();
        // With the field left empty, the toast names the missing field by its label from the
        // city's form.
        assertEquals("输入社保卡号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheQueryFragmentLeavesNoFormForACityUnderMaintenanceAndRefreshes() throws Exception {
        AccountManager.getInstance().saveCity("北京", "010", "110100");
        Host host = open(9103, new Intent());
        // The maintenance check and the refresh that follows are done by TestServer on the given
        // host and page view.
        TestServer.checkMaintenanceThenRefresh(host, page(host, 9103).getView());
    }

    @Test
    public void verificationPopupSendsTheSmsAndReturnsTheCode() throws Exception {
        // The login used up this phone's code, so the server sends another without the human check.
        VerificationPopup popup = new VerificationPopup(RuntimeEnvironment.getApplication());
        // Listener calls may arrive off the test thread, so the collected codes go into a
        // copy-on-write list.
        List<String> codes = new CopyOnWriteArrayList<>();
        popup.setOnVerifyListener(codes::add);
        View content = popup.getContentView();
        content.findViewById(R.id.bt_sendMs).performClick();
        // The countdown disables the send button once the SMS is sent, which is the condition
        // awaited here.
        waitFor("countdown", () -> !content.findViewById(R.id.bt_sendMs).isEnabled());
        String phone = AccountManager.getInstance().getPhone();
        // For an 11-digit phone, substring(7) is its last four digits, shown after the fixed
        // masked prefix.
        assertEquals("验证码已发送至135****" + phone.substring(7), ((TextView) content.findViewById(R.id.tv_phone)).getText().toString());
        String code = TestServer.logged(phone);
        ((EditText) content.findViewById(R.id.et_msg)).setText(code);
        content.findViewById(R.id.bt_submit).performClick();
        // Submit hands the typed code to the listener exactly once, with no other calls.
        assertEquals(java.util.Collections.singletonList(code), codes);
        popup.dismiss();
    }

    @Test
    public void socialListPresenterLoadsTheUsersAccounts() throws Exception {
        DataManager dm = DataManager.getInstance();
        // Submits a query and polls the state until its value reaches 4 or more, so the query is
        // past that point before the list is asked for.
        dm.submitSocialState(beijing()).blockingFirst();
        while (dm.getSocialState().blockingFirst().getData().getState() < 4) Thread.sleep(10);
        List<Object> answers = new CopyOnWriteArrayList<>();
        // The hook wraps only observers whose class is nested in SocialListPresenter. Every value
        // or error they receive is recorded in answers and still passed on, so the presenter
        // behaves as usual.
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> observer.getClass().getEnclosingClass() != SocialListPresenter.class ? observer : new Observer<Object>() {
            public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
            public void onNext(Object o) { answers.add(o); observer.onNext(o); }
            public void onError(Throwable e) { answers.add(e); observer.onError(e); }
            public void onComplete() { observer.onComplete(); }
        });
        // This presenter has no attached view; the hook alone observes the response it gets.
        new SocialListPresenter().loadSocialList();
        waitFor("the list", () -> !answers.isEmpty());
        // The first recorded value is the list response, expected to hold the single account
        // queried above.
        List<?> list = ((SocialListResponse) answers.get(0)).getData();
        assertEquals(1, list.size());
        assertEquals("张伟", ((com.qualazo.shebao.data.model.SocialDataBean) list.get(0)).getName());

        // A request that fails reaches the presenter's view.
        List<String> errors = new CopyOnWriteArrayList<>();
        SocialListPresenter presenter = new SocialListPresenter();
        // This view records error messages; showError forwards to onError, so both paths land in
        // errors.
        presenter.attachView(new SocialListContract.SocialListViewContract() {
            public boolean isDebugMode() { return false; }
            public void onError(int code, String msg) { errors.add(msg); }
            public void showError(int code, String msg) { onError(code, msg); }
            public void showLoading(boolean isShow) { }
        });
        // A server started on port 0 and then stopped yields a base URL that no longer answers, so
        // requests to it fail.
        ShebaoServer down = ShebaoServer.start(0);
        down.stop();
        String url = System.getProperty(DataManager.BASE_URL_PROPERTY);
        // The property points at the stopped server only around initialize(), and the old URL is
        // restored right after; the presenter's next request then fails.
        System.setProperty(DataManager.BASE_URL_PROPERTY, down.baseUrl());
        DataManager.initialize(false);
        System.setProperty(DataManager.BASE_URL_PROPERTY, url);
        presenter.loadSocialList();
        // Passes once the failure has reached the view's onError.
        waitFor("the error", () -> !errors.isEmpty());
    }
}
