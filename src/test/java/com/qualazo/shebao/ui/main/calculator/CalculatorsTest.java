/*
 * Opens each calculator fragment through SbRouteActivity by its route id (109 to 112), enters
 * inputs through its label widgets and picker dialogs, and checks the shown results against values
 * worked out by hand or by the pension and round helpers. One TestServer serves the whole class,
 * and setUp re-initializes DataManager before each test. open stores the fragment that every other
 * helper acts on, so each test calls it first. chooseBeijing hands the fragment a city result and
 * waits for the presenter's rules, which most calculations need. idle sleeps briefly and then
 * drains the main looper, so replies posted from background threads are applied.
 */
package com.qualazo.shebao.ui.main.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.ui.widget.LableEditView;
import com.tordanor.commonlibrary.ui.widget.TableView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import unnamed.DataManager;

/** J27–J30: each calculator, opened by its route id, computes from the stand-in server's rules. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Set by open; view, content, type, pick and calculate all read from its current view.
     */
    private CalculatorFragment<?> fragment;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void setUp() {
        DataManager.initialize(false); // at this test's server
    }

    @Test
    public void viewMadeAgainShowsTheCitysTypes() {
        open(109);
        // the view is destroyed and made again while the fragment lives, as in a pager
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        chooseBeijing();
        assertEquals("城镇户口", content(R.id.lb_type));
    }

    @Test
    public void socialInsuranceFromCityRules() {
        open(109);
        // Calculating before any city is chosen is refused with a toast.
        calculate();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        chooseBeijing();
        assertEquals("城镇户口", content(R.id.lb_type));
        type(R.id.let_wages, "2000");
        calculate();
        // A wage outside the city's base range is refused, and the result layout stays hidden.
        assertEquals("工资需在3613-27786之间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.layout_result).getVisibility());

        type(R.id.let_wages, "10000");
        calculate();
        // For 10000, the personal share of 10.5% is 1050 and the company share of 27.5% is 2750,
        // adding to 3800; the first row, pension, is 8% and 16%.
        assertEquals("1050.0", content(R.id.vlb_selfTotal));
        assertEquals("2750.0", content(R.id.vlb_companyTotal));
        assertEquals("3800.0", content(R.id.vlb_allTotal));
        LinearLayout rows = (LinearLayout) view(R.id.lable_content);
        assertEquals(5, rows.getChildCount());
        assertRow(rows.getChildAt(0), "养老保险", "800.0", "1600.0", "2400.0");
    }

    @Test
    public void pensionBySexAndClampedBase() {
        open(110);
        chooseBeijing();
        calculate();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // The retirement year depends on the current year, so it is read at run time; birthday
        // item 30 must mean 30 years back, giving year − 30 + 60 for the first sex option and + 50
        // for the second.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        pick(R.id.lb_sex, 0);
        pick(R.id.lb_birthday, 30);
        type(R.id.let_wages, "10000");
        calculate();
        assertEquals((year - 30 + 60) + "年", content(R.id.vlb_retire_time));
        // average wage 8467: basic (8467 + 10000) / 2 × 35%, personal 35 × 10000 × 24% × 12 / 139
        assertEquals(pension(10000, 10000, 35, 139) + "元", content(R.id.vlb_ylmony_month));

        pick(R.id.lb_sex, 1);
        calculate();
        assertEquals((year - 30 + 50) + "年", content(R.id.vlb_retire_time));
        // The second option uses 25 years and divisor 195 instead of 35 and 139.
        assertEquals(pension(10000, 10000, 25, 195) + "元", content(R.id.vlb_ylmony_month));

        // below the minimum base 3613 and above the maximum 27786 (where the index stops at 3)
        type(R.id.let_wages, "1000");
        calculate();
        // 1000 is raised to the minimum base 3613 for both arguments; its index, 3613 / 8467 ≈
        // 0.43, is then lifted to the 0.6 floor inside pension.
        assertEquals(pension(3613, 3613, 25, 195) + "元", content(R.id.vlb_ylmony_month));
        type(R.id.let_wages, "100000");
        calculate();
        // 8467 × 3 gives an index of exactly 3, the same as the capped index for 100000, while the
        // personal part uses the maximum base 27786.
        assertEquals(pension(8467 * 3, 27786, 25, 195) + "元", content(R.id.vlb_ylmony_month));
    }

    @Test
    public void incomeTaxByBracketBothWays() {
        open(111);
        chooseBeijing();
        // The fund rate is filled in from Beijing's rules as 12.
        assertEquals("12", ((LableEditView) view(R.id.let_rule)).getText());
        type(R.id.let_wages, "20000");
        type(R.id.let_sbbase, "1000");
        type(R.id.let_gjjbase, "10000");
        calculate();
        // A social insurance base of 1000 is below 3613, so the calculation is refused.
        assertEquals("社保缴纳基数需在3613-27786之间", ShadowToast.getTextOfLatestToast());

        // insurance 10.5% of 10000 and fund 12% of 10000: 2250 off before tax
        type(R.id.let_sbbase, "10000");
        // Wages of 20000 minus 2250 leave 17750, of which 12750 is taxed, so 5000 is exempt; tax
        // is 12750 × 20% − 1410 = 1140, and after-tax pay is 20000 − 2250 − 1140 = 16610.
        calculate();
        assertEquals("1140.0", content(R.id.vlb_sax)); // 12750 taxable: 20% − 1410
        assertEquals("16610.0", content(R.id.vlb_after_wages));
        assertEquals("2250.0", content(R.id.vlb_sb));
        LinearLayout rows = (LinearLayout) view(R.id.lable_content);
        assertRow(rows.getChildAt(5), "住房公积金", "1200.0", "1200.0", "2400.0");
        // At 8000 the taxable part is 8000 − 2250 − 5000 = 750; at 7000 it would be negative, so
        // the tax is zero.
        type(R.id.let_wages, "8000");
        calculate();
        assertEquals("22.5", content(R.id.vlb_sax)); // 750 taxable: 3%
        type(R.id.let_wages, "7000");
        calculate();
        assertEquals("0.0", content(R.id.vlb_sax));

        // after-tax wages lead back to the gross wages
        ((TableView) ((ViewGroup) view(R.id.slidingtabindicator_layout)).getChildAt(1)).performClick();
        // The second tab reverses the computation: 16610 after tax must give back 20000 gross and
        // the same 1140 tax.
        type(R.id.let_wages, "16610");
        calculate();
        assertEquals("20000.0", content(R.id.vlb_befor_wages));
        assertEquals("1140.0", content(R.id.vlb_sax));
    }

    @Test
    public void mortgageBothRepaymentTypes() {
        open(112);
        // The default loan type is fund only, so the commercial loan field is hidden.
        assertEquals(View.GONE, view(R.id.let_sy_loan).getVisibility());
        calculate();
        assertEquals("请输入公积金贷款金额", ShadowToast.getTextOfLatestToast());
        type(R.id.let_gjj_loan, "1000000");
        pick(R.id.lb_loan_years, 9); // 30年
        pick(R.id.lb_payback_type, 0); // 等额本息
        calculate();
        // r is the monthly rate from 3.25% a year and f is (1 + r)^360; equal instalments are
        // P·r·f/(f − 1), rounded to cents by round.
        double r = 3.25 / 1200, f = Math.pow(1 + r, 360);
        assertEquals(round(1000000 * r * f / (f - 1)) + "元", content(R.id.lb_monthly));
        // The equal-instalment result hides the per-month principal row.
        assertEquals(View.GONE, view(R.id.lb_month_capital).getVisibility());

        ((TableView) ((ViewGroup) view(R.id.slidingtabindicator_layout_result)).getChildAt(1)).performClick();
        // Under equal principal, each month repays 1000000 / 360 = 2777.78; the largest payment is
        // the first, with interest on the whole loan; total interest, r times the remaining
        // principal summed over 360 months, is P·r·361/2.
        assertEquals("2777.78元", content(R.id.lb_month_capital));
        assertEquals(round(1000000.0 / 360 + 1000000 * r) + "元", content(R.id.lb_max_monthly));
        assertEquals(round(1000000 * r * 361 / 2) + "元", content(R.id.lb_gjj_interest));
        assertEquals("等额本金", content(R.id.lb_payback_type));
    }

    @Test
    public void mortgageLargeTotalInPlainDecimals() {
        open(112);
        ((TableView) ((ViewGroup) view(R.id.slidingtabindicator_layout)).getChildAt(2)).performClick(); // 组合贷款
        type(R.id.let_gjj_loan, "1200000");
        type(R.id.let_sy_loan, "5000000");
        pick(R.id.lb_loan_years, 9); // 30年
        pick(R.id.lb_payback_type, 0); // 等额本息
        calculate();
        // 1200000 + 5000000 over 30 years repays more than ten million, which must show as plain
        // digits with cents and no exponent.
        assertEquals("11433172.27元", content(R.id.lb_all_payback));
    }

    private static double round(double v) {
        // Rounds half up to two decimals, for example 2777.7777 → 277777.77 → 277778 → 2777.78.
        return Math.round(v * 100) / 100.0;
    }

    private static String pension(double indexBase, double base, int years, int divisor) {
        // The index is indexBase over the average wage 8467, kept between 0.6 and 3; for example,
        // 10000 gives about 1.181.
        double i = Math.min(Math.max(indexBase / 8467, 0.6), 3);
        // (1 + i) × 8467 / 2 is the mean of the average wage and the indexed wage, for example
        // (8467 + 10000) / 2 = 9233.5, then 1% per year: 35 years gives 3231.725.
        double basic = (1 + i) * 8467 / 2 * years * 0.01;
        // The personal part is years × base × 24% × 12 over the divisor, for example 35 × 10000 ×
        // 0.24 × 12 / 139 ≈ 7251.80; the %.2f string is compared directly with the shown text.
        return String.format("%.2f", basic + years * base * 0.24 * 12 / divisor);
    }

    private void open(int id) {
        // as the home grid's openFragment(id) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbRouteActivity.class)
                .putExtra("fragment_id_tip", id);
        SbRouteActivity activity = Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
        idle();
        // The route activity tags the fragment with its id as a string; the cast fails if that
        // id's fragment is not a CalculatorFragment.
        fragment = (CalculatorFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(id + "");
    }

    /** The city picker's answer, as the result hand-off delivers it. */
    private void chooseBeijing() {
        AllCityResponse.DataBean.CityConfigListBean city = new AllCityResponse.DataBean.CityConfigListBean();
        city.setCityName("北京");
        city.setPinyin("beijing");
        city.setAdcode("110100");
        Bundle data = new Bundle();
        data.putSerializable("object", city);
        // −1 equals Activity.RESULT_OK.
        fragment.onFragmentResult(data, 100, -1);
        // Up to 300 idles, about six seconds, until the presenter holds the city's rules; five
        // more idles let a follow-up request finish, and the assertion fails the test if the rules
        // never came.
        for (int i = 0; i < 300 && !fragment.presenter.hasRuleResponse(); i++) {
            idle();
        }
        for (int i = 0; i < 5; i++) {
            idle(); // the pension calculator's average wage
        }
        assertTrue(fragment.presenter.hasRuleResponse());
    }

    private static void idle() {
        try {
            // The short sleep gives background threads time to post their replies before the
            // drain.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** The value shown by a LableView or VerticalLableView. */
    private String content(int id) {
        ViewGroup group = (ViewGroup) view(id);
        // Vertical layouts put the value first and horizontal ones put it after the label, so
        // child 0 or 1 is taken.
        TextView value = (TextView) group.getChildAt(group instanceof LinearLayout
                && ((LinearLayout) group).getOrientation() == LinearLayout.VERTICAL ? 0 : 1);
        return value.getText().toString();
    }

    private void type(int id, String text) {
        ((LableEditView) view(id)).setText(text);
    }

    private void calculate() {
        view(R.id.bt_calculator).performClick();
        idle();
    }

    private void pick(int id, int position) {
        // Opens the widget's dialog, selects the row at the given position, confirms with the 确定
        // button and drains, so the choice is applied.
        view(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ListView list = find(root, ListView.class, null);
        list.performItemClick(null, position, position);
        find(root, TextView.class, "确定").performClick();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type; a non-null text needs the type to be a
        // TextView, since the view is cast before comparing.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Searches depth-first over children; a ListView can match itself but is never searched
        // into, so its rows cannot be taken for the confirm button.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each row holds label, personal, company and total as TextViews, in that order.
     */
    private static void assertRow(View row, String label, String self, String company, String all) {
        ViewGroup group = (ViewGroup) row;
        assertEquals(label, ((TextView) group.getChildAt(0)).getText().toString());
        assertEquals(self, ((TextView) group.getChildAt(1)).getText().toString());
        assertEquals(company, ((TextView) group.getChildAt(2)).getText().toString());
        assertEquals(all, ((TextView) group.getChildAt(3)).getText().toString());
    }
}
