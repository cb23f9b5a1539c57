/*
 * Shows a person's social-security details from the account's stored SocialDataBean: the name as
 * title, the medical and pension balances, the pay base, the last payment and the last query time.
 * An optional banner carousel comes in through the arguments. Buttons open bill, detail, chat and
 * WeChat pages, and refresh opens a result page, with a captcha popup first when the record asks
 * for one. When the refresh page returns OK, the stored record is re-read and the fields are
 * refilled, or a popup offers a new query if the refresh failed. showBanners starts the carousel
 * loop, onResume restarts it and onPause pauses it.
 */
package com.qualazo.shebao.ui.main.shebaodetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.List;

import unnamed.BannerViewHolder;
import unnamed.CaptchaVerificationPopup;
import unnamed.ContextCleaner;
import unnamed.HolderCreator;
import unnamed.HomeBannerHolder;
import unnamed.RefreshPopupWindow;
import unnamed.SocialListContract;
import unnamed.SocialListPresenter;
import unnamed.ColorTextUtils;
import unnamed.ToastUtils;
import unnamed.TrackUtils;
import unnamed.AccountManager;
import unnamed.VerificationPopup;

public class SBDetailFragment extends BaseSbFragment<SocialListPresenter> implements
        View.OnClickListener, SocialListContract.SocialListViewContract,
        VerificationPopup.OnSmsVerifyListener,
        CaptchaVerificationPopup.OnCaptchaVerifyListener {
    private static final String TAG = "SBDetailFragment";
    private Button refreshButton;
    /**
     * The record shown on the page; initView reads it from AccountManager while it is still null,
     * and a successful refresh replaces it.
     */
    private SocialDataBean socialData;


    private VerificationPopup verificationPopup;
    /**
     * Captcha popup that refresh shows when the record's code image flag is 1; the code entered in
     * it arrives in onVerify.
     */
    private CaptchaVerificationPopup popupRefresh;
    private VerticalLableView hospitalMoneyView;
    private VerticalLableView oldMoneyView;
    private VerticalLableView payBaseView;
    private TextView queryTimeView;
    private VerticalLableView lastPayView;
    private TextView payBillView;
    private TextView pensionView;
    private TextView medicalView;
    private TextView selfView;
    private MZBannerView<HomeResponse.DataBean.BannerListBean> bannerView;
    private View callView;
    private View wxView;
    /**
     * Banner data from the arguments; when null or empty, showBanners hides the carousel.
     */
    private List<HomeResponse.DataBean.BannerListBean> bannerList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sbdetail;
    }

    /**
     * 给部分成员添加初始值
     */
    @Override
    public void initVariables() {
        presenter = new SocialListPresenter();
        pageTitle = "社保详情";
        // pageName is also the page tag passed with every tracked view in initData.
        pageName = "socialData_page";
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        // The banners arrive as a serializable list under "object"; without arguments the list is
        // null.
        bannerList = arguments == null ? null : (List<HomeResponse.DataBean.BannerListBean>) arguments.getSerializable("object");

        // The stored record is read only when none is held yet, so a record that is already set is
        // kept.
        if (socialData == null) {
            socialData = AccountManager.getInstance().getSocialData();
        }
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
    }


    /**
     * 初始化View，可以进行的操作有：findViewById，setListener，new操作等，可以先把某些及其对应代码封装成函数，也可以稍微精简代码方便修改
     */
    @Override
    public void initListener() {
        refreshButton = findViewById(R.id.bt_sb_refresh);
        hospitalMoneyView = findViewById(R.id.tv_hospital_money);
        oldMoneyView = findViewById(R.id.tv_old_money);
        payBaseView = findViewById(R.id.tv_pay_base);
        queryTimeView = findViewById(R.id.tv_query_time);
        lastPayView = findViewById(R.id.tv_last_pay);

        payBillView = rootView.findViewById(R.id.tv_pay_bill);
        pensionView = rootView.findViewById(R.id.tv_pension);
        medicalView = rootView.findViewById(R.id.tv_medical);
        selfView = rootView.findViewById(R.id.tv_self);

        bannerView = findViewById(R.id.bannerView);

        callView = findViewById(R.id.v_call);
        wxView = findViewById(R.id.v_wx);

        // Both popups are created here and given their listeners in initData, so initListener must
        // run first.
        verificationPopup = new VerificationPopup(activity);
        popupRefresh = new CaptchaVerificationPopup(activity);
    }

    @Override
    public void initData() {
        // 埋点
        TrackUtils.track(refreshButton, "refresh_button", pageName);
        // Each tracked view is tagged with an event name and pageName; the wx view is not tracked.
        TrackUtils.track(selfView, "personal_insurance_information", pageName);
        TrackUtils.track(medicalView, "search_healthcare_account02", pageName);
        TrackUtils.track(pensionView, "search_pension_account02", pageName);
        TrackUtils.track(payBillView, "payment_details", pageName);
        TrackUtils.track(callView, "customer_service_online03", pageName);


        refreshButton.setOnClickListener(this);
        pensionView.setOnClickListener(this);
        payBillView.setOnClickListener(this);
        medicalView.setOnClickListener(this);
        selfView.setOnClickListener(this);

        callView.setOnClickListener(this);
        wxView.setOnClickListener(this);

        verificationPopup.setOnVerifyListener(this);
        popupRefresh.setOnVerifyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sb_refresh://刷新

                // With flag 1 the captcha popup collects a code first and calls onVerify
                // afterwards. Any other value calls onVerify at once with an empty code.
                if (socialData.getCodeImage() ==1){
                    popupRefresh.showAtLocation(rootView, Gravity.TOP, 0, 0);
                }else {
                    onVerify("");
                }

                break;
            case R.id.tv_pay_bill://缴费流水
                openFragment(105);
                break;
            case R.id.tv_pension://养老金账单
                openFragment(106);
                break;
            case R.id.tv_medical://医保账单
                openFragment(107);
                break;
            case R.id.tv_self://个人参保信息
                // Personal info receives the whole record under "object"; the three bill pages
                // open with no arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", socialData);
                openFragment(108, bundle);
                break;
            case R.id.v_call:
                ConsultSource source = new ConsultSource("SBDetailFragment", "全国社保查询", "测试测试");
                Unicorn.openServiceActivity(activity, "在线客服", source);
                break;
            case R.id.v_wx:
                ColorTextUtils.openWechat(activity);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: every resume calls startBannerLoop and every pause calls stopBannerLoop
        // on the banner.
        startBannerLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerLoop();
    }

    @Override
    public void initOther() {
        // Fields and banners are filled only when a record exists. Without one, the page shows an
        // error toast and leaves.
        if (socialData != null) {
            fillData(socialData.getName(),
                    socialData.getMedicalAccount(),
                    socialData.getPensionAccount(),
                    socialData.getCardinalNumber(),
                    socialData.getLastUpdate(),
                    socialData.getLastPay());
            showBanners(bannerList);
        } else {
            ToastUtils.show(activity, "数据出错");
            goBack();
        }
    }

    public void showBanners(List<HomeResponse.DataBean.BannerListBean> bannerList) {
        // A null or empty list pauses the carousel and hides it; startBannerLoop and
        // stopBannerLoop then do nothing, because both check visibility.
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // The clicked position indexes the same list that was given to setPages, so
                    // the matching banner's URL opens.
                    activity.openWeb(bannerList.get(position).getUrl());
                }
            });

            bannerView.setPages(bannerList, new HolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new HomeBannerHolder(true);
                }
            });
            // Looping is turned on only for two or more banners. startBannerLoop checks the same size
            // before calling start().
            if (bannerList.size() > 1) {
                bannerView.setCanLoop(true);
                bannerView.start();
            } else {
                bannerView.setCanLoop(false);
            }
        } else {
            bannerView.pause();
            bannerView.setVisibility(View.GONE);
        }
    }


    private void fillData(String name,
                          String hospitalMoney,
                          String oldMoney,
                          String payBase,
                          String refreshTime,
                          String lastPay) {
        // The person's name replaces the page title.
        statusHelper.getTitleView().setText(name);
        // Money values get the 元 unit through formatWithUnit. Both dates go through formatDate,
        // and the refresh time is prefixed with a label.
        hospitalMoneyView.setContentStr(ColorTextUtils.formatWithUnit(hospitalMoney, "元"));
        oldMoneyView.setContentStr(ColorTextUtils.formatWithUnit(oldMoney, "元"));
        payBaseView.setContentStr(ColorTextUtils.formatWithUnit(payBase, "元"));
        lastPayView.setContentStr(ColorTextUtils.formatDate(lastPay));
        queryTimeView.setText("上次查询时间: " + ColorTextUtils.formatDate(refreshTime));
    }


    @Override
    public void onVerify(String code) {
        // 验证码刷新成功
        ContextCleaner.dismissKeyboard(activity);
        popupRefresh.dismiss();
        // Builds the refresh request: type 1, the record id as a string, the entered code in arg1
        // (empty when no captcha was needed), and a SubmitBeen with the record's adcode and main
        // account. The reply returns under request code 100.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("socialId", "" + socialData.getId());
        bundle.putString("arg1", code);
        SubmitBeen submitBean = new SubmitBeen();
        submitBean.setAdcode(socialData.getAdcode());
        submitBean.setMainAccount(socialData.getMainAccount());
        bundle.putSerializable("object", submitBean);
        openFragmentForResult(115, bundle, 100);
    }

    @Override
    public void onSmsVerify(String token) {
    }


    @Override
    public void onFragmentResult(Bundle data, int requestCode, int resultCode) {
        super.onFragmentResult(data, requestCode, resultCode);
        // Only OK results are handled; the refresh page reports success as the boolean arg1.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 100) {
            if (data.getBoolean("arg1")) {
                ToastUtils.show(activity, "刷新成功");
                // On success the record is read again from AccountManager and the fields are
                // refilled; the banners are not rebuilt.
                socialData = AccountManager.getInstance().getSocialData();
                fillData(socialData.getName(),
                        socialData.getMedicalAccount(),
                        socialData.getPensionAccount(),
                        socialData.getCardinalNumber(),
                        socialData.getLastUpdate(),
                        socialData.getLastPay());
            } else {
                // On failure a popup offers to start a new query; its submit opens page 103 with
                // true as the third argument.
                RefreshPopupWindow submitPopup = new RefreshPopupWindow(activity);
                submitPopup.setOnSubmitClickListener(new RefreshPopupWindow.OnSubmitClickListener() {
                    @Override
                    public void onSubmit() {
                        //提交
                        openFragment(103, null, true);
                    }
                });
                submitPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
        }
    }


    private void startBannerLoop() {
        // The loop starts only for a visible carousel with two or more banners, the same size rule
        // that showBanners uses.
        if (bannerView.getVisibility() == View.VISIBLE && bannerList != null && bannerList.size() > 1) {
            bannerView.start();
        }
    }

    private void stopBannerLoop() {
        // Only a visible carousel is paused; a hidden one was already paused in showBanners.
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.pause();
        }
    }
}
