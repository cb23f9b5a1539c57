/*
 * Estimates a monthly pension from wages and a birth date, using rules loaded through
 * CalculatorPresenter and an average wage fetched from the server. onRuleLoaded picks the first
 * social-security type, and selectSocialSecurity switches it by an index in the same order as
 * getSocialSecurityAliases. calculate clamps the wage to the type's base range, derives two
 * monthly parts from it and the average wage, and sends the retirement year and the sum of those
 * parts to the View.
 */
package unnamed;

import android.text.TextUtils;

import com.qualazo.shebao.data.model.AverageWagesResponse;
import com.qualazo.shebao.data.model.CalculatRuleResponse;
import com.qualazo.shebao.ui.main.calculator.YLCalculatorFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YlCalculatorPresenter extends CalculatorPresenter<YLCalculatorFragment> {
    private final static String TAG = "YLCalculatorPresenter";
    /**
     * Observer of the average-wage request, disposed on detach.
     */
    private RequestObserver subscription;
    //规则数据
    private CalculatRuleResponse.DataBean.SocialSecurityBean selectedSocialSecurity;

    /**
     * When selectedSex is 0, the male constants are used; any other value uses the female ones.
     */
    private final int maleRetireAge = 60;
    private final int femaleRetireAge = 50;
    private final int maleRatio = 35;
    private final int femaleRatio = 25;
    /**
     * The month counts are divisors of the contribution total in calculate.
     */
    private final int maleMonths = 139;
    private final int femaleMonths = 195;
    /**
     * Until loadAverageWages succeeds, calculate divides by 1, so the wage ratio equals the base
     * itself and is then capped at 3.
     */
    private double avgWage = 1;


    @Override
    public void onRuleLoaded(CalculatRuleResponse res) {
        // Only a response with code 0 selects a type; the first type becomes the default, and its
        // alias is shown before the wheel is prepared.
        if (res.getCode() == 0) {
            selectSocialSecurity(0);
            view.setType(selectedSocialSecurity.getAlias());
            view.prepareTypeWheel();

        }
    }

    public void loadAverageWages(String apiparams) {
        DataManager.getInstance()
                .getAverageWages(apiparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<AverageWagesResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        subscription = observer;
                    }

                    @Override
                    public void onSuccess(AverageWagesResponse averageWagesResponse) {
                        avgWage = ColorTextUtils.toDouble(averageWagesResponse.getData());
                    }
                });
    }

    public List<String> getSocialSecurityAliases() {
        // Without a loaded rule response, the result is an empty list rather than a failure.
        if (!hasRuleResponse()) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (CalculatRuleResponse.DataBean.SocialSecurityBean bean : ruleResponse.getData().getSocialSecurity()) {
            list.add(bean.getAlias());
        }
        return list;
    }


    /*选择户口类型*/
    public void selectSocialSecurity(int index) {
        // The index follows the order of getSocialSecurityAliases; an index outside the list makes
        // get throw.
        selectedSocialSecurity = ruleResponse.getData().getSocialSecurity().get(index);
    }

    public void calculate(int selectedSex, String wages, String birth) {
        Logger.debug(TAG, "birthday---->" + birth);
        //出生日期处理
        int birthPrefix = selectedSex == 0 ? maleRetireAge : femaleRetireAge;
        // The retirement year is the birth year plus the retirement age, and only the text before
        // the first '-' is read; for example, "1980-05-01" for a male gives 1980 + 60 = 2040.
        String[] birthy = birth.split("-");
        int currentRetireAge = Integer.valueOf(birthy[0]) + birthPrefix;

        // The wages are the contribution base, held within the type's minimum and maximum base.
        double base = Math.max(ColorTextUtils.toDouble(wages), ColorTextUtils.toDouble(selectedSocialSecurity.getMinBase()));
        base = Math.min(base, ColorTextUtils.toDouble(selectedSocialSecurity.getMaxBase()));
        double wageRatio = base / avgWage;//先求比数

        // The ratio is held within 0.6 to 3: a base of 3000 with an avgWage of 6000 gives 0.5,
        // which is raised to 0.6. For a male, ylBase is then (1 + 0.6) × 6000 / 2 = 4800, times 35
        // × 0.01, giving 1680.
        if (wageRatio < 0.6) {
            wageRatio = 0.6;
        }
        if (wageRatio > 3) {
            wageRatio = 3;
        }

        //养老保险缴费基数
        double ylBase = ((1 + wageRatio) * avgWage) / 2 * (selectedSex == 0 ? maleRatio : femaleRatio) * 0.01;
        CalculatRuleResponse.DataBean.SocialSecurityBean.RatioBeanX beanX = null;

        // The last ratio entry whose type is "pension" supplies the personal and company shares.
        for (CalculatRuleResponse.DataBean.SocialSecurityBean.RatioBeanX ratioBeanX : selectedSocialSecurity.getRatio()) {
            if (TextUtils.equals("pension", ratioBeanX.getType())) {
                beanX = ratioBeanX;
            }
        }

        // 每月缴费（个人与单位）
        double ylBase_self_month = ColorTextUtils.calcAmount(base, beanX.getPersonal()) +
                ColorTextUtils.calcAmount(base, beanX.getCompany());
        // The monthly total is multiplied by 12 and by the sex factor, then divided by the month
        // count; for a male, a total of 500 gives 35 × 500 × 12 / 139 ≈ 1510.79.
        double ylBase_self = (selectedSex == 0 ? maleRatio : femaleRatio) * ylBase_self_month * 12;
        ylBase_self = ylBase_self / (selectedSex == 0 ? maleMonths : femaleMonths);

        Logger.debug(TAG, "base : " + base + " i : " + wageRatio + " ylBase : " + ylBase + " ylBase_self_month : " + ylBase_self_month+" ylBase_self : " + ylBase_self);

        // currentRetireAge holds a year, such as 2040, and is shown with the 年 suffix.
        view.setRetireTime(currentRetireAge + "年");

        // The two parts are combined with DecimalMath.add using 2 as its scale argument and shown
        // with the 元 suffix; in the example above, these are about 1510.79 and 1680.
        view.setYlMonth(DecimalMath.add(ylBase_self, ylBase, 2) + "元");
    }

    @Override
    public void detachView() {
        // The wage request is disposed before the base detach runs.
        if (subscription != null) {
            subscription.dispose();
        }
        super.detachView();
    }
}
