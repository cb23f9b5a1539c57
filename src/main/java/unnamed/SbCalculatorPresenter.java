/*
 * Turns the city's rule response into calculator results. onRuleLoaded lists the insurance types'
 * aliases and selects the first. selectType keeps that type and shows its base range as the wages
 * hint, validateWages checks input against that range, and setWages sums the personal and company
 * amounts per insurance. setWages reads selectedSocialSecurity, so a type must have been selected
 * first.
 */
package unnamed;

import com.qualazo.shebao.data.model.CalculatRuleResponse;
import com.qualazo.shebao.data.model.ShebaoResultBeen;
import com.qualazo.shebao.ui.main.calculator.SBCalculatorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Social-insurance calculator. The city's rules give the insurance types; the selected type gives
 * the base range and, per insurance, the personal and company percentages of the base.
 */
public class SbCalculatorPresenter extends CalculatorPresenter<SBCalculatorFragment> {

    /**
     * Null until selectType runs; validateWages reports an error while it is null.
     */
    private CalculatRuleResponse.DataBean.SocialSecurityBean selectedSocialSecurity;

    @Override
    public void onRuleLoaded(CalculatRuleResponse response) {
        if (!hasRuleResponse()) {
            return;
        }
        List<String> aliases = new ArrayList<>();
        for (CalculatRuleResponse.DataBean.SocialSecurityBean bean : response.getData().getSocialSecurity()) {
            aliases.add(bean.getAlias());
        }
        view.setTypeOptions(aliases);
        // The first type is preselected, as in the pension calculator.
        selectType(0);
    }

    public void selectType(int pos) {
        if (!hasRuleResponse()) {
            return;
        }
        // pos must be a valid index into the list, and the selectType(0) call in onRuleLoaded
        // needs at least one type.
        selectedSocialSecurity = ruleResponse.getData().getSocialSecurity().get(pos);
        view.setType(selectedSocialSecurity.getAlias());
        view.setWagesHint(selectedSocialSecurity.getMinBase(), selectedSocialSecurity.getMaxBase());
    }

    /**
     * The wages are the contribution base, so they must lie within the selected type's range.
     */
    public boolean validateWages(String text) {
        if (selectedSocialSecurity == null) {
            view.onError(-1, "未获取到该城市的计算规则");
            return false;
        }
        double wages = ColorTextUtils.toDouble(text);
        double min = ColorTextUtils.toDouble(selectedSocialSecurity.getMinBase());
        double max = ColorTextUtils.toDouble(selectedSocialSecurity.getMaxBase());
        // Both bounds are inclusive: with a range of 3000 to 20000, 20000 passes and 20000.01
        // fails.
        if (wages < min || wages > max) {
            view.onError(-1, "工资需在" + selectedSocialSecurity.getMinBase() + "-" + selectedSocialSecurity.getMaxBase() + "之间");
            return false;
        }
        return true;
    }

    public void setWages(double wages) {
        List<ShebaoResultBeen> items = new ArrayList<>();
        double self = 0;
        double company = 0;
        for (CalculatRuleResponse.DataBean.SocialSecurityBean.RatioBeanX ratio : selectedSocialSecurity.getRatio()) {
            double selfPay = ColorTextUtils.calcAmount(wages, ratio.getPersonal());
            double companyPay = ColorTextUtils.calcAmount(wages, ratio.getCompany());
            items.add(new ShebaoResultBeen(ColorTextUtils.getTypeLabel(ratio.getType()), selfPay, companyPay, selfPay + companyPay));
            self += selfPay;
            company += companyPay;
        }
        // Totals are summed unrounded and rounded to two places only here; the item amounts go to
        // the view exactly as calcAmount returned them.
        view.setTotals("" + DecimalMath.round(self, 2), "" + DecimalMath.round(company, 2),
                "" + DecimalMath.round(self + company, 2));
        view.setResultItems(items);
    }
}
