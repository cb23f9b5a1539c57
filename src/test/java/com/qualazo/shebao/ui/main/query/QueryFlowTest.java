/*
 * Runs the query pages inside SbRouteActivity against a TestServer started for the class: the city
 * picker, the new-query form and the loading page that sends a query. Before each test a user is
 * logged in and DataManager's cache cleared. A page is opened by putting its id in the
 * fragment_id_tip extra and found again by the fragment tag of the same id. Form rows are reached
 * through the form's ViewFlipper, waits go through TestServer.waitFor, and stored reads the
 * logged-in user's local records to check what a query saved.
 */
package com.qualazo.shebao.ui.main.query;

import static com.qualazo.shebao.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.ui.router.SbRouteActivity;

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
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.LocalSocialData;

/** J19–J21: city picker (113), new query form (103) and query loading (115) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QueryFlowTest {

    private static ShebaoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void login() {
        TestServer.login();
        DataManager.getInstance().clearCache();
    }

    private static SbRouteActivity open(int id, Intent extras) {
        // The caller's extras are copied first and fragment_id_tip is set last, so the page id
        // given here always wins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbRouteActivity.class).putExtras(extras).putExtra("fragment_id_tip", id);
        return Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
    }

    private static View page(SbRouteActivity host, int id) {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(id + "");
        // Returns null while the page is not added yet, so waits can poll for a page such as 113
        // or 115 to appear or go.
        return f == null ? null : f.getView();
    }

    private static List<LocalSocialData> stored() {
        return DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId());
    }

    @Test
    public void pickedCityFormWithCaptchaQueriesAndStoresTheAccount() throws Exception {
        // The permission, mocked coordinates and mocked city let the picker show a current city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("amap.mock.latitude", "39.9");
        System.setProperty("amap.mock.longitude", "116.4");
        System.setProperty("amap.mock.city", "北京市");
        try {
            SbRouteActivity host = open(103, new Intent());
            View query = page(host, 103);
            // Before any city is chosen, the form shows its status banner.
            waitFor("maintenance banner", () -> query.findViewById(R.id.status_content).getVisibility() == View.VISIBLE);

            query.findViewById(R.id.tv_select_city).performClick();
            // The picker is added over the form and shows the mocked city without its last
            // character, so "北京市" appears as "北京".
            waitFor("city list", () -> page(host, 113) != null && ((TextView) page(host, 113).findViewById(R.id.tv_curr_city)).getText().toString().equals("北京"));
            View cities = page(host, 113);
            // The hot-city grid holds two cities.
            assertEquals(2, ((GridLayout) cities.findViewById(R.id.grid_layout)).getChildCount());
            RecyclerView list = cities.findViewById(R.id.list);
            ((EditText) cities.findViewById(R.id.et_seach)).setText("nb");
            // Typing "nb" narrows the list to one city and hides the current-city row. The row's
            // view holder must exist before it can be clicked.
            waitFor("search", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
            assertEquals(View.GONE, cities.findViewById(R.id.rl_curr_city).getVisibility());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            ViewFlipper flipper = query.findViewById(R.id.flipper);
            // Choosing the city returns to the form, loads that city's single form and hides the
            // status banner.
            waitFor("Ningbo's form", () -> flipper.getChildCount() == 1);
            assertEquals("宁波", ((TextView) query.findViewById(R.id.tv_select_city)).getText().toString());
            assertEquals(View.GONE, query.findViewById(R.id.status_content).getVisibility());
            ((EditText) flipper.findViewById(R.id.et_text)).setText("NB33020003");
            ((EditText) flipper.findViewById(R.id.et_password)).setText("888888");
            // The captcha row sits two levels above the code field and stays hidden until the
            // server asks for a code.
            View codeRow = (View) flipper.findViewById(R.id.et_code).getParent().getParent();
            assertEquals(View.GONE, codeRow.getVisibility());
            query.findViewById(R.id.cb_agree).performClick();
            query.findViewById(R.id.bt_query).performClick();
            // The first query only brings a captcha image and shows the code row; the loading page
            // 115 is not opened yet.
            waitFor("captcha image", () -> ((ImageView) flipper.findViewById(R.id.iv_verification)).getDrawable() != null);
            assertEquals(View.VISIBLE, codeRow.getVisibility());
            assertNull(page(host, 115));

            ((EditText) flipper.findViewById(R.id.et_code)).setText(TestServer.logged("宁波"));
            query.findViewById(R.id.bt_query).performClick();
            // The host finishes when the query is done, and by then the account is current and
            // stored.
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
        SbRouteActivity host = open(103, new Intent());
        View query = page(host, 103);
        ViewFlipper flipper = query.findViewById(R.id.flipper);
        waitFor("two forms", () -> flipper.getChildCount() == 2);
        // With a saved city, the form's title is drawn in black.
        assertEquals(host.getColor(R.color.black), ((TextView) query.findViewById(R.id.tv_title)).getCurrentTextColor());
        ((ViewGroup) query.findViewById(R.id.slidingtabindicator_layout)).getChildAt(1).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        ((EditText) flipper.getChildAt(1).findViewById(R.id.et_text)).setText("BJ10086001");
        ((EditText) flipper.getChildAt(1).findViewById(R.id.et_password)).setText("000000");
        query.findViewById(R.id.cb_agree).performClick();
        query.findViewById(R.id.bt_query).performClick();
        // A refused password shows the server's message as the only toast and removes the loading
        // page. The form stays open with nothing made current or stored.
        waitFor("the error", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) && page(host, 115) == null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(host.isFinishing());
        assertNull(AccountManager.getInstance().getSocialData());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aFieldOfAnotherTypeGetsNoRowAndTheFormStillQueries() throws Exception {
        // Reaches into the server's private city list to give the first city's first form an extra
        // field of type date.
        Field cities = ShebaoServer.class.getDeclaredField("cities");
        cities.setAccessible(true);
        JsonArray fields = ((JsonArray) cities.get(server)).get(0).getAsJsonObject().getAsJsonArray("forms").get(0).getAsJsonObject().getAsJsonArray("context");
        JsonObject date = new JsonObject();
        date.addProperty("type", "date");
        date.addProperty("note", "参保日期");
        date.addProperty("name", "startDate");
        fields.add(date);
        try {
            AccountManager.getInstance().saveCity("北京", "010", "110100");
            SbRouteActivity host = open(103, new Intent());
            View query = page(host, 103);
            ViewFlipper flipper = query.findViewById(R.id.flipper);
            waitFor("two forms", () -> flipper.getChildCount() == 2);
            // The first form still has two rows, so the date field got no row of its own.
            assertEquals(2, ((ViewGroup) flipper.getChildAt(0)).getChildCount());
            ((EditText) flipper.getChildAt(0).findViewById(R.id.et_text)).setText("110101199003071233");
            ((EditText) flipper.getChildAt(0).findViewById(R.id.et_password)).setText("123456");
            query.findViewById(R.id.cb_agree).performClick();
            query.findViewById(R.id.bt_query).performClick();
            waitFor("query end", host::isFinishing);
            assertEquals("张伟", AccountManager.getInstance().getSocialData().getName());
        } finally {
            // Removing the added field restores the shared server data for the other tests, even
            // when the test fails.
            fields.remove(fields.size() - 1);
        }
    }

    @Test
    public void cityUnderMaintenanceLeavesNoFormAndRefreshLoadsItsForms() throws Exception {
        AccountManager.getInstance().saveCity("北京", "010", "110100");
        SbRouteActivity host = open(103, new Intent());
        // The maintenance check and the refresh are carried out by TestServer on this host and
        // form.
        TestServer.checkMaintenanceThenRefresh(host, page(host, 103));
    }

    @Test
    public void calculatorPickerListsLettersOnlyAndReturnsTheTappedCity() throws Exception {
        // With arg1 1, the picker hides the current-city row and returns the tapped city to its
        // caller.
        SbRouteActivity host = open(113, new Intent().putExtra("arg1", 1));
        View cities = page(host, 113);
        RecyclerView list = cities.findViewById(R.id.list);
        waitFor("city list", () -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.GONE, cities.findViewById(R.id.rl_curr_city).getVisibility());
        // Position 3 is the city whose adcode is 310100.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(host.isFinishing());
        AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean)
                shadowOf(host).getResultIntent().getSerializableExtra("object");
        assertEquals("310100", city.getAdcode());
    }

    @Test
    public void searchTypedBeforeTheCitiesArriveFiltersThem() throws Exception {
        // A TestScheduler stands in for the io scheduler, so the city request does not run until
        // triggerActions while the search goes ahead.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        SbRouteActivity host;
        try {
            host = open(113, new Intent().putExtra("arg1", 1));
            ((EditText) page(host, 113).findViewById(R.id.et_seach)).setText("sh");
            Thread.sleep(300); // the filter's thread answers first, while the cities are still asked for
            shadowOf(Looper.getMainLooper()).idle();
            // The cities arrive only now, after the search text was set, and the filter still has
            // to apply to them.
            io.triggerActions();
        } finally {
            // reset restores every scheduler handler, so later tests run on the normal io
            // scheduler.
            RxJavaPlugins.reset();
        }
        RecyclerView list = page(host, 113).findViewById(R.id.list);
        // The search "sh" leaves one city, with adcode 310100.
        waitFor("Shanghai alone", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("310100", ((AllCityResponse.DataBean.CityConfigListBean) shadowOf(host).getResultIntent().getSerializableExtra("object")).getAdcode());
    }

    @Test
    public void refreshOfASavedRecordUpdatesIt() throws Exception {
        SubmitBeen bean = new SubmitBeen();
        bean.setAdcode("110100");
        bean.setFormData("{\"idNumber\":\"110101199003071233\",\"password\":\"123456\"}");
        DataManager dm = DataManager.getInstance();
        // Submits a query, then polls the state until the server has produced a record.
        dm.submitSocialState(bean).blockingFirst();
        SocialDataBean record = null;
        while (record == null) record = dm.getSocialState().blockingFirst().getData().getSocialData();
        // The pension amount is changed to 0.00 in the local store only, so a refreshed value can
        // be told apart.
        record.setPensionAccount("0.00");
        dm.saveSocialData(record);

        SubmitBeen refresh = new SubmitBeen();
        refresh.setAdcode("110100");
        // Setting the saved record's main account makes this a refresh rather than a new query.
        refresh.setMainAccount(record.getMainAccount());
        // Page 115 with type 1 and the record id as socialId refreshes that record, then finishes
        // with true in arg1.
        SbRouteActivity host = open(115, new Intent().putExtra("type", 1).putExtra("socialId", record.getId() + "")
                .putExtra("arg1", "").putExtra("object", refresh));
        waitFor("refresh end", host::isFinishing);
        assertTrue(shadowOf(host).getResultIntent().getBooleanExtra("arg1", false));
        assertFalse("0.00".equals(stored().get(0).toBean().getPensionAccount()));
    }
}
