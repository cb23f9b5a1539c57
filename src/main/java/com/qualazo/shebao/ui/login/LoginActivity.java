/*
 * Runs a phone-and-code login screen: it validates the phone number, asks the presenter to send a
 * verification code, and then submits phone plus code to log in. Setup happens in the inherited
 * lifecycle hooks. initPresenter creates the presenter and the tracking ids, and initView finds
 * the views and builds a spinner that the user cannot dismiss. initData then attaches tracking,
 * click listeners and the tappable agreement text, using the views that initView found. Presenter
 * callbacks drive the rest: showCaptcha resends the code after a captcha, onCodeSent starts a
 * 60-second resend lockout, and onLoginSuccess either jumps onward or returns RESULT_OK.
 */
package com.qualazo.shebao.ui.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbActivity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorTextUtils;
import unnamed.ConfigUtils;
import unnamed.DataManager;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.PhoneNumberValidator;
import unnamed.PreferenceUtils;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.TrackUtils;
import unnamed.VerifyCodeDialog;

public class LoginActivity extends BaseSbActivity<LoginPresenter> implements View.OnClickListener, LoginView, ScreenAutoTracker {
    private static final String TAG = "LoginActivity";

    private ImageView backImage;
    private TextInputEditText phoneInput, codeInput;
    private Button sendCodeButton, loginButton;
    private TextView callMsgView, agreementView, titleView;
    private CheckBox agreeCheckBox;
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;
    /**
     * Target handed to jumpTo after a successful login, read from the "arg1" intent extra; 0 means
     * no target, and the screen returns RESULT_OK instead.
     */
    private int nextFragmentId;
    private String pageTitle, pageId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter();
        // pageId tags every view tracked in initData, and both values feed getTrackProperties, so
        // they must be set before tracking runs.
        pageTitle = "登录页";
        pageId = "login_page";
    }

    @Override
    public void initTitleBar() {
        StatusBarUtils.setColor(findViewById(R.id.v_fakerBar), Color.parseColor("#B2EBF2"), 0);

        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        ButterKnife.bind(this);
        nextFragmentId = getIntent().getIntExtra("arg1", 0);
    }

    @Override
    public void initData() {
        // Reads the fields assigned in initView, so it fails with a null view if initView has not
        // run yet.
        TrackUtils.trackView(sendCodeButton, "get_verification_code01", pageId);
        TrackUtils.trackView(callMsgView, "get_verification_code02", pageId);
        TrackUtils.trackView(agreementView, "agreement01", pageId);
        TrackUtils.trackView(loginButton, "login_button01", pageId);

        sendCodeButton.setOnClickListener(this);
        callMsgView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        SpannableStringBuilder protocolText = ColorTextUtils.createColorText("《青禾云平台服务协议》", R.color.theme_color1, -1, -1);
        // The span runs from index 0 to 11, which is the full length of the 11-character bracketed
        // title, so tapping anywhere in the title opens the bundled asset page.
        protocolText.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                openWeb("file:///android_asset/platform_protocol.html");
            }
        }, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder and = ColorTextUtils.createColorText("和", R.color.black, -1, -1);
        SpannableStringBuilder privacyText = ColorTextUtils.createColorText("《隐私权政策》", R.color.theme_color1, -1, -1);
        // Here 0 to 7 covers all 7 characters of this bracketed title.
        privacyText.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                openWeb("file:///android_asset/privacy_policy.html");
            }
        }, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder agreementText = ColorTextUtils.createColorText("我已阅读并同意", R.color.black, -1, -1);
        // Appending in this order gives the lead-in text, then the first link, the joining word
        // and the second link; each piece keeps its own colour and span.
        agreementText.append(protocolText).append(and).append(privacyText);

        agreementView.setText(agreementText);
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps would never
        // reach their onClick.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        // Long-pressing the title with "8888" entered toggles the test environment
        if(ConfigUtils.isDebug()){
            boolean isTest = PreferenceUtils.getBoolean("test");
            // The title is red while the stored "test" flag is on and the theme colour otherwise,
            // so the current environment shows on screen.
            if(isTest){
                titleView.setTextColor(ResourceUtils.getColor(R.color.red1));
            }else {
                titleView.setTextColor(ResourceUtils.getColor(R.color.theme_color1));
            }
            titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(TextUtils.equals(phoneInput.getText().toString(), "8888")){
                        boolean isTest = PreferenceUtils.getBoolean("test");
                        if(isTest){
                            titleView.setTextColor(ResourceUtils.getColor(R.color.theme_color1));
                        }else {
                            titleView.setTextColor(ResourceUtils.getColor(R.color.red1));
                        }
                        // Stores the flipped flag and passes the same new value to
                        // DataManager.initialize, so the preference and the data layer stay in
                        // step.
                        PreferenceUtils.put("test", !isTest);
                        DataManager.initialize(!isTest);
                        return true;
                    }
                    // Returning false leaves the long press unconsumed when the phone field holds
                    // anything else.
                    return false;
                }
            });
        }
    }

    @Override
    public void initView() {
        phoneInput = (TextInputEditText) findViewById(R.id.et_name);
        codeInput = (TextInputEditText) findViewById(R.id.et_password);
        sendCodeButton = (Button) findViewById(R.id.bt_sendMs);
        loginButton = (Button) findViewById(R.id.bt_login);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        callMsgView = (TextView) findViewById(R.id.tv_call_msg);
        titleView = (TextView) findViewById(R.id.tv_title);

        // The dialog cannot be cancelled by touch or the back key, so only showLoading(false)
        // closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void initOther() {

    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        if (!show) {
            // The isShowing check keeps dismiss from running on a dialog that is not shown.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sendMs:
                // Sending a code checks only the phone number. The second presenter argument is
                // false from this button and true from the call-message view.
                if(checkInput(false, false)){
                    presenter.sendCode(phoneInput.getText().toString(), false);
                }
                break;
            case R.id.tv_call_msg:
                if(checkInput(false, false)){
                    presenter.sendCode(phoneInput.getText().toString(), true);
                }
                break;
            case R.id.bt_login:
                // Login checks every rule: agreement, phone presence, phone format and code
                // presence.
                if(checkInput(true, true)){
                    presenter.login(phoneInput.getText().toString(), codeInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void showCaptcha(final boolean loginFlag) {
        VerifyCodeDialog.show(this, new VerifyCodeDialog.Callback() {
            @Override
            public void onResult(String validateCode) {
                // An empty captcha result sends nothing and only shows a toast; loginFlag is
                // passed back unchanged to the presenter.
                if(validateCode.length() > 0){
                    presenter.sendCodeWithCaptcha(phoneInput.getText().toString(), loginFlag, validateCode);
                }else {
                    ToastUtils.show(LoginActivity.this, "验证未通过");
                }
            }
        });
    }

    @Override
    public void onCodeSent() {
        ToastUtils.show(this, "验证码已发送");

        // Both code triggers stay disabled until onFinish, which blocks repeat requests during the
        // countdown.
        sendCodeButton.setEnabled(false);
        callMsgView.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so the + 1 makes the first tick at about 59,999 ms
                // read 59 + 1 = 60, and a tick at 400 ms reads 1 rather than 0.
                int second = (int) (millisUntilFinished/1000) + 1;
                String secondStr = String.valueOf(second);
                sendCodeButton.setText(secondStr + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                callMsgView.setEnabled(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.get_message);
            }
        };
        countDownTimer.start();
    }

    private boolean checkInput(boolean needCheckCode, boolean needCheckAgreement) {
        // Checks run in a fixed order, and the first failure shows its own toast and returns
        // false, so only one message appears per attempt.
        if(needCheckAgreement && !agreeCheckBox.isChecked()){
            ToastUtils.show(LoginActivity.this, "请阅读并同意《青禾云平台协议》");
            return false;
        }

        if(StringUtils.isEmpty(phoneInput.getText().toString())){
            ToastUtils.show(LoginActivity.this, "手机号码不能为空");
            return false;
        }

        if(!PhoneNumberValidator.isMobile(phoneInput.getText().toString())){
            ToastUtils.show(LoginActivity.this, "请输入正确的手机号码");
            return false;
        }

        // Code requests stop here because no code has been entered yet at that point.
        if(!needCheckCode){
            return true;
        }

        if (StringUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils.show(LoginActivity.this, "验证码不能为空");
            return false;
        }

        return true;
    }

    @Override
    public void onLoginSuccess() {
        // A non-zero target from the intent is opened directly; otherwise RESULT_OK tells the
        // caller that login succeeded.
        if(nextFragmentId != 0){
            jumpTo(nextFragmentId);
        }else {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from updating the button after the screen is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return TrackUtils.buildProperties(pageTitle, pageId);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
}
