/*
 * Provides an income-tax calculator on top of the calculator base. The user picks a city, enters
 * wages, a social-insurance base, a fund base and a fund ratio, and uses a tab to say whether the
 * wages are before or after tax. checkInput gates each calculation, and calculate hands the
 * entered text plus the afterTax flag to the presenter's computeResult. The public setters and
 * showResults write values into the input and result views. The result views are only looked up on
 * the first calculate.
 */
package com.qualazo.shebao.ui.main.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.ShebaoResultBeen;
import com.qualazo.shebao.ui.widget.Lable3ValueView;
import com.tordanor.commonlibrary.ui.widget.LableEditView;
import com.tordanor.commonlibrary.ui.widget.LableView;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.GSCalculatorPresenter;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * Description  : 个税计算器
 */
public class GSCalculatorFragment extends CalculatorFragment<GSCalculatorPresenter> {

    /**
     * This is the row container in the result layout. It stays null until the first calculate and
     * serves as the marker that the result views have been looked up.
     */
    private LinearLayout resultContainer;

    private SlidingTabIndicatorLayout tabLayout;
    private LableView cityView;
    private LableEditView wagesView;
    private LableEditView socialBaseView;
    private LableEditView fundBaseView;
    private LableEditView ratioView;

    private VerticalLableView afterWagesView;
    private VerticalLableView beforeWagesView;
    private VerticalLableView taxView;
    private VerticalLableView socialInsuranceView;

    private ProgressBar progressBar;

    /**
     * false means the wages are before tax. It starts false and changes only through the tab
     * listener.
     */
    private boolean afterTax;

    @Override
    public void initVariables() {
        presenter = new GSCalculatorPresenter();
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("个税计算器");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // super.initListener runs first, so the calculator layout is inflated before these
        // lookups.
        super.initListener();
        tabLayout = findViewById(R.id.slidingtabindicator_layout);
        cityView = findViewById(R.id.lb_city);
        wagesView = findViewById(R.id.let_wages);
        socialBaseView = findViewById(R.id.let_sbbase);
        fundBaseView = findViewById(R.id.let_gjjbase);
        ratioView = findViewById(R.id.let_rule);
    }

    @Override
    public void initData() {
        // A city click is routed through onClick to openCityPicker, which opens the city picker.
        cityView.setOnClickListener(this);
        // Tab position 0 means before-tax wages; any other position means after-tax wages.
        tabLayout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView layout) {
                if (layout.getPos() == 0) {
                    setAfterTax(false);
                } else {
                    setAfterTax(true);
                }
            }

            @Override
            public void onTabUnselected(TableView layout) {

            }

            @Override
            public void onTabReselected(TableView layout) {

            }
        });
    }

    @Override
    public void initOther() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The base handles the calculate and reset clicks; only the city view is handled here.
        super.onClick(v);
        if (v.getId() == R.id.lb_city) {
            openCityPicker();
        }
    }

    @Override
    public int getCalculatorLayoutRes() {
        return R.layout.layout_gs_calculator;
    }

    @Override
    public int getResultLayoutRes() {
        return R.layout.layout_gs_result;
    }

    @Override
    public boolean checkInput() {
        // Checks run in order (city, wages, the two bases, then the ratio) and stop at the first
        // failure, so at most one toast shows per click.
        if (cityView.isEmpty()) {
            ToastUtils.showToast(activity, "请选择城市");
            return false;
        }
        if (wagesView.isEmpty()) {
            ToastUtils.showToast(activity, "请输入工资");
            return false;
        }
        // The presenter checks both bases from the raw text, and this method shows no toast when
        // either check fails.
        if (!presenter.validateSocialBase(socialBaseView.getText())) {
            return false;
        }
        if (!presenter.validateFundBase(fundBaseView.getText())) {
            return false;
        }
        if (ratioView.isEmpty()) {
            ToastUtils.showToast(activity, "请输入公积金缴存比例");
            return false;
        }
        return true;
    }

    @Override
    public void calculate() {
        // Result views live in the result layout, which the base inflates just before the first
        // calculate, so they are looked up once here.
        if (resultContainer == null) {
            resultContainer = findViewById(R.id.lable_content);
            afterWagesView = findViewById(R.id.vlb_after_wages);
            beforeWagesView = findViewById(R.id.vlb_befor_wages);
            taxView = findViewById(R.id.vlb_sax);
            socialInsuranceView = findViewById(R.id.vlb_sb);
            progressBar = findViewById(R.id.progressBar);
            progressBar.setMax(100);
        }
        // No parsing is done in this method; all four values go as entered text.
        presenter.computeResult(wagesView.getText(), socialBaseView.getText(), fundBaseView.getText(),
                ratioView.getText(), afterTax);
    }

    public void setCity(String city) {
        cityView.setContentStr(city);
    }

    public void setSocialBaseHint(String hint) {
        socialBaseView.setHint(hint);
    }

    public void setFundBaseHint(String hint) {
        fundBaseView.setHint(hint);
    }

    public void setRatio(String ratio) {
        ratioView.setText(ratio);
    }

    /**
     * The result setters use views found in calculate, so they need at least one calculate to have
     * run first.
     */
    public void setBeforeWages(String beforeWages) {
        beforeWagesView.setContentStr(beforeWages);
    }

    public void setAfterWages(String afterWages) {
        afterWagesView.setContentStr(afterWages);
    }

    public void setTaxText(String tax) {
        taxView.setContentStr(tax);
    }

    public void setSocialInsurance(String socialInsurance) {
        socialInsuranceView.setContentStr(socialInsurance);
    }

    public void setProgress(double percent) {
        // percent is a fraction: 0.357 becomes 35.7, which the cast truncates to 35 out of the
        // maximum of 100 set in calculate.
        progressBar.setProgress((int) (percent * 100));
    }

    public void showResults(List<ShebaoResultBeen> resultList) {
        // Old rows are removed first, so a new calculation replaces them. A null list leaves the
        // container empty and skips the scroll, while an empty list still scrolls.
        resultContainer.removeAllViews();
        if (resultList == null) {
            return;
        }
        Lable3ValueView lable3ValueView;
        for (ShebaoResultBeen been : resultList) {
            lable3ValueView = new Lable3ValueView(activity);
            lable3ValueView.setLableStr(been.getType_str());
            // Columns are self, company and total, as in the social-insurance calculator.
            lable3ValueView.setContent1Str(String.valueOf(been.getSelf_pay()));
            lable3ValueView.setContent2Str(String.valueOf(been.getCompany_pay()));
            lable3ValueView.setContent3Str(String.valueOf(been.getAll_pay()));
            ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row spans the full width, with 8 dp of padding above and below converted to
            // pixels.
            int padding = DensityUtils.dp2px(8.0F);
            lable3ValueView.setLayoutParams(params);
            lable3ValueView.setPadding(0, padding, 0, padding);
            resultContainer.addView(lable3ValueView);
        }
        // Scrolling starts only after all rows have been added.
        scrollToResult();
    }

    private void setAfterTax(boolean afterTax) {
        this.afterTax = afterTax;
        // Only the wages label follows the tab; the entered wages are left as they are.
        wagesView.setLable(ResourceUtils.getString(afterTax ? R.string.wages_after_tax : R.string.wages_befter_tax));
    }

    @Override
    public void onCitySelected(AllCityResponse.DataBean.CityConfigListBean city) {
        // The city name is shown in the view, while the presenter receives the city's pinyin.
        setCity(city.getCityName());
        presenter.onCityChanged(city.getPinyin());
    }

}
