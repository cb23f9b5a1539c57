/*
 * Pension estimate screen: the user picks a city, insured type, sex and birth year and enters
 * wages. calculate then passes the sex index, wage text and birth-year text to
 * YlCalculatorPresenter. Choosing a city sets the label, passes the pinyin to the presenter and
 * asks it to load average wages by adcode. Each wheel is created on first use and writes its
 * choice into its row. The sex wheel also stores the picked index in sexIndex, and the type wheel
 * forwards its index to the presenter. Results come back through setRetireTime and setYlMonth,
 * which use views bound by calculate.
 */
package com.qualazo.shebao.ui.main.calculator;

import android.view.View;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.tordanor.commonlibrary.ui.widget.LableEditView;
import com.tordanor.commonlibrary.ui.widget.LableView;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateTimeUtil;
import unnamed.PickerDefaults;
import unnamed.ResourceUtils;
import unnamed.SingleWheelPicker;
import unnamed.ToastUtils;
import unnamed.WheelSelectListener;
import unnamed.YlCalculatorPresenter;

public class YLCalculatorFragment extends CalculatorFragment<YlCalculatorPresenter> {


    private LableView birthdayView;
    private LableView cityView;
    private LableView typeView;
    private VerticalLableView retireTimeView;
    private VerticalLableView ylMonthView;
    private LableView sexView;
    private LableEditView wagesEdit;
    /**
     * -1 until the sex wheel reports a choice. The same listener fills sexView, so a non-empty sex
     * row means an index has been picked.
     */
    private int sexIndex = -1;
    private SingleWheelPicker<String> birthdayWheel;
    private SingleWheelPicker<String> sexWheel;
    /**
     * Built by showTypeWheel or prepareTypeWheel, whichever runs first, with identical setup.
     */
    private SingleWheelPicker<String> typeWheel;

    public YLCalculatorFragment() {
    }

    @Override
    public void initVariables() {
        presenter = new YlCalculatorPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText("养老金计算器");
    }

    @Override
    public void initListener() {
        super.initListener();

        birthdayView = (LableView) findViewById(R.id.lb_birthday);
        cityView = (LableView) findViewById(R.id.lb_city);
        sexView = (LableView) findViewById(R.id.lb_sex);
        typeView = (LableView) findViewById(R.id.lb_type);
        wagesEdit = (LableEditView) findViewById(R.id.let_wages);

    }

    @Override
    public void initData() {

        birthdayView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lb_birthday:
                showBirthdayWheel();
                break;
            case R.id.lb_sex:
                showSexWheel();
                break;
            case R.id.lb_type:
                showTypeWheel();
                break;
            case R.id.lb_city:
                openCityPicker();
                break;
        }
    }

    @Override
    public void onCitySelected(AllCityResponse.DataBean.CityConfigListBean city) {
        setCity(city.getCityName());
        presenter.selectCity(city.getPinyin());
        // The presenter's city is keyed by pinyin, while average wages are loaded by adcode, so
        // the bean must carry both.
        presenter.loadAverageWages(city.getAdcode());
    }

    @Override
    public boolean checkInput() {
        // Checks run in screen order and stop at the first empty row, each with its own toast.
        // Wage text is only checked for being non-empty here, not parsed.
        if (cityView.isEmpty()) {
            ToastUtils.show(activity, "请选择城市");
            return false;
        } else if (typeView.isEmpty()) {
            ToastUtils.show(activity, "请输入参保类型");
            return false;
        } else if (sexView.isEmpty()) {
            ToastUtils.show(activity, "请选择性别");
            return false;
        } else if (birthdayView.isEmpty()) {
            ToastUtils.show(activity, "请选择出生年月");
            return false;
        } else if (wagesEdit.isEmpty()) {
            ToastUtils.show(activity, "请输入工资");
            return false;
        }
        return true;
    }

    @Override
    public void calculate() {
        // Result views are bound on the first calculate, so setRetireTime and setYlMonth would
        // reach null fields if called before it.
        if (retireTimeView == null) {
            retireTimeView = (VerticalLableView) findViewById(R.id.vlb_retire_time);
            ylMonthView = (VerticalLableView) findViewById(R.id.vlb_ylmony_month);
        }

        // Inputs go to the presenter as raw strings plus the sex index; birthdayView holds a year
        // picked from the wheel, not a full date.
        presenter.calculate(sexIndex, wagesEdit.getText(), birthdayView.getContentStr());
    }


    public void showBirthdayWheel() {
        if (birthdayWheel == null) {
            // Years run from the current year back 99 years, newest first. With currentYear Y the
            // list is Y, Y-1, … Y-99, 100 entries in all. It is built once, so it does not change
            // for the life of the wheel.
            List<String> birthdays = new ArrayList<>();
            int currentYear = DateTimeUtil.currentYear();
            for (int i = 0; i < 100; i++) {
                birthdays.add("" + (currentYear - i));
            }
            birthdayWheel = new SingleWheelPicker<>(activity, birthdays);
            birthdayWheel.setStyle(PickerDefaults.defaultStyle());
            birthdayWheel.setSelectedTextColor(ResourceUtils.getColor(R.color.theme_color1));
            birthdayWheel.setNormalTextColor(ResourceUtils.getColor(R.color.theme_color1));

            birthdayWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int itemIndex, String selectItem) {
                    birthdayView.setContentStr(selectItem);
                }
            });
        }

        birthdayWheel.show();
    }

    public void setCity(String cityName) {
        cityView.setContentStr(cityName);
    }

    public void setType(String type) {
        typeView.setContentStr(type);
    }

    public void showSexWheel() {
        if (sexWheel == null) {
            // Options come from the sexs array, so sexIndex is a position in that array.
            sexWheel = new SingleWheelPicker<>(activity, ResourceUtils.getStringArray(R.array.sexs));
            sexWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int pos, String selectItem) {
                    sexView.setContentStr(selectItem);
                    sexIndex = pos;
                }
            });
            sexWheel.setNormalTextColor(ResourceUtils.getColor(R.color.theme_color1));
            sexWheel.setSelectedTextColor(ResourceUtils.getColor(R.color.theme_color1));
            sexWheel.setStyle(PickerDefaults.defaultStyle());
        }

        sexWheel.show();
    }

    public void showTypeWheel() {
        if (typeWheel == null) {
            // Initial data is whatever aliases the presenter holds when the wheel is created.
            typeWheel = new SingleWheelPicker<>(activity, presenter.getSocialSecurityAliases());
            typeWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int pos, String selectItem) {
                    typeView.setContentStr(selectItem);
                    // pos indexes the alias list set when the wheel was last opened.
                    presenter.selectSocialSecurity(pos);
                }
            });
            typeWheel.setStyle(PickerDefaults.defaultStyle());

            typeWheel.setNormalTextColor(ResourceUtils.getColor(R.color.theme_color1));
            typeWheel.setSelectedTextColor(ResourceUtils.getColor(R.color.theme_color1));
        }

        // Data is reloaded on every open, so aliases the presenter gains after creation still
        // appear.
        typeWheel.setData(presenter.getSocialSecurityAliases());
        typeWheel.show();
    }

    public void setRetireTime(String retireTime) {
        retireTimeView.setContentStr(retireTime);
    }

    public void setYlMonth(String ylmonth) {
        ylMonthView.setContentStr(ylmonth);
        // scrollToResult is triggered here but not in setRetireTime, so the retire time should be
        // set before the monthly amount.
        scrollToResult();
    }

    @Override
    public void initOther() {

    }

    /**
     * Builds the type wheel without showing it; showTypeWheel later reuses it and only refreshes
     * its data.
     */
    public void prepareTypeWheel() {
        if (typeWheel == null) {
            typeWheel = new SingleWheelPicker<>(activity, presenter.getSocialSecurityAliases());
            typeWheel.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int pos, String selectItem) {
                    typeView.setContentStr(selectItem);
                    presenter.selectSocialSecurity(pos);
                }
            });
            typeWheel.setStyle(PickerDefaults.defaultStyle());
            typeWheel.setNormalTextColor(ResourceUtils.getColor(R.color.theme_color1));
            typeWheel.setSelectedTextColor(ResourceUtils.getColor(R.color.theme_color1));
        }
    }

    @Override
    public int getCalculatorLayoutRes() {
        return R.layout.layout_yl_calculator;
    }

    @Override
    public int getResultLayoutRes() {
        return R.layout.layout_yl_calculation_result;
    }

}
