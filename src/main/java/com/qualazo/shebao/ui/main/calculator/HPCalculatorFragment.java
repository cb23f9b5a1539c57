/*
 * Mortgage calculator screen. The user picks a loan type on a tab strip: tab 0 shows only the Gjj
 * rows, tab 1 only the Sy rows, and any other tab shows both. The user enters amounts and rates,
 * then picks a term and a repayment type from one shared wheel picker. initListener binds the
 * input views and must run before initData, which wires the tabs and click listeners and fills in
 * the default rates. calculate binds the result views on first use and hands the work to
 * HpCalculatorPresenter. The public getters expose the inputs, and updateResult, driven by the
 * result tab strip, writes the presenter's figures into the result rows.
 */
package com.qualazo.shebao.ui.main.calculator;

import android.text.TextUtils;
import android.view.View;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.tordanor.commonlibrary.ui.widget.LableEditView;
import com.tordanor.commonlibrary.ui.widget.LableView;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.DecimalMath;
import unnamed.HpCalculatorPresenter;
import unnamed.PickerDefaults;
import unnamed.ResourceUtils;
import unnamed.SingleWheelPicker;
import unnamed.ToastUtils;
import unnamed.WheelSelectListener;

public class HPCalculatorFragment extends CalculatorFragment<HpCalculatorPresenter> {


    private LableView lbLoanYears;
    private LableView lbPaybackType;
    private LableView allPayback;
    private LableView allInterest;
    /**
     * Selected loan-type tab position, 0 by default. checkInput treats 0 and 1 as single loans and
     * 2 as both; updateResult and setLoanTypeVisibility send anything other than 0 or 1 to the
     * combined branch.
     */
    private int loanType;
    private LableView monthly;

    private LableEditView letGjjLoan;
    private LableEditView letSyLoan;
    private LableEditView letGjjRate;
    private LableEditView letSyRate;
    private LableView gjjInterest;
    private LableView syInterest;
    private SlidingTabIndicatorLayout slidinglayout;
    private LableView maxMonthly;
    private SlidingTabIndicatorLayout tablayout;
    private LableView monthCapital;
    /**
     * Last selected result tab, written only by the result tab listener and read back through
     * getResultTabPos.
     */
    private int resultTabPos;
    /**
     * One wheel serves every pickerType; showPicker swaps its data and its listener each time it
     * opens.
     */
    private SingleWheelPicker<String> picker;
    /**
     * The order of these arrays matters. updateResult indexes repaymentTypes by result tab, and
     * getPaybackType compares against its first entry.
     */
    private String[] loanTerms;
    private String[] gjjRates;
    private String[] syRates;
    private String[] repaymentTypes;
    /**
     * Set in initView and appended to every amount that updateResult writes.
     */
    private String unit;

    /**
     * Reads the picker option arrays at construction, before any view exists, and starts on loan
     * type 0.
     */
    public HPCalculatorFragment() {
        loanTerms = ResourceUtils.getStringArray(R.array.loan_terms);
        gjjRates = ResourceUtils.getStringArray(R.array.gjj_loan_rates);
        syRates = ResourceUtils.getStringArray(R.array.sy_loan_rates);
        repaymentTypes = ResourceUtils.getStringArray(R.array.repayment_types);
        loanType = 0;
    }

    @Override
    public void initVariables() {
        presenter = new HpCalculatorPresenter();

    }

    @Override
    public void initView() {
        unit = ResourceUtils.getString(R.string.unit1);
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("房贷计算器");
    }

    @Override
    public void initListener() {
        super.initListener();

        // letGjjRate and letSyRate are bound to the housing-fund and commercial rate fields.
        // getGjjRate and getSyRate read their text.
        slidinglayout = (SlidingTabIndicatorLayout) findViewById(R.id.slidingtabindicator_layout);
        letGjjLoan = (LableEditView) findViewById(R.id.let_gjj_loan);
        letSyLoan = (LableEditView) findViewById(R.id.let_sy_loan);
        lbLoanYears = (LableView) findViewById(R.id.lb_loan_years);
        letGjjRate = (LableEditView) findViewById(R.id.lb_gjj_rule);
        letSyRate = (LableEditView) findViewById(R.id.lb_sy_rule);
        lbPaybackType = (LableView) findViewById(R.id.lb_payback_type);


    }

    @Override
    public void initData() {
        // Switching the loan-type tab only stores the position and shows or hides input rows.
        // Results already on screen stay until calculate runs again.
        slidinglayout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tab) {
                loanType = tab.getPos();
                setLoanTypeVisibility(tab.getPos());
            }

            @Override
            public void onTabUnselected(TableView tab) {

            }

            @Override
            public void onTabReselected(TableView tab) {
            }

        });
        // The term and repayment rows open the shared picker through onClick.
        lbLoanYears.setOnClickListener(this);
        letGjjRate.setOnClickListener(this);
        letSyRate.setOnClickListener(this);
        lbPaybackType.setOnClickListener(this);
        // Default rates are written as plain text, so checkInput sees both rate fields as filled
        // unless the user clears them.
        letGjjRate.setText("3.25");
        letSyRate.setText("4.9");
        // Applies the visibility for the starting loanType without waiting for a tab event.
        setLoanTypeVisibility(loanType);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        // The term uses picker type 0 and repayment uses type 3; the chosen text goes straight
        // into the row that was tapped.
        switch (v.getId()) {
            case R.id.lb_loan_years:
                showPicker(0, lbLoanYears);
                break;
            case R.id.lb_payback_type:
                showPicker(3, lbPaybackType);
                break;

        }

    }

    @Override
    public void onCitySelected(AllCityResponse.DataBean.CityConfigListBean bean) {

    }

    @Override
    public boolean checkInput() {

        // Each amount and rate pair is checked only for the loan types that show it, so hidden
        // rows may stay empty. Loan type 2 checks Gjj before Sy. The first empty field shows a
        // toast and ends the check with false.
        if (loanType == 0 || loanType == 2) {
            if (letGjjLoan.isEmpty()) {
                ToastUtils.show(activity, "请输入公积金贷款金额");
                return false;
            }
            if (letGjjRate.isEmpty()) {
                ToastUtils.show(activity, "请选择公积金贷款利率");
                return false;
            }
        }
        if (loanType == 1 || loanType == 2) {
            if (letSyLoan.isEmpty()) {
                ToastUtils.show(activity, "请输入商业贷款金额");
                return false;
            }
            if (letSyRate.isEmpty()) {
                ToastUtils.show(activity, "请选择商业贷款利率");
                return false;
            }
        }
        // The term is required for every loan type and is checked last.
        if (lbLoanYears.isEmpty()) {
            ToastUtils.show(activity, "请选择贷款期限");
            return false;
        }
        return true;
    }


    @Override
    public void calculate() {
        // Result views live in the result layout and are bound on the first calculate, with
        // monthCapital as the marker. Until this has run once, the result setters, updateResult
        // and setResultTab would reach null fields.
        if (monthCapital == null) {
            tablayout = (SlidingTabIndicatorLayout) findViewById(R.id.slidingtabindicator_layout_result);
            monthCapital = (LableView) findViewById(R.id.lb_month_capital);
            maxMonthly = (LableView) findViewById(R.id.lb_max_monthly);
            monthly = (LableView) findViewById(R.id.lb_monthly);
            syInterest = (LableView) findViewById(R.id.lb_sy_interest);
            gjjInterest = (LableView) findViewById(R.id.lb_gjj_interest);
            allInterest = (LableView) findViewById(R.id.lb_all_interest);
            allPayback = (LableView) findViewById(R.id.lb_all_payback);
            // Select and reselect both refresh the shown result, so tapping the current tab again
            // redraws it from the presenter's latest arrays.
            tablayout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
                @Override
                public void onTabSelected(TableView tab) {
                    resultTabPos = tab.getPos();
                    updateResult(tab.getPos());
                }

                @Override
                public void onTabUnselected(TableView tab) {

                }

                @Override
                public void onTabReselected(TableView tab) {
                    resultTabPos = tab.getPos();
                    updateResult(tab.getPos());
                }
            });
        }
        // The arithmetic is delegated; this fragment only displays what the presenter's result
        // arrays hold.
        presenter.calculate();
    }

    /**
     * Only toggles visibility. Values typed into hidden rows remain in the views and are still
     * returned by the getters.
     */
    public void setLoanTypeVisibility(int pos) {
        if (pos == 0) {//公积金
            letSyLoan.setVisibility(View.GONE);
            letSyRate.setVisibility(View.GONE);
            letGjjLoan.setVisibility(View.VISIBLE);
            letGjjRate.setVisibility(View.VISIBLE);
        } else if (pos == 1) {//商业
            letSyLoan.setVisibility(View.VISIBLE);
            letSyRate.setVisibility(View.VISIBLE);
            letGjjLoan.setVisibility(View.GONE);
            letGjjRate.setVisibility(View.GONE);
        } else {//组合
            letSyLoan.setVisibility(View.VISIBLE);
            letSyRate.setVisibility(View.VISIBLE);
            letGjjLoan.setVisibility(View.VISIBLE);
            letGjjRate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pos is the repayment tab. 0 shows the monthly line from the first-results arrays, and any
     * other value shows month capital and max monthly from the second-results arrays. First arrays
     * are read as monthly, own interest, total interest, total payback. Second arrays are read as
     * month capital, max monthly, own interest, total interest, total payback.
     */
    public void updateResult(int pos) {
        if (pos == 0) {//等额本息
            monthCapital.setVisibility(View.GONE);
            maxMonthly.setVisibility(View.GONE);
            monthly.setVisibility(View.VISIBLE);
        } else {//等额本金
            monthCapital.setVisibility(View.VISIBLE);
            maxMonthly.setVisibility(View.VISIBLE);
            monthly.setVisibility(View.GONE);
        }
        // Keeps the repayment row in step with the result tab. pos must be a valid index into
        // repaymentTypes, or ArrayIndexOutOfBoundsException is thrown.
        setPaybackType(repaymentTypes[pos]);
        if (loanType == 0) {//公积金
            syInterest.setVisibility(View.GONE);
            gjjInterest.setVisibility(View.VISIBLE);

            double[] firstResults = presenter.getGjjFirstResults();
            double[] secondResults = presenter.getGjjSecondResults();

            if (pos == 0) {//等额本息
                // Each amount is rounded to 2 places, then printed through
                // BigDecimal.toPlainString to avoid exponent form. For 12345678.9, Double.toString
                // gives "1.23456789E7", while BigDecimal.valueOf(12345678.9).toPlainString() gives
                // "12345678.9".
                setMonthly(BigDecimal.valueOf(DecimalMath.round(firstResults[0], 2)).toPlainString() + unit);
                setGjjInterest(BigDecimal.valueOf(DecimalMath.round(firstResults[1], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(firstResults[2], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(firstResults[3], 2)).toPlainString() + unit);
            } else {//等额本金
                setMonthCapital(BigDecimal.valueOf(DecimalMath.round(secondResults[0], 2)).toPlainString() + unit);
                setMaxMonthly(BigDecimal.valueOf(DecimalMath.round(secondResults[1], 2)).toPlainString() + unit);
                setGjjInterest(BigDecimal.valueOf(DecimalMath.round(secondResults[2], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(secondResults[3], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(secondResults[4], 2)).toPlainString() + unit);
            }
        } else if (loanType == 1) {//商业
            syInterest.setVisibility(View.VISIBLE);
            gjjInterest.setVisibility(View.GONE);

            double[] firstResults = presenter.getSyFirstResults();
            double[] secondResults = presenter.getSySecondResults();

            if (pos == 0) {//等额本息
                setMonthly(BigDecimal.valueOf(DecimalMath.round(firstResults[0], 2)).toPlainString() + unit);
                setSyInterest(BigDecimal.valueOf(DecimalMath.round(firstResults[1], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(firstResults[2], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(firstResults[3], 2)).toPlainString() + unit);
            } else {//等额本金
                setMonthCapital(BigDecimal.valueOf(DecimalMath.round(secondResults[0], 2)).toPlainString() + unit);
                setMaxMonthly(BigDecimal.valueOf(DecimalMath.round(secondResults[1], 2)).toPlainString() + unit);
                setSyInterest(BigDecimal.valueOf(DecimalMath.round(secondResults[2], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(secondResults[3], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(secondResults[4], 2)).toPlainString() + unit);
            }
        } else {//组合
            syInterest.setVisibility(View.VISIBLE);
            gjjInterest.setVisibility(View.VISIBLE);

            // Combined loans add the Gjj and Sy figures for the shared lines but show each loan's
            // own interest separately. For example, a monthly 1200.50 plus 3000.25 shows 4200.75.
            double[] gjjFirstResults = presenter.getGjjFirstResults();
            double[] gjjSecondResults = presenter.getGjjSecondResults();
            double[] syFirstResults = presenter.getSyFirstResults();
            double[] sySecondResults = presenter.getSySecondResults();

            if (pos == 0) {//等额本息
                setMonthly(BigDecimal.valueOf(DecimalMath.round(syFirstResults[0] + gjjFirstResults[0], 2)).toPlainString() + unit);
                setGjjInterest(BigDecimal.valueOf(DecimalMath.round(gjjFirstResults[1], 2)).toPlainString() + unit);
                setSyInterest(BigDecimal.valueOf(DecimalMath.round(syFirstResults[1], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(syFirstResults[2] + gjjFirstResults[2], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(syFirstResults[3] + gjjFirstResults[3], 2)).toPlainString() + unit);
            } else {//等额本金
                setMonthCapital(BigDecimal.valueOf(DecimalMath.round(sySecondResults[0] + gjjSecondResults[0], 2)).toPlainString() + unit);
                setMaxMonthly(BigDecimal.valueOf(DecimalMath.round(sySecondResults[1] + gjjSecondResults[1], 2)).toPlainString() + unit);
                setGjjInterest(BigDecimal.valueOf(DecimalMath.round(gjjSecondResults[2], 2)).toPlainString() + unit);
                setSyInterest(BigDecimal.valueOf(DecimalMath.round(sySecondResults[2], 2)).toPlainString() + unit);
                setAllInterest(BigDecimal.valueOf(DecimalMath.round(sySecondResults[3] + gjjSecondResults[3], 2)).toPlainString() + unit);
                setAllPayback(BigDecimal.valueOf(DecimalMath.round(sySecondResults[4] + gjjSecondResults[4], 2)).toPlainString() + unit);
            }
        }
    }

    /**
     * These getters return raw view text; parsing and range checks are left to the caller.
     */
    public int getLoanType() {
        return loanType;
    }

    public String getGjjLoanAmount() {
        return letGjjLoan.getText();
    }

    public String getSyLoanAmount() {
        return letSyLoan.getText();
    }

    /**
     * Strips the 年 suffix from the picked term, so a row showing "30年" returns "30".
     */
    public String getLoanYears() {
        return lbLoanYears.getContentStr().replace("年", "");
    }

    public String getGjjRate() {
        return letGjjRate.getText();
    }

    public String getSyRate() {
        return letSyRate.getText();
    }

    /**
     * Returns 0 only when the row text equals repaymentTypes[0]; an empty row or any other text
     * gives 1.
     */
    public int getPaybackType() {
        return TextUtils.equals(lbPaybackType.getContentStr(), repaymentTypes[0]) ? 0 : 1;
    }

    public void setPaybackType(String str) {
        lbPaybackType.setContentStr(str);
    }

    public int getResultTabPos() {
        return resultTabPos;
    }

    /**
     * Selects the result tab, then scrolls to the results. tablayout is bound in calculate, so
     * this must come after it.
     */
    public void setResultTab(int resultTabPos) {
        tablayout.setCurrentTab(resultTabPos, true);
        scrollToResult();
    }

    public void setMonthCapital(String str) {
        monthCapital.setContentStr(str);
    }

    public void setMaxMonthly(String str) {
        maxMonthly.setContentStr(str);
    }

    public void setMonthly(String str) {
        monthly.setContentStr(str);
    }

    public void setSyInterest(String str) {
        syInterest.setContentStr(str);
    }

    public void setGjjInterest(String str) {
        gjjInterest.setContentStr(str);
    }

    public void setAllInterest(String str) {
        allInterest.setContentStr(str);
    }

    public void setAllPayback(String str) {
        allPayback.setContentStr(str);
    }

    /**
     * Creates the wheel once with an empty list and theme colors. Each call then loads data for
     * the pickerType: 0 is terms, 1 is Gjj rates, 2 is Sy rates and 3 is repayment types; any
     * other value keeps the previous data. The listener is replaced on every call, so a selection
     * writes only into the row that opened the picker.
     */
    public void showPicker(final int pickerType, final LableView lableView) {
        if (picker == null) {
            picker = new SingleWheelPicker<>(activity, new ArrayList<>());
            picker.setStyle(PickerDefaults.defaultStyle());
            picker.setNormalTextColor(ResourceUtils.getColor(R.color.theme_color1));
            picker.setSelectedTextColor(ResourceUtils.getColor(R.color.theme_color1));
        }
        if (pickerType == 0) {
            picker.setData(loanTerms);
        } else if (pickerType == 1) {
            picker.setData(gjjRates);
        } else if (pickerType == 2) {
            picker.setData(syRates);
        } else if (pickerType == 3) {
            picker.setData(repaymentTypes);
        }
        picker.setOnSingleWheelListener(new WheelSelectListener() {
            @Override
            public void onSelected(int pos, String value) {
                lableView.setContentStr(value);
            }
        });
        picker.show();
    }

    @Override
    public void initOther() {

    }

    @Override
    public int getCalculatorLayoutRes() {
        return R.layout.layout_hp_calculator;
    }

    @Override
    public int getResultLayoutRes() {
        return R.layout.layout_hp_result;
    }


}
