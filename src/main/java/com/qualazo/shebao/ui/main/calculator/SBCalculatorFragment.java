/*
 * Social-insurance contribution screen: the user picks a city and an insured type and enters
 * wages, and results come back as totals plus one row per contribution item. Choosing a city sets
 * the row label and passes the city's pinyin to SbCalculatorPresenter; picking a type forwards its
 * index through presenter.selectType. checkInput checks city, type and wages in that order, then
 * asks the presenter to validate the wage text. calculate hides the keyboard, binds the result
 * views once and passes the parsed wage to the presenter. setTotals and setResultItems write into
 * views bound by calculate, so calculate must have run first.
 */
package com.qualazo.shebao.ui.main.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.ShebaoResultBeen;
import com.qualazo.shebao.ui.widget.Lable3ValueView;
import com.tordanor.commonlibrary.ui.widget.LableEditView;
import com.tordanor.commonlibrary.ui.widget.LableView;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextCleaner;
import unnamed.DecimalMath;
import unnamed.DensityUtils;
import unnamed.PickerDefaults;
import unnamed.SbCalculatorPresenter;
import unnamed.SingleWheelPicker;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.WheelSelectListener;

public class SBCalculatorFragment extends CalculatorFragment<SbCalculatorPresenter> {


    private VerticalLableView allTotalView;
    private VerticalLableView selfTotalView;
    private VerticalLableView companyTotalView;
    private LinearLayout contentLayout;
    private LableEditView wagesEdit;
    private LableView cityView;
    private LableView typeView;
    /**
     * Created lazily by whichever of showTypeWheel and setTypeOptions runs first; both install the
     * same listener.
     */
    private SingleWheelPicker<String> typeWheel;

    public SBCalculatorFragment() {
    }

    @Override
    public void initVariables() {
        presenter = new SbCalculatorPresenter();
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("社保计算器");
        // Clears the right-side text of the title bar from the base helper.
        statusHelper.getRightView().setText("");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        super.initListener();

        wagesEdit = (LableEditView) rootView.findViewById(R.id.let_wages);

        cityView = (LableView) findViewById(R.id.lb_city);
        typeView = (LableView) findViewById(R.id.lb_type);
    }

    @Override
    public void initData() {

        // Only the city and type rows need click handling; the wage text is read when checking and
        // calculating.
        cityView.setOnClickListener(this);
        typeView.setOnClickListener(this);
    }

    @Override
    public void onCitySelected(AllCityResponse.DataBean.CityConfigListBean city) {
        // The row shows the display name, while the presenter is given the pinyin.
        setCity(city.getCityName());
        presenter.selectCity(city.getPinyin());
    }

    @Override
    public boolean checkInput() {
        if (cityView.isEmpty()) {
            ToastUtils.show(activity, "请选择城市");
            return false;
        }
        if (typeView.isEmpty()) {
            ToastUtils.show(activity, "请选择参保类型");
            return false;
        }
        if (wagesEdit.isEmpty()) {
            ToastUtils.show(activity, "请输入工资");
            return false;
        }
        // Presenter validation runs last. This method shows no toast of its own when it fails.
        if (!presenter.validateWages(wagesEdit.getText())) {
            return false;
        }

        return true;
    }

    @Override
    public void calculate() {
        // Hides the soft keyboard that the wage field may have left open.
        ContextCleaner.hideCurrentKeyboard();
        // contentLayout marks first use; the three total views are bound together with it.
        if (contentLayout == null) {
            contentLayout = (LinearLayout) findViewById(R.id.lable_content);
            allTotalView = (VerticalLableView) findViewById(R.id.vlb_allTotal);
            selfTotalView = (VerticalLableView) findViewById(R.id.vlb_selfTotal);
            companyTotalView = (VerticalLableView) findViewById(R.id.vlb_companyTotal);
        }
        // Empty wage text skips the presenter call. Text that is not a number makes Double.valueOf
        // throw NumberFormatException. For "5000", presenter.setWages receives 5000.0.
        if (!StringUtils.isEmpty(wagesEdit.getText())) {
            double wages = Double.valueOf(wagesEdit.getText());
            presenter.setWages(wages);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.lb_city:
                openCityPicker();
                break;
            case R.id.lb_type:
                showTypeWheel();
                break;
        }
    }

    /**
     * Argument order is self, company, all, which differs from the field order.
     */
    public void setTotals(String self, String company, String all) {
        selfTotalView.setContentStr(self);
        companyTotalView.setContentStr(company);
        allTotalView.setContentStr(all);
    }

    public void setResultItems(List<ShebaoResultBeen> resultBeens) {
        // Old rows are removed first so repeated calculations don't stack. A null list leaves the
        // area empty and skips scrollToResult.
        contentLayout.removeAllViews();
        if (resultBeens == null) return;
        for (ShebaoResultBeen resultBeen : resultBeens) {
            Lable3ValueView lableView = new Lable3ValueView(activity);
            // Content1, 2 and 3 carry the self, company and all payments, each rounded to 2 places
            // before being turned into text.
            lableView.setLableStr(resultBeen.getType_str());
            lableView.setContent1Str("" + DecimalMath.round(resultBeen.getSelf_pay(), 2));
            lableView.setContent2Str("" + DecimalMath.round(resultBeen.getCompany_pay(), 2));
            lableView.setContent3Str("" + DecimalMath.round(resultBeen.getAll_pay(), 2));

            ViewGroup.MarginLayoutParams paramas = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 8 dp is converted to pixels for each row and used only as top and bottom padding.
            int padding = DensityUtils.dpToPx(8.0F);
            lableView.setLayoutParams(paramas);
            lableView.setPadding(0, padding, 0, padding);
            contentLayout.addView(lableView);
        }
        scrollToResult();
    }

    private void showTypeWheel() {
        if (typeWheel == null) {
            // Starts with an empty list, so until setTypeOptions supplies options the wheel shows
            // nothing.
            typeWheel = new SingleWheelPicker<>(activity, new ArrayList<String>());
            typeWheel.setStyle(PickerDefaults.defaultStyle());
            typeWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int pos, String value) {
                    typeView.setContentStr(value);
                    // pos indexes the options most recently passed to setTypeOptions.
                    presenter.selectType(pos);
                }
            });
        }
        typeWheel.show();
    }

    public String getWages() {
        return wagesEdit.getText();
    }

    public void setWagesHint(String min, String max) {
        // The hint is the two bounds joined by a hyphen, for example "3000-20000".
        wagesEdit.setHint(min + "-" + max);
    }

    public void setCity(String city) {
        cityView.setContentStr(city);
    }

    public String getType() {
        return typeView.getContentStr();
    }

    public void setType(String type) {
        typeView.setContentStr(type);
    }

    @Override
    public void initOther() {

    }

    /**
     * Uses the same lazy creation as showTypeWheel, so options can arrive before the wheel is
     * first opened. setData replaces any earlier list.
     */
    public void setTypeOptions(List<String> options) {
        if (typeWheel == null) {
            typeWheel = new SingleWheelPicker<>(activity, new ArrayList<String>());
            typeWheel.setStyle(PickerDefaults.defaultStyle());
            typeWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int pos, String value) {
                    typeView.setContentStr(value);
                    presenter.selectType(pos);
                }
            });
        }
        typeWheel.setData(options);
    }

    @Override
    public int getCalculatorLayoutRes() {
        return R.layout.layout_sb_calculator;
    }

    @Override
    public int getResultLayoutRes() {
        return R.layout.layout_sb_calculation_result;
    }


}
