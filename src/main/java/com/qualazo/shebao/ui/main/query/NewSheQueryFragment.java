/*
 * Runs the nationwide social insurance query entry page. It loads the login form definitions for
 * the selected city, shows one input form per definition and submits the chosen form to a query
 * page. initOther starts from the city stored in AccountManager and calls presenter.queryForm.
 * Results come back through showForm, showError and showCaptcha. showForm rebuilds inputForms, the
 * ViewFlipper children and the indicator tabs together in one order, and every lookup takes the
 * form at the selected tab position. The city picker and the query page are opened for result, and
 * onFragmentResult tells their replies apart by request code.
 */
package com.qualazo.shebao.ui.main.query;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.ui.widget.InputFormLayout;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ResourceUtils;
import unnamed.ContextCleaner;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.QueryPageStatusManager;
import unnamed.SheQueryContract;
import unnamed.SheQueryPresenter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.TrackUtils;

/**
 * 社保查询页
 * <p/>
 */

public class NewSheQueryFragment extends BaseSbFragment<SheQueryPresenter> implements View.OnClickListener, InputFormLayout.OnCodeRequestListener, SheQueryContract.SheQueryViewContract {
    private static final String TAG = "SheQueryFragment";//用于log打印
    private SlidingTabIndicatorLayout tabIndicator;
    private ViewFlipper formFlipper;
    private Button queryButton;
    private CheckBox agreeCheckBox;
    private TextView cityView, agreementView, helpView;
    /**
     * Request codes that let onFragmentResult tell a reply from the city picker (100) from one
     * from the query page (101).
     */
    private int CITY_REQUEST_CODE = 100, QUERY_REQUEST_CODE = 101;
    /**
     * Holds the forms in the same order as the flipper children and tabs; showForm clears and
     * refills it.
     */
    private List<InputFormLayout> inputForms = new ArrayList<>();
    /**
     * Area code of the current city. It is set in initOther or after a new city is picked, and
     * sent with form, captcha and submit requests.
     */
    private String adcode;
    private QueryPageStatusManager statusManager;


    @Override
    public void initVariables() {
        presenter = new SheQueryPresenter();
        pageTitle = "全国社保查询";
        pageName = "social_security_page";
    }

    @Override
    public void initView() {
    }


    @Override
    public void initHelpers() {
        super.initHelpers();
        //设置顶部导航栏样式
        statusHelper.setBarColor(R.color.white);
        statusHelper.getTitleView().setTextColor(ResourceUtils.getColor(R.color.black));
        ((TextView) statusHelper.getBackView()).setTextColor(ResourceUtils.getColor(R.color.black));
        statusHelper.getTitleView().getPaint().setFakeBoldText(true);
        statusHelper.getTitleView().setText("全国社保查询");
        statusHelper.getRightView().setTextColor(ResourceUtils.getColor(R.color.theme_color2));
        statusHelper.getRightView().setText("在线客服");
        statusHelper.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online customer service screen through Unicorn, naming this page as
                // the source of the session.
                ConsultSource source = new ConsultSource("SheQueryFragment", "全国社保查询", "测试测试");
                Unicorn.openServiceActivity(activity, "在线客服", source);
            }
        });
        TrackUtils.trackView(statusHelper.getRightView(), "customer_service_online02", pageName);
    }

    @Override
    public void initListener() {
        statusManager = new QueryPageStatusManager(rootView);

        cityView = (TextView) findViewById(R.id.tv_select_city);
        tabIndicator = (SlidingTabIndicatorLayout) findViewById(R.id.slidingtabindicator_layout);
        formFlipper = (ViewFlipper) findViewById(R.id.flipper);
        queryButton = (Button) rootView.findViewById(R.id.bt_query);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        helpView = (TextView) findViewById(R.id.tv_help);
    }

    @Override
    public void initData() {
        // When the keyboard hides, the selected tab's form is told to show its code view if its
        // inputs are filled. Nothing happens while there are no forms.
        ContextCleaner.observeKeyboard(activity, new ContextCleaner.Callback() {
            @Override
            public void onResult(boolean visible, int top) {
                if (!visible) {//键盘隐藏
                    if (inputForms.size() <= 0) return;
                    // With a single form, showForm adds no tabs. Math.max turns any negative
                    // position, for example -1, into 0, which is the first form.
                    InputFormLayout inputForm = inputForms.get(Math.max(0, tabIndicator.getSelectedPosition()));
                    inputForm.showCodeViewIfFilled();
                }
            }
        });
        cityView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        tabIndicator.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tableView) {
                // The tab position is used directly as the flipper child index, because both were
                // added in the same order.
                formFlipper.setDisplayedChild(tableView.getPos());
            }

            @Override
            public void onTabUnselected(TableView tableView) {

            }

            @Override
            public void onTabReselected(TableView tableView) {

            }
        });
        agreementView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        rootView.findViewById(R.id.bt_refresh).setOnClickListener(this);

        TrackUtils.trackView(cityView, "location_button02", pageName);
        TrackUtils.trackView(queryButton, "search_button02", pageName);
        TrackUtils.trackView(agreementView, "agreement03", pageName);
    }

    @Override
    public void initOther() {
        // With no stored city no form can be requested, so code -103 goes to showError, which also
        // clears any forms.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getCityName())) {
            cityView.setText(AccountManager.getInstance().getCityName());
            adcode = AccountManager.getInstance().getAdcode();
            presenter.queryForm(adcode);
        } else{
            showError(-103, "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_she_query;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_city:
                // Opens page 113 for a result, and its reply arrives in onFragmentResult under
                // CITY_REQUEST_CODE.
                openFragmentForResult(113, CITY_REQUEST_CODE);
                break;
            case R.id.bt_query:
                // The query button validates the current form and submits it; see submitQuery.
                submitQuery();
                break;
            case R.id.tv_help:
                DialogUtils.createDialog(activity, "不知道账号密码？", "请前往对应城市的社保查询网站或政务网站进行账号密码的获取", "确定").show();
                break;
            case R.id.tv_agreement:
                activity.openWeb("file:///android_asset/data_protocol.html");
                break;
            case R.id.bt_refresh:
                // The retry button requests the form again for the current adcode.
                presenter.queryForm(adcode);
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);

    }

    @Override
    public void onFragmentResult(Bundle args, int requestCode, int resultCode) {
        super.onFragmentResult(args, requestCode, resultCode);
        // Only successful replies that carry arguments are handled.
        if (null == args || resultCode != Activity.RESULT_OK) return;
        if (requestCode == CITY_REQUEST_CODE) {
            AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean) args.getSerializable("object");
            // Picking the city already shown changes nothing: a matching name returns before
            // adcode or the forms are touched.
            if (null == city || TextUtils.equals(city.getCityName(), cityView.getText())) return;
            adcode = city.getAdcode();
            cityView.setText(city.getCityName());
            presenter.queryForm(city.getAdcode());
        } else if (requestCode == QUERY_REQUEST_CODE) {
            Bundle bundle = getArguments();
            // After the query page returns OK, this page closes itself only if its own arguments
            // hold back set to true.
            if (null != bundle && bundle.getBoolean("back")) {
                goBack();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public void showError(int code, String msg) {
        statusManager.showStatus(code, msg, "");
        // Any non-zero code also replaces the forms with an empty list, so the previous city's
        // forms do not stay on screen. Code 0 keeps them.
        if (code != 0) showForm(new ArrayList<FormDataResponse.DataBean.FormBean>());//状态显示时不留旧城市的表单
    }

    @Override
    public void showForm(List<FormDataResponse.DataBean.FormBean> forms) {
        // All three collections are cleared first so their indexes stay aligned as the new forms
        // are added.
        inputForms.clear();//清空InputForm
        tabIndicator.removeAllTabs();
        formFlipper.removeAllViews();
        for (FormDataResponse.DataBean.FormBean formBean : forms) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            InputFormLayout inputForm = new InputFormLayout(activity, formBean, this);
            formFlipper.addView(inputForm, params);
            inputForms.add(inputForm);
        }
        // Tabs appear only for more than one form. For example, 2 forms give 2 tabs with tab 0
        // selected, while 1 form gives one flipper child and no tabs.
        if (forms.size() > 1) {
            for (FormDataResponse.DataBean.FormBean formBean : forms) {
                TableView indicatorItem = new TableView(activity);
                indicatorItem.setColorStateList(R.color.selector_text_color);
                indicatorItem.setTableStr(formBean.getTitle());
                tabIndicator.addTab(indicatorItem);
            }
            tabIndicator.selectTab(0, false);
        }
    }

    @Override
    public void showCaptcha(String url, String uuid) {
        // The captcha image URL and its uuid go to the form at the selected tab position.
        InputFormLayout inputForm = inputForms.get(Math.max(0, tabIndicator.getSelectedPosition()));
        inputForm.setCodeImage(url);
        inputForm.setExtraData(uuid);
    }

    /**
     * 检查表单并跳转查询
     */
    public void submitQuery() {
        // Checks run in order: a form exists, the agreement box is ticked (otherwise a toast asks
        // for it), and the selected form passes isValid. Any failure returns without navigating.
        if (inputForms.size() <= 0) return;//没有有效输入表单
        if (!agreeCheckBox.isChecked()) {//没有勾选协议
            ToastUtils.show(activity, "请" + ResourceUtils.getString(R.string.agreement));
            return;
        }
        InputFormLayout inputForm = inputForms.get(Math.max(0, tabIndicator.getSelectedPosition()));
        if (!inputForm.isValid()) return;//表单输入项检查未通过
        // Two JSON versions are built, one with the password and one without. The password-free
        // copy is the one written to the log below.
        String strKeepPassWord = inputForm.toJson(true);//含密码
        String strNotKeepPassWord = inputForm.toJson(false);//不含密码
        SubmitBeen submit = new SubmitBeen();
        submit.setAdcode(adcode);
        submit.setFormData(strKeepPassWord);
        submit.setMainAccount("");
        submit.setFormDataWithoutPassword(strNotKeepPassWord);
        // The query page (115) receives type 0 and the SubmitBeen under "object", and its reply
        // comes back under QUERY_REQUEST_CODE.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("object", submit);
        Logger.d(TAG, "formData----->" + strNotKeepPassWord, new Object[0]);
        openFragmentForResult(115, bundle, QUERY_REQUEST_CODE);

        // The keyboard is hidden once the query page has been opened.
        ContextCleaner.hideKeyboard(activity);
    }

    @Override
    public void onCodeRequested() {
        // Captcha requests use the current city's adcode, and the answer arrives in showCaptcha.
        presenter.loadCaptcha(adcode);
    }
}
