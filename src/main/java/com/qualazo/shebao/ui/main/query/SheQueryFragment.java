/*
 * Shows a national social-security query page. It loads the query forms for a chosen city through
 * SheQueryPresenter, builds one form view per form with matching tabs, and hands the filled form
 * to a result page. The city comes from AccountManager at start or from a picker opened for a
 * result, and each change stores adcode and asks the presenter for forms again. The presenter
 * answers through showForm, showError and showCaptcha. showCaptcha and submitQuery both act on the
 * form at the selected tab index, so formItems, the flipper children and the tabs must stay in the
 * same order. initData and initOther use the views and statusManager that initListener sets up, so
 * initListener must run before them.
 */
package com.qualazo.shebao.ui.main.query;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.tordanor.commonlibrary.base.BaseFragment;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;
import unnamed.IdCardForm;
import unnamed.QueryFormView;
import unnamed.QueryPageStatusManager;
import unnamed.SheQueryContract;
import unnamed.SheQueryPresenter;
import unnamed.SocialCardForm;
import unnamed.SocialSecurityForm;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AccountManager;

/**
 * 社保查询
 **/
@Deprecated
public class SheQueryFragment extends BaseFragment<SheQueryPresenter> implements
        View.OnClickListener, SheQueryContract.SheQueryViewContract, QueryFormView.VerificationListener {
    private static final String TAG = "SheQueryFragment";

    private TextView cityView;

    private ViewFlipper formFlipper;
    private SlidingTabIndicatorLayout tabIndicator;

    private Button queryButton;
    private CheckBox agreeCheckBox;

    /**
     * Area code of the current city, set in initOther or from the picker result and sent with the
     * form, captcha and submit requests. It stays null when no city is stored and none has been
     * picked.
     */
    private String adcode;

    /**
     * Marks a city picker result in onFragmentResult; it must differ from queryRequestCode so the
     * two results are not confused.
     */
    private int cityRequestCode = 100;

    /**
     * Index i is the form in flipper child i and in tab i. showForm adds all three in the same
     * order, and showCaptcha and submitQuery look a form up by the selected tab position.
     */
    private List<QueryFormView> formItems = new ArrayList<>();
    /**
     * Shows coded status states over the page; showError relies on it, so it must exist before any
     * presenter callback arrives.
     */
    private QueryPageStatusManager statusManager;
    /**
     * Marks the result of the query page that submitQuery opens.
     */
    private int queryRequestCode = 101;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_she_query;
    }

    @Override
    public void initVariables() {
        presenter = new SheQueryPresenter();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initHelpers() {
        super.initHelpers();

        // Styles the title bar with a white background, a black bold title and back text, and a
        // right-hand text action that opens the customer-service chat.
        statusHelper.setBackgroundColorRes(R.color.white);
        statusHelper.getTitleView().setTextColor(ResourceUtils.getColor(R.color.black));
        ((TextView) statusHelper.getBackView()).setTextColor(ResourceUtils.getColor(R.color.black));
        statusHelper.getTitleView().getPaint().setFakeBoldText(true);
        statusHelper.getTitleView().setText("全国社保查询");
        statusHelper.getRightView().setTextColor(ResourceUtils.getColor(R.color.theme_color2));
        statusHelper.getRightView().setText("在线客服");
        statusHelper.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consult source carries this page's tag and title and is passed to the chat
                // screen together with the screen title.
                ConsultSource source = new ConsultSource("SheQueryFragment", "全国社保查询", "测试测试");
                Unicorn.openServiceActivity(activity, "在线客服", source);
            }
        });
    }


    @Override
    public void initListener() {
        statusManager = new QueryPageStatusManager(rootView);
        cityView = findViewById(R.id.tv_select_city);
        tabIndicator = findViewById(R.id.slidingtabindicator_layout);

        formFlipper = findViewById(R.id.flipper);
        queryButton = rootView.findViewById(R.id.bt_query);
        agreeCheckBox = findViewById(R.id.cb_agree);
    }

    @Override
    public void initData() {
        cityView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        rootView.findViewById(R.id.bt_refresh).setOnClickListener(this);

        tabIndicator.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tab) {
                // The tab position doubles as the flipper child index, because showForm adds views
                // and tabs in the same order.
                formFlipper.setDisplayedChild(tab.getPos());
            }

            @Override
            public void onTabUnselected(TableView tab) {

            }

            @Override
            public void onTabReselected(TableView tab) {

            }
        });
    }

    @Override
    public void initOther() {
        // With a stored city, the page shows its name and loads its forms at once. Otherwise it
        // shows status -103 with no message, and showError then clears any forms.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getCityName())) {
            cityView.setText(AccountManager.getInstance().getCityName());
            adcode = AccountManager.getInstance().getAdcode();
            presenter.queryForm(adcode);
        } else {
            showError(-103, "");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Query submits the selected form. The city label opens a picker whose result returns
        // under cityRequestCode. Refresh reloads the forms for the current adcode.
        switch (id) {
            case R.id.bt_query:
                //查询
                submitQuery();
                break;
            case R.id.tv_select_city:
                openFragmentForResult(113, cityRequestCode);
                break;
            case R.id.bt_refresh:
                presenter.queryForm(adcode);
                break;
        }
    }

    @Override
    public void onUserVisible(boolean firstTime) {
        super.onUserVisible(firstTime);
    }

    @Override
    public void onFragmentResult(Bundle data, int requestCode, int resultCode) {
        super.onFragmentResult(data, requestCode, resultCode);
        // Results that are cancelled or carry no data are ignored for both request codes.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == cityRequestCode) {
            // The picker returns the chosen city as a serializable under "object"; a null city
            // leaves the current one in place.
            AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean) data.getSerializable("object");
            if (city != null) {
                adcode = city.getAdcode();
                cityView.setText(city.getCityName());
                presenter.queryForm(city.getAdcode());
            }
        } else if (requestCode == queryRequestCode) {
            // After the query page returns OK, this fragment closes itself only if its own
            // arguments hold back=true; getBoolean gives false when the key is absent.
            Bundle arguments = getArguments();

            if (arguments != null) {
                boolean isBack = arguments.getBoolean("back");
                if (isBack) {
                    goBack();
                }
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        // Any code other than 0 also empties the forms and tabs, so the old city's form is never
        // left under a status message; code 0 keeps them.
        statusManager.showStatus(code, message, "");
        if (code != 0) showForm(new ArrayList<FormDataResponse.DataBean.FormBean>());//状态显示时不留旧城市的表单
    }

    @Override
    public void showForm(List<FormDataResponse.DataBean.FormBean> bean) {
        // All three parallel structures are cleared first, so a new city's forms replace the old
        // ones instead of adding to them. An empty list leaves the page with no forms.
        formItems.clear();
        tabIndicator.removeAllTabs();
        formFlipper.removeAllViews();

        //动态生成，和tab
        for (FormDataResponse.DataBean.FormBean formBean : bean) {
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            QueryFormView formView = null;
            // The form type picks the view class: 1, 2 and 3 map to IdCardForm, SocialCardForm and
            // SocialSecurityForm.
            if (formBean.getType() == 1) {
                formView = new IdCardForm(activity, formBean);
            } else if (formBean.getType() == 2) {
                formView = new SocialCardForm(activity, formBean);
            } else if (formBean.getType() == 3) {
                formView = new SocialSecurityForm(activity, formBean);
            }
            formFlipper.addView(formView.getRootView(), layoutParam);
            formItems.add(formView);
            // Each form reports its verification click back through onCodeRequested.
            formView.setOnVerificationClickListener(this);
        }

        // Tabs are built only for two or more forms. With a single form no tab is added, and the
        // Math.max in showCaptcha and submitQuery clamps a negative selected position to 0, the
        // only form.
        if (bean.size() > 1) {
            for (FormDataResponse.DataBean.FormBean formBean : bean) {
                TableView tab = new TableView(activity);
                tab.setColorStateList(R.color.selector_text_color);
                tab.setTableStr(formBean.getTitle());
                tabIndicator.addTab(tab);
            }

            tabIndicator.selectTab(0, false);
        }
    }

    @Override
    public void showCaptcha(String captchaUrl, String key) {
        //更新当前的,且是选中的
        int pos = Math.max(0, tabIndicator.getSelectedPosition());
        // Math.max turns a negative position into 0 (for example, -1 becomes 0), and the captcha
        // image goes only to that one form.
        QueryFormView queryFormView = formItems.get(pos);
        queryFormView.setVerificationImage(captchaUrl);
    }

    /**
     * 执行查询
     */
    public void submitQuery() {
        // With no forms loaded this returns before the agreement check, so no toast is shown.
        if (formItems.size() <= 0) return;
        if (!agreeCheckBox.isChecked()) {
            //必须同意协议
            ToastUtils.show(activity, "必须" + ResourceUtils.getString(R.string.agreement));
            return;
        }

        //校验表单然后提交
        int pos = Math.max(0, tabIndicator.getSelectedPosition());
        QueryFormView queryFormView = formItems.get(pos);
        // Only a form that passes its own validate is sent; a failing form stays on screen and no
        // request is made.
        boolean validate = queryFormView.validate();
        if (validate) {
            String formData = queryFormView.buildJson();

            // The submit bean carries the city adcode and the form's JSON. The result page
            // receives it under "object" with type 0, and its reply returns under
            // queryRequestCode.
            SubmitBeen submit = new SubmitBeen();
            submit.setAdcode(adcode);
            submit.setFormData(formData);

            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putSerializable("object", submit);
            openFragmentForResult(115, bundle, queryRequestCode);
        }
    }

    @Override
    public void onCodeRequested() {
        // A form's verification click asks the presenter for a fresh captcha for the current city;
        // the image comes back through showCaptcha.
        presenter.loadCaptcha(adcode);
    }
}
