/*
 * Provides the base screen for calculators: one layout with a scroll view and two view stubs,
 * filled with layouts chosen by the subclass. The input stub is inflated in initListener. The
 * result stub is inflated only on the first calculate click whose checkInput passes, and calculate
 * then runs on every valid click. The city picker is opened with request code 100, and its reply
 * goes to onCitySelected. Subclasses supply both layouts, the input check, the calculation and the
 * city handling.
 */
package com.qualazo.shebao.ui.main.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ScrollView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

import unnamed.CalculatorContract;
import unnamed.CalculatorPresenter;
import unnamed.ContextCleaner;
import unnamed.ToastUtils;

/**
 * Description  : 计算器界面
 */
public abstract class CalculatorFragment<P extends CalculatorPresenter> extends BaseSbFragment<P>
        implements View.OnClickListener, CalculatorContract.View {

    /**
     * This flag is set once the result stub has been inflated. It guards against a second inflate,
     * which a ViewStub does not allow because it leaves the hierarchy after the first.
     */
    private boolean resultShown;

    private ViewGroup resultLayout;

    private ViewGroup inputLayout;
    private ViewStub resultStub;
    private ViewStub calculatorStub;

    private Button calculateButton;
    protected View resetView;
    protected ScrollView scrollView;

    @Override
    public void initListener() {
        calculatorStub = rootView.findViewById(R.id.stub_calculator);
        resultStub = rootView.findViewById(R.id.stub_result);
        calculatorStub.setLayoutResource(getCalculatorLayoutRes());
        // The input layout is inflated now, so layout_put can be found below. The result stub only
        // gets its layout resource and stays uninflated.
        calculatorStub.inflate();
        inputLayout = rootView.findViewById(R.id.layout_put);
        resultStub.setLayoutResource(getResultLayoutRes());
        resultLayout = rootView.findViewById(R.id.layout_result);
        calculateButton = rootView.findViewById(R.id.bt_calculator);
        resetView = rootView.findViewById(R.id.v_re_calculation);
        scrollView = findViewById(R.id.scrollView);

        resetView.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_calculator: {
                // 计算
                if (checkInput()) {
                    // show result layout
                    if (!resultShown) {
                        // This branch runs only once: the result view is made visible and
                        // inflated, and the button text switches to the recalculation label.
                        resultLayout.setVisibility(View.VISIBLE);
                        resultStub.inflate();
                        calculateButton.setText(R.string.re_calculation);
                        resultShown = true;
                    }
                    // calculate runs after the inflate, so subclasses can look up result views
                    // inside it.
                    calculate();
                }
                break;
            }
            case R.id.v_re_calculation: {
                // The reset view only scrolls back to the top of the form; the entered inputs keep
                // their values.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            }
            default:
                break;
        }
    }

    private void setResultVisible(boolean visible) {
        inputLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        calculateButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        resetView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void openCityPicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("arg1", 1);
        // Request code 100 must match the case handled in onFragmentResult.
        openFragmentForResult(113, bundle, 100);
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
    }

    @Override
    public void onFragmentResult(Bundle data, int requestCode, int resultCode) {
        super.onFragmentResult(data, requestCode, resultCode);
        // Null data or any other result code is ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    Serializable serializable = data.getSerializable("object");
                    if (serializable != null) {
                        // The cast assumes the picker returned a CityConfigListBean; any other
                        // Serializable type throws ClassCastException here.
                        AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean) serializable;
                        onCitySelected(city);
                    } else {
                        // An OK result without an "object" entry shows a toast asking the user to
                        // pick the city again.
                        ToastUtils.showToast(activity, "获取城市信息错误，请重新选择");
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calculator;
    }

    /**
     * This is the layout inflated into the input stub during initListener.
     */
    public abstract int getCalculatorLayoutRes();

    public abstract int getResultLayoutRes();

    /**
     * Returning false leaves the result area as it was and skips calculate.
     */
    public abstract boolean checkInput();

    /**
     * Called after the result layout exists, on every calculate click that passes checkInput.
     */
    public abstract void calculate();

    public abstract void onCitySelected(AllCityResponse.DataBean.CityConfigListBean city);

    /**
     * The keyboard is hidden, then the view scrolls to the result area after 250 ms. The top is
     * read after the delay, once the result area just made visible has been laid out.
     */
    public void scrollToResult() {
        ContextCleaner.hideKeyboard(activity);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, resultLayout.getTop());
            }
        }, 250);
    }

}
