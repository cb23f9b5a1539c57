/*
 * Shows the account holder's header (avatar, name, masked phone) and a set of menu rows, and
 * routes their clicks to login, help, sharing or numbered fragments. initListener looks up the
 * views that initData then registers with onClick, so the lookups must happen first. The fragment
 * keeps its last drawn login state in loggedIn. showLoginState redraws the header only when
 * AccountManager disagrees with that state, and it runs on every resume and after a successful
 * login result. Share starts are reported to the analytics library through trackShare.
 */
package com.qualazo.shebao.ui.main.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.login.LoginActivity;
import com.tordanor.commonlibrary.ui.widget.LableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.BlankContract;
import unnamed.BlankPresenter;
import unnamed.ColorTextUtils;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtils;
import unnamed.TrackUtils;

public class MeFragment extends BaseSbFragment<BlankPresenter> implements View.OnClickListener, BlankContract.View {
    private static final String TAG = "MeFragment";
    private ViewGroup loginHeader;
    private ImageView headerImage;
    private TextView nameText;
    private TextView phoneText;
    private ImageView settingsButton;
    private LableView socialDataView;
    private LableView shareAppView;
    private LableView helpView;
    private LableView aboutUsView;
    /**
     * Last login state drawn into the header. Because it starts false, the first showLoginState
     * call redraws only when the account is already logged in, and otherwise leaves the views as
     * inflated.
     */
    private boolean loggedIn = false;

    @Override
    public void initVariables() {
        this.presenter = new BlankPresenter();
        this.pageTitle = "我的";
        this.pageName = "my_page";
    }

    @Override
    public void initView() {
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        StatusBarUtils.setBarColor(this.rootView.findViewById(R.id.v_fakerBar), Color.parseColor("#B2EBF2"), 0);
        this.settingsButton = (ImageView) this.findViewById(R.id.iv_set);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Logged-out users are sent to login with the same request code that
                // onActivityResult checks, so a successful login redraws the header. Logged-in
                // users open fragment 114.
                if (!AccountManager.getInstance().isLogin()) {
                    ColorTextUtils.toLogin(MeFragment.this.activity, MainActivity.REQUEST_LOGIN, 0);
                } else {
                    MeFragment.this.openFragment(114);
                }

            }
        });
    }

    @Override
    public void initListener() {
        // Only looks up views. initData attaches listeners to these fields and needs them to be
        // non-null, so this must run before it.
        this.loginHeader = (ViewGroup) this.findViewById(R.id.login_header);
        this.headerImage = (ImageView) this.findViewById(R.id.iv_header);
        this.nameText = (TextView) this.findViewById(R.id.tv_name);
        this.phoneText = (TextView) this.findViewById(R.id.tv_phone);
        this.shareAppView = (LableView) this.findViewById(R.id.lb_shareApp);
        this.socialDataView = (LableView) this.findViewById(R.id.lb_mySocialData);
        this.helpView = (LableView) this.findViewById(R.id.lb_help);
        this.aboutUsView = (LableView) this.findViewById(R.id.lb_about_us);
    }

    @Override
    public void initData() {
        // Tags three of the rows with analytics element ids under this page's name. aboutUsView is
        // not tagged.
        TrackUtils.bindElement(this.socialDataView, "my_social_security", this.pageName);
        TrackUtils.bindElement(this.helpView, "help_center", this.pageName);
        TrackUtils.bindElement(this.shareAppView, "sharing_application", this.pageName);
        // The header container is registered unconditionally here. showLoginState later removes
        // this listener while logged in and restores it on logout.
        this.loginHeader.setOnClickListener(this);
        this.headerImage.setOnClickListener(this);
        this.nameText.setOnClickListener(this);
        this.phoneText.setOnClickListener(this);
        this.shareAppView.setOnClickListener(this);
        this.socialDataView.setOnClickListener(this);
        this.helpView.setOnClickListener(this);
        this.aboutUsView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // Avatar, name and phone open login only when the user is logged out. When logged in, a
        // click on them only reaches the click tracker.
        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.tv_name:
            case R.id.tv_phone:
                if (!AccountManager.getInstance().isLogin()) {
                    this.activity.openActivityForResult(LoginActivity.class, null, MainActivity.REQUEST_LOGIN);
                }
                break;
            case R.id.login_header:
                // No check is needed here because showLoginState detaches this listener while logged
                // in.
                this.activity.openActivityForResult(LoginActivity.class, null, MainActivity.REQUEST_LOGIN);
                break;
            case R.id.lb_help:
                ColorTextUtils.openHelp(this.activity, "MeFragment", "全国社保查询", "测试测试");
                break;
            case R.id.lb_mySocialData:
                // Logged-in users go to fragment 104 when AccountManager already holds social
                // data, and to 103 when it returns null. Logged-out users are sent to login.
                if (AccountManager.getInstance().isLogin()) {
                    if (AccountManager.getInstance().getSocialData() != null) {
                        this.openFragment(104);
                    } else {
                        this.openFragment(103);
                    }
                } else {
                    ColorTextUtils.toLogin(this.activity, MainActivity.REQUEST_LOGIN, 0);
                }
                break;
            case R.id.lb_shareApp:
                // Only onStart reports to analytics, so a share is tracked as soon as it begins,
                // whether it later succeeds, fails or is cancelled.
                ColorTextUtils.shareApp(this.activity, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        MeFragment.this.trackShare(share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void initOther() {
    }

    /**
     * Draws the login state. Not from onFirstVisible, which runs from onViewCreated before
     * initListener has found the header views; onResume follows it on every first show.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.showLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN is the request code used by every login launch in this
        // class, so only a successful login triggers the refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == MainActivity.REQUEST_LOGIN) {
            this.showLoginState();
        }

    }

    private void showLoginState() {
        // Repeated onResume calls skip all view work while the state is unchanged. Both branches
        // also swap the header's listener, so the cached flag must be updated afterwards to keep
        // the two in step.
        if (AccountManager.getInstance().isLogin() != this.loggedIn) {
            if (AccountManager.getInstance().isLogin()) {
                this.nameText.setText(AccountManager.getInstance().getUserName());
                // The phone number goes through maskText with the bounds 3 and 6 before it is
                // shown.
                this.phoneText.setText(ColorTextUtils.maskText(AccountManager.getInstance().getPhone(), 3, 6));
                this.phoneText.setTextColor(ResourceUtils.getColor(R.color.black_tran30));
                this.headerImage.setImageResource(ColorTextUtils.getAvatarRes(AccountManager.getInstance().getAvatarIndex()));
                this.loginHeader.setOnClickListener(null);
            } else {
                this.nameText.setText(R.string.me_no_login);
                this.phoneText.setText(R.string.me_go_login);
                this.phoneText.setTextColor(ResourceUtils.getColor(R.color.theme_color1));
                // The logged-out avatar passes -1 instead of a stored avatar index.
                this.headerImage.setImageResource(ColorTextUtils.getAvatarRes(-1));
                this.loginHeader.setOnClickListener(this);
            }

            // After this the flag matches what was just drawn, so the next call redraws only on a
            // real change.
            this.loggedIn = AccountManager.getInstance().isLogin();
        }

    }

    /**
     * Sends one $AppClick event for a share start, with the page name as screen name and the
     * platform's own name as title.
     */
    private void trackShare(SHARE_MEDIA shareMedia) {
        String screenName = this.pageName;
        String shareName = shareMedia.getName();
        String type = "";
        // Five platforms map to short type ids, each used as both element id and element type. Any
        // other platform leaves type as its initial value.
        if (shareMedia.equals(SHARE_MEDIA.SINA)) {
            type = "weibo";
        } else if (shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
            type = "wechat";
        } else if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            type = "moments";
        } else if (shareMedia.equals(SHARE_MEDIA.QQ)) {
            type = "qq";
        } else if (shareMedia.equals(SHARE_MEDIA.QZONE)) {
            type = "qqzone";
        }

        JSONObject properties = new JSONObject();

        // A failing put is only logged. The event is still sent with whatever properties were
        // added before the failure.
        try {
            properties.put("$title", shareName);
            properties.put("$element_id", type);
            properties.put("$element_type", type);
            properties.put("$screen_name", screenName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }
}
