/*
 * Popup for SMS verification that reuses the verification layout with the captcha row hidden.
 * Tapping the send button requests an SMS code for the account's phone. On success, the phone line
 * shows the masked number and a 60-second countdown disables the button. Submit hands the typed
 * SMS code to an OnSmsVerifyListener. The subscription and timer fields are shared by the request,
 * the countdown and dismiss, which cancels both before closing.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.BaseResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VerificationPopup extends BasePopupWindow implements View.OnClickListener {
    private Context context;

    private ImageView closeButton;
    private TextView phoneText;
    private View msgLayout;
    private View codeLayout;
    private EditText msgInput;
    private EditText codeInput;
    private Button sendMsgButton;
    private ImageView captchaImage;
    private Button submitButton;

    /**
     * Disposable of the latest SMS request, set in onSubscribe and disposed in dismiss.
     */
    private Disposable subscription;

    private OnSmsVerifyListener listener;

    /**
     * Countdown started by the latest successful send; null before the first one.
     */
    private CountDownTimer timer;

    public VerificationPopup(Context context) {
        super(context);
        this.context = context;

        closeButton = getContentView().findViewById(R.id.iv_close);
        phoneText = getContentView().findViewById(R.id.tv_phone);
        msgLayout = getContentView().findViewById(R.id.ll_msg);
        codeLayout = getContentView().findViewById(R.id.ll_code);
        msgInput = getContentView().findViewById(R.id.et_msg);
        codeInput = getContentView().findViewById(R.id.et_code);
        sendMsgButton = getContentView().findViewById(R.id.bt_sendMs);
        captchaImage = getContentView().findViewById(R.id.iv_verification);
        submitButton = getContentView().findViewById(R.id.bt_submit);

        closeButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        // Hiding the captcha row leaves the SMS input, the send button and the phone line.
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.bt_sendMs:
                sendSmsCode();
                break;

            case R.id.bt_submit:
                // An empty SMS code shows a toast. Otherwise the code goes to the listener and the
                // popup stays open, for the listener to close.
                if (StringUtils.isEmpty(msgInput.getText().toString())) {
                    ToastUtils.show(context, "输入验证码");
                }else {
                    if (listener != null) {
                        listener.onSmsVerify(msgInput.getText().toString());
                    }
                }
                break;
        }
    }

    private void sendSmsCode() {
        final String phone = AccountManager.getInstance().getPhone();
        // The phone is read once and captured as a final, so the success callback masks the same
        // number the code was sent to.
        DataManager.getInstance().sendSmsCode(phone, 0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        // Only code 0 updates the phone line and starts the countdown; any other
                        // code leaves the button enabled for another try.
                        if (value.getCode() == 0) {
                            SpannableStringBuilder builder = ColorTextUtils.colorText("验证码已发送至",
                                R.color.black_tran90, -1, -1);
                            // The phone is appended masked (138****5678), highlighted.
                            builder.append(ColorTextUtils.colorText(ColorTextUtils.maskText(phone, 3, 6),
                                R.color.theme_color1, -1, -1));
                            phoneText.setText(builder);

                            startCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 开启倒计时
     */
    public void startCountdown() {
        // The disabled button ignores taps until onFinish, so no second send can start during the
        // countdown.
        sendMsgButton.setEnabled(false);

        // A countdown still running from an earlier send is stopped, so dismiss reaches the only one.
        if (timer != null) {
            timer.cancel();
        }
        // Runs 60 seconds in total, ticking every second.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second and +1 rounds up. 59,998 ms left gives
                // 59 + 1 = 60, and 400 ms gives 0 + 1 = 1, so the label never reads 0.
                String defaultStr = String.valueOf((int)(millisUntilFinished / 1000 + 1));
                sendMsgButton.setText(defaultStr + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // At the end the button is re-enabled and its text reset to the send label.
                sendMsgButton.setEnabled(true);
                sendMsgButton.setText(R.string.get_message);
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        // Cancelling the timer keeps onTick and onFinish from touching the button after the popup
        // closes.
        if (timer !=null) {
            timer.cancel();
        }

        super.dismiss();
    }

    public void setOnVerifyListener(OnSmsVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the typed SMS code, which is non-empty whenever onClick calls it.
     */
    public interface OnSmsVerifyListener {
        void onSmsVerify(String code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_verification;
    }
}
