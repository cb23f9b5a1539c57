/*
 * Checks the current account's detail page and the statement, pension, medical and info pages
 * reached from it, each hosted in the real route activity under its route id. Each test logs in
 * and sets the session city. query() then runs the same submit-and-poll that the query page does,
 * makes the result the current account and stores it, so pages opened afterwards read that record.
 * Expected values come from DataManager through the same calls the pages make, so the assertions
 * compare the screen with the server's data. page() returns null until a fragment is added, which
 * the waits use to follow navigation.
 */
package com.qualazo.shebao.ui.main;

import static com.qualazo.shebao.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.PayFlowResponse;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;
import unnamed.PayFlowDetailPopup;
import unnamed.RefreshPopupWindow;

/** J22–J26: the current account's detail (104) with its refresh, statement (105), pension (106), medical (107), info (108). */
@RunWith(RobolectricTestRunner.class)
public class AccountResultsTest {

    /**
     * Kept so a test can check in the server log which city a captcha was asked for.
     */
    private static ShebaoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    private static DataManager dm() {
        return DataManager.getInstance();
    }

    @Before
    public void login() {
        // Every test starts logged in with the Beijing city, so a record from another city shows
        // whether a page uses the record's own city.
        TestServer.login();
        AccountManager.getInstance().saveCity("北京", "010", "110100");
    }

    /** Runs the query as the query page does and makes the record the session's current account. */
    private static SocialDataBean query(String adcode, String formData) {
        SubmitBeen bean = new SubmitBeen();
        bean.setAdcode(adcode);
        bean.setFormData(formData);
        dm().submitSocialState(bean).blockingFirst();
        SocialDataBean record = null;
        while (record == null) record = dm().getSocialState().blockingFirst().getData().getSocialData();
        // As the query page does, the record becomes the session's current account and is also
        // saved locally.
        AccountManager.getInstance().setSocialData(record);
        dm().saveSocialData(record);
        return record;
    }

    private static SocialDataBean beijing() {
        return query("110100", "{\"idNumber\":\"110101199003071233\",\"password\":\"123456\"}");
    }

    private static SbRouteActivity open(int id, Intent extras) {
        // The caller's extras come first and the page id is put last, so the id given here always
        // wins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbRouteActivity.class).putExtras(extras).putExtra("fragment_id_tip", id);
        return Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
    }

    private static View page(SbRouteActivity host, int id) {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(id + "");
        // A fragment that still exists but is no longer added counts as absent, so waits can
        // detect that a page was left.
        return f == null || !f.isAdded() ? null : f.getView();
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // A VerticalLableView shows its value in its first child.
        return ((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText().toString();
    }

    private static PopupWindow popup() {
        // Robolectric keeps only the latest popup shown, so a newer popup replaces the one
        // returned earlier.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void detailShowsTheAccountAndBannersAndOpensMyInsuranceInfo() throws Exception {
        SocialDataBean record = beijing();
        // Banners are fetched directly and passed as the object extra, which is how the detail
        // page receives them.
        List<HomeResponse.DataBean.BannerListBean> banners = dm().getHomeBanner().blockingFirst().getData().getBannerList();
        SbRouteActivity host = open(104, new Intent().putExtra("object", (Serializable) banners));
        View detail = page(host, 104);
        assertEquals("张伟", text(detail, R.id.tv_title));
        assertEquals(record.getPensionAccount() + "元", text(detail, R.id.tv_old_money));
        assertEquals(record.getMedicalAccount() + "元", text(detail, R.id.tv_hospital_money));
        assertEquals("9000元", text(detail, R.id.tv_pay_base));
        ViewGroup bannerView = detail.findViewById(R.id.bannerView);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith("SbWebActivity"));
        assertTrue(banners.stream().anyMatch(b -> b.getUrl().equals(web.getStringExtra("url"))));

        detail.findViewById(R.id.tv_self).performClick();
        // tv_self opens the info page (108) inside the same host.
        waitFor("my insurance info", () -> page(host, 108) != null);
        View info = page(host, 108);
        assertEquals("张伟", text(info, R.id.vlb_name));
        assertEquals(record.getPayCompany(), text(info, R.id.vlb_company));
        assertEquals(record.getInsuredStatus(), text(info, R.id.vlb_pay_status));
    }

    @Test
    public void statementExpandsAYearAndTheMonthPopupPagesAndCloses() throws Exception {
        SocialDataBean record = beijing();
        // The expected year is index 1 of the type-0 pay flow, matching adapter row 1 on the
        // statement page.
        PayFlowResponse.DataBean.BigPayFlowListBean year = dm().getPayFlow(record.getId(), 0).blockingFirst().getData().getBigPayFlowList().get(1);
        SbRouteActivity host = open(104, new Intent());
        page(host, 104).findViewById(R.id.tv_pay_bill).performClick();
        waitFor("statement", () -> page(host, 105) != null);
        RecyclerView list = page(host, 105).findViewById(R.id.list);
        // Waits for both the data and the layout of row 1, since findViewHolderForAdapterPosition
        // stays null until the row is bound.
        waitFor("years", () -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(year.getYear() + "年", text(row, R.id.tv_year));
        row.performClick();
        ViewGroup months = row.findViewById(R.id.detail_content);
        // Tapping a year row expands it into one child view per month, 12 here.
        assertEquals(12, months.getChildCount());

        // Month 1's popup shows that month's date, and its first detail row appears as the pension
        // slot.
        months.getChildAt(1).performClick();
        PopupWindow popup = popup();
        View card = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals(year.getPayFlowList().get(1).getPayDate(), text(card, R.id.tv_time));
        View pension = card.findViewById(R.id.lb_1);
        assertEquals("养老保险", text(pension, R.id.tv_lable));
        assertEquals(year.getPayFlowList().get(1).getPayDetailList().get(0).getPersonal(), text(pension, R.id.tv_content1));
        // Two left taps from month 1 end on month 0, so paging stops at the first month instead of
        // wrapping; two right taps then go 0 to 1 to 2.
        card.findViewById(R.id.iv_left).performClick();
        card.findViewById(R.id.iv_left).performClick();
        assertEquals(year.getPayFlowList().get(0).getPayDate(), text(card, R.id.tv_time));
        card.findViewById(R.id.iv_right).performClick();
        card.findViewById(R.id.iv_right).performClick();
        assertEquals(year.getPayFlowList().get(2).getPayDate(), text(card, R.id.tv_time));
        // Tapping the placeholder area outside the card closes the popup.
        card.findViewById(R.id.v_placeholder).performClick();
        assertFalse(popup.isShowing());

        // A second tap collapses the row and removes its month views.
        row.performClick();
        assertEquals(0, months.getChildCount());

        // Back on the statement from another page, no loading view covers the list.
        host.openFragment(114);
        waitFor("settings", () -> page(host, 114) != null);
        host.goBack();
        waitFor("statement again", () -> page(host, 114) == null);
        assertEquals(View.GONE, page(host, 105).findViewById(R.id.v_loading).getVisibility());
    }

    /** Months whose insurances differ: a month shows only its own rows, and a type the popup has no row for is passed over. */
    @Test
    public void monthPopupShowsOnlyTheMonthsOwnInsurances() {
        List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> months = new ArrayList<>();
        // Two months are built: the first with pension and medical rows, the second with medical,
        // housing and a null type. The dates come from the list size, giving 2024-01-01 and
        // 2024-02-01.
        for (String[] types : new String[][]{{"pension", "medical"}, {"medical", "housing", null}}) {
            PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean month = new PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean();
            month.setPayDate("2024-0" + (months.size() + 1) + "-01");
            month.setPayDetailList(new ArrayList<>());
            for (String type : types) {
                PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean detail = new PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean();
                detail.setType(type);
                detail.setPersonal("8.00");
                month.getPayDetailList().add(detail);
            }
            months.add(month);
        }
        // The popup is shown directly on a bare activity, starting at month 0, with no page around
        // it.
        PayFlowDetailPopup popup = new PayFlowDetailPopup(Robolectric.setupActivity(Activity.class));
        popup.show(months, 0);
        View card = popup.getContentView();
        assertEquals("养老保险", text(card.findViewById(R.id.lb_1), R.id.tv_lable));
        card.findViewById(R.id.iv_right).performClick();
        assertEquals("2024-02-01", text(card, R.id.tv_time));
        // In the second month the pension slot lb_1 stays blank while lb_2 gets an amount, and the
        // housing and null types add nothing without failing.
        assertEquals("", text(card.findViewById(R.id.lb_1), R.id.tv_lable));
        assertEquals("", text(card.findViewById(R.id.lb_1), R.id.tv_content1));
        assertEquals("8.00", text(card.findViewById(R.id.lb_2), R.id.tv_content1));
    }

    @Test
    public void pensionAndMedicalAccountsShowTheirBalancesListsAndRecords() throws Exception {
        SocialDataBean record = beijing();
        // Type 2 is the medical pay flow; the pension list is also expected to have as many year
        // entries as it.
        PayFlowResponse.DataBean medical = dm().getPayFlow(record.getId(), 2).blockingFirst().getData();
        SbRouteActivity pensionHost = open(106, new Intent());
        View pension = page(pensionHost, 106);
        RecyclerView pensionList = pension.findViewById(R.id.list);
        waitFor("pension list", () -> pensionList.getAdapter().getItemCount() > 0);
        assertEquals(record.getPensionAccount() + "元", text(pension, R.id.tv_money));
        assertEquals(medical.getBigPayFlowList().size(), pensionList.getAdapter().getItemCount());

        SbRouteActivity host = open(107, new Intent());
        View page = page(host, 107);
        RecyclerView list = page.findViewById(R.id.list);
        // More than one item means the header at position 0 plus at least one year row.
        waitFor("medical summary", () -> list.getAdapter().getItemCount() > 1);
        assertEquals(medical.getMedicalAccount() + "元", text(page, R.id.tv_money));
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(medical.getCurrentMedicalTotal() + "元", text(header, R.id.vlb_money1));
        // The balance must equal the current and past totals added and formatted to two decimals;
        // for example, 1200.50 plus 300.25 gives 1500.75.
        assertEquals(medical.getMedicalAccount(), String.format("%.2f", Double.parseDouble(medical.getCurrentMedicalTotal()) + Double.parseDouble(medical.getPastMedicalTotal())));

        page.findViewById(R.id.tb_2).performClick();
        // tb_2 switches to medical records: the header plus two year rows, the newest first, with
        // the header now showing the current total paid.
        waitFor("medical records", () -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(medical.getCurrentMedicalTotalPay() + "元", text(header, R.id.vlb_money1));
        assertEquals("2025年", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_year));
        list.scrollToPosition(2);
        waitFor("2024", () -> list.findViewHolderForAdapterPosition(2) != null);
        // The hospital name is the third space-separated word of the first record's tv_pro text.
        assertEquals("北京协和医院", ((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.detail_content)).getChildAt(0).findViewById(R.id.tv_pro)).getText().toString().split(" ")[2]);

        page.findViewById(R.id.tb_1).performClick();
        // Switching back to tb_1 rebuilds the pay rows, recognised by their iv_more arrow, and the
        // header shows the current total again.
        waitFor("pay list again", () -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more) != null);
        assertEquals(medical.getCurrentMedicalTotal() + "元", text(header, R.id.vlb_money1));
    }

    @Test
    public void medicalBalanceOfAStoppedAccountIsAllPastYears() throws Exception {
        // This account is the stopped one, so its current-year medical total is 0.00 and the
        // past-years figure equals the whole balance.
        query("310100", "{\"name\":\"李娜\",\"idNumber\":\"31010419920815432X\",\"password\":\"654321\"}");
        View page = page(open(107, new Intent()), 107);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("medical summary", () -> list.getAdapter().getItemCount() > 1);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0.00元", text(header, R.id.vlb_money1));
        assertEquals(text(page, R.id.tv_money), text(header, R.id.vlb_money2));
    }

    @Test
    public void refreshWithoutCaptchaShowsTheUpdatedRecord() throws Exception {
        SocialDataBean record = beijing();
        String pension = record.getPensionAccount();
        // The pension is zeroed locally before the page opens, so a working refresh shows up as
        // the server's value returning.
        record.setPensionAccount("0.00");
        AccountManager.getInstance().setSocialData(record);
        SbRouteActivity host = open(104, new Intent());
        View detail = page(host, 104);
        assertEquals("0.00元", text(detail, R.id.tv_old_money));
        detail.findViewById(R.id.bt_sb_refresh).performClick();
        // The refresh runs through the query page (115) inside the host; it counts as done once
        // that page is gone and the success toast is shown.
        waitFor("refreshed", () -> page(host, 115) == null && "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pension + "元", text(detail, R.id.tv_old_money));
    }

    @Test
    public void refreshWithAWrongCaptchaOfTheRecordsCityEndsInTheRefreshPopup() throws Exception {
        // Fetching this city's captcha image first makes the server log its code, which the form
        // then carries so that the record's query succeeds.
        dm().getCodeImage2("330200").blockingFirst();
        query("330200", "{\"socialSecurityNumber\":\"NB33020003\",\"password\":\"888888\",\"code\":\"" + TestServer.logged("宁波") + "\"}");
        // Log lines after this index belong only to the refresh.
        int logSize = server.log().size();
        SbRouteActivity host = open(104, new Intent());
        page(host, 104).findViewById(R.id.bt_sb_refresh).performClick();
        PopupWindow captcha = popup();
        View card = captcha.getContentView();
        waitFor("captcha image", () -> ((ImageView) card.findViewById(R.id.iv_verification)).getDrawable() != null);
        // The captcha asked is the record's city's (Ningbo), not the session city's (Beijing).
        assertTrue(server.log().subList(logSize, server.log().size()).toString().contains(" for 宁波: "));

        ((EditText) card.findViewById(R.id.et_code)).setText("x");
        // A wrong captcha closes the captcha popup. The failed refresh ends with the query page
        // gone and a RefreshPopupWindow as the latest popup.
        card.findViewById(R.id.bt_submit).performClick();
        assertFalse(captcha.isShowing());
        waitFor("refresh popup", () -> page(host, 115) == null && popup() instanceof RefreshPopupWindow);
        PopupWindow refresh = popup();
        assertTrue(refresh.isShowing());
        // Confirming that popup closes it and opens the query form (103) so the account can be
        // entered again.
        refresh.getContentView().findViewById(R.id.bt_submit).performClick();
        assertFalse(refresh.isShowing());
        waitFor("new query page", () -> page(host, 103) != null);
    }

    @Test
    public void withoutACurrentAccountThePagesShowTheirMessage() throws Exception {
        AccountManager.getInstance().clearUser();
        // With no user, the statement shows its empty view with a toast, while the detail page
        // shows an error toast and finishes.
        SbRouteActivity bill = open(105, new Intent());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page(bill, 105).findViewById(R.id.v_empty).getVisibility());

        SbRouteActivity detail = open(104, new Intent());
        assertEquals("数据出错", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
