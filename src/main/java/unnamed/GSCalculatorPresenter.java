/*
 * Computes monthly pay from wages, the social-insurance base, the housing-fund base and the fund
 * ratio, once the city's rules are stored in the inherited ruleResponse. onRuleLoaded fills the
 * base ranges and the default ratio into the view, the validate methods check the entered bases
 * against those ranges, and computeResult builds one row per contribution type, sums the
 * employee's share and derives tax and net pay. With afterTax set, the entered wages are treated
 * as net pay and converted back to gross.
 */
package unnamed;

import android.text.TextUtils;

import com.qualazo.shebao.data.model.CalculatRuleResponse;
import com.qualazo.shebao.data.model.ShebaoResultBeen;
import com.qualazo.shebao.ui.main.calculator.GSCalculatorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Income-tax calculator. Social insurance follows the city's first insurance type on the social
 * base, the housing fund takes the entered ratio of the fund base for both sides, and the tax is
 * the monthly progressive tax on what is left above the 5000 threshold.
 */
public class GSCalculatorPresenter extends CalculatorPresenter<GSCalculatorFragment> {

    /**
     * A monthly allowance, deducted after the employee's contributions and before the brackets are
     * applied.
     */
    private static final double THRESHOLD = 5000;
    /**
     * Monthly brackets: upper limit of the taxable income, rate, quick deduction.
     */
    private static final double[][] BRACKETS = {
            {3000, 0.03, 0}, {12000, 0.10, 210}, {25000, 0.20, 1410}, {35000, 0.25, 2660},
            {55000, 0.30, 4410}, {80000, 0.35, 7160}, {Double.MAX_VALUE, 0.45, 15160}};

    public void onCityChanged(String pinyin) {
        selectCity(pinyin);
    }

    @Override
    public void onRuleLoaded(CalculatRuleResponse response) {
        // Without stored rules the hints stay unchanged. The social range is read from the stored
        // rules through getSocial, while the fund range comes from the response argument.
        if (!hasRuleResponse()) {
            return;
        }
        CalculatRuleResponse.DataBean.SocialSecurityBean social = getSocial();
        CalculatRuleResponse.DataBean.AccumulationFundBean fund = response.getData().getAccumulationFund();
        view.setSocialBaseHint(social.getMinBase() + "-" + social.getMaxBase());
        view.setFundBaseHint(fund.getMinBase() + "-" + fund.getMaxBase());
        // Pre-fills the ratio field with the city's maximum fund ratio.
        view.setRatio(fund.getMaxRatio());
    }

    public boolean validateSocialBase(String text) {
        if (!hasRuleResponse()) {
            view.onError(-1, "未获取到该城市的计算规则");
            return false;
        }
        CalculatRuleResponse.DataBean.SocialSecurityBean social = getSocial();
        return validateBase(text, "社保缴纳基数", social.getMinBase(), social.getMaxBase());
    }

    public boolean validateFundBase(String text) {
        // Reads ruleResponse without checking hasRuleResponse, so call it only after
        // validateSocialBase has passed.
        CalculatRuleResponse.DataBean.AccumulationFundBean fund = ruleResponse.getData().getAccumulationFund();
        return validateBase(text, "公积金缴纳基数", fund.getMinBase(), fund.getMaxBase());
    }

    private boolean validateBase(String text, String name, String min, String max) {
        if (TextUtils.isEmpty(text)) {
            view.onError(-1, "请输入" + name);
            return false;
        }
        // Both bounds are parsed the same way as the input and are inclusive: 2000 passes for a
        // range of "2000"-"20000".
        double base = ColorTextUtils.toDouble(text);
        if (base < ColorTextUtils.toDouble(min) || base > ColorTextUtils.toDouble(max)) {
            view.onError(-1, name + "需在" + min + "-" + max + "之间");
            return false;
        }
        return true;
    }

    public void computeResult(String wagesText, String socialBaseText, String fundBaseText, String ratioText, boolean afterTax) {
        double wages = ColorTextUtils.toDouble(wagesText);
        double socialBase = ColorTextUtils.toDouble(socialBaseText);
        double fundBase = ColorTextUtils.toDouble(fundBaseText);

        List<ShebaoResultBeen> rows = new ArrayList<>();
        double insurance = 0;
        // Adds one row per insurance type; only the personal share counts toward the deductions.
        for (CalculatRuleResponse.DataBean.SocialSecurityBean.RatioBeanX ratio : getSocial().getRatio()) {
            double self = DecimalMath.round(ColorTextUtils.calcAmount(socialBase, ratio.getPersonal()), 2);
            double company = DecimalMath.round(ColorTextUtils.calcAmount(socialBase, ratio.getCompany()), 2);
            rows.add(new ShebaoResultBeen(ColorTextUtils.getTypeLabel(ratio.getType()), self, company, DecimalMath.round(self + company, 2)));
            insurance += self;
        }
        // The entered fund ratio applies to both the person and the company, so the fund row's
        // total is twice the personal amount.
        double fund = DecimalMath.round(ColorTextUtils.calcAmount(fundBase, ratioText), 2);
        rows.add(new ShebaoResultBeen("住房公积金", fund, fund, DecimalMath.round(fund * 2, 2)));
        insurance += fund;

        // Gross wages are entered as they are; after-tax wages are turned back into gross wages.
        double before = afterTax ? insurance + incomeBeforeTax(wages) : wages;
        // Example: with gross 10000 and contributions of 1500, the taxable amount is 3500, the tax
        // is 3500 × 0.10 − 210 = 140, and the net pay is 8360.
        double tax = tax(before - insurance - THRESHOLD);
        double after = before - insurance - tax;

        view.setBeforeWages(DecimalMath.round(before, 2) + "");
        view.setAfterWages(DecimalMath.round(after, 2) + "");
        view.setTaxText(DecimalMath.round(tax, 2) + "");
        view.setSocialInsurance(DecimalMath.round(insurance, 2) + "");
        // Net pay as a fraction of gross, for the progress display; a gross of zero or less shows
        // 0 instead of dividing.
        view.setProgress(before > 0 ? after / before : 0);
        view.showResults(rows);
    }

    private CalculatRuleResponse.DataBean.SocialSecurityBean getSocial() {
        // Only the first social-security entry is used; an empty list throws.
        return ruleResponse.getData().getSocialSecurity().get(0);
    }

    private static double tax(double taxable) {
        // Income at or below the allowance owes no tax.
        if (taxable <= 0) {
            return 0;
        }
        for (double[] bracket : BRACKETS) {
            // The brackets must stay in ascending order: the first one whose limit covers the
            // amount gives rate × amount minus the quick deduction, and the Double.MAX_VALUE limit
            // catches every remaining amount.
            if (taxable <= bracket[0]) {
                return taxable * bracket[1] - bracket[2];
            }
        }
        return 0;
    }

    /**
     * The income after insurance that leaves the given amount once the tax is taken: solved bracket
     * by bracket from income − (income − threshold) × rate + deduction = after.
     */
    private static double incomeBeforeTax(double after) {
        if (after <= THRESHOLD) {
            // Net pay at or below the allowance was never taxed, so gross after contributions
            // equals it.
            return after;
        }
        for (double[] bracket : BRACKETS) {
            // Example: for a net of 8500, the 3% row gives 8402.06, whose taxable 3402.06 is over
            // 3000, so it is rejected; the 10% row gives (8500 − 500 − 210) / 0.9 = 8655.56, whose
            // taxable 3655.56 fits, and the 155.56 tax brings it back to 8500.
            double income = (after - THRESHOLD * bracket[1] - bracket[2]) / (1 - bracket[1]);
            if (income - THRESHOLD <= bracket[0]) {
                return income;
            }
        }
        return after;
    }
}
