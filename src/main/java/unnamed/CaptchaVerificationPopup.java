/*
 * Popup that asks for an image captcha. It reuses the verification layout with the SMS row and
 * phone line hidden. It fetches a captcha image on each showAtLocation call and whenever the image
 * is tapped. It hands the typed code to an OnCaptchaVerifyListener. The subscription field holds
 * the pending image request, and loadCaptcha and dismiss dispose it, so a stale response cannot
 * land after a newer request or after the popup closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.CodeImageResponse2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CaptchaVerificationPopup extends BasePopupWindow implements View.OnClickListener{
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
     * Disposable of the latest captcha request, set in onSubscribe and null until the first load.
     */
    private Disposable subscription;

    private OnCaptchaVerifyListener listener;

    public CaptchaVerificationPopup(Context context) {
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

        // The shared layout holds both the SMS and captcha rows, so hiding the SMS row and the
        // phone text leaves only the captcha input visible.
        msgLayout.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            // Tapping the image requests a new captcha, which replaces the current picture when it
            // arrives.
            case R.id.iv_verification:
                loadCaptcha();
                break;

            case R.id.bt_submit:
                // An empty code only shows a toast. A non-empty code goes to the listener and the
                // popup stays open, so the listener decides when to dismiss it; with no listener
                // set the tap does nothing.
                if (StringUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtils.show(context, "输入验证码");
                }else {
                    if (listener != null) {
                        listener.onVerify(codeInput.getText().toString());
                    }
                }
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first and the image is fetched afterwards, arriving asynchronously
        // on the main thread.
        super.showAtLocation(parent, gravity, x, y);

        loadCaptcha();
    }

    private void loadCaptcha() {
        // A request still running is cancelled first, so a slow earlier response cannot overwrite
        // the image of a newer one.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        // The captcha is requested for the city of the account being refreshed (the current
        // account), which is the adcode the refresh submits.
        String adcode = AccountManager.getInstance().getSocialData().getAdcode();
        DataManager.getInstance().getCodeImage2(adcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CodeImageResponse2>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(CodeImageResponse2 value) {
                        // Only a response with code 0 replaces the image, with its base64 data
                        // decoded to a bitmap; other codes leave the previous image in place.
                        if (value.getCode() == 0) {
                            captchaImage.setImageBitmap(Base64BitmapDecoder.decode(value.getData().getBase64()));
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

    @Override
    public void dismiss() {
        // Cancels a pending image load so its callback does not touch the views after the popup
        // closes.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.dismiss();
    }

    public void setOnVerifyListener(OnCaptchaVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the typed captcha text, which is non-empty whenever onClick calls it.
     */
    public interface OnCaptchaVerifyListener {
        void onVerify(String code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_verification;
    }
}
