package unnamed;

import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.LoginResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Login with a phone number and a code sent by SMS or read out in a voice call. The logged-in
 * user and token go to the session (AccountManager).
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * The server's answer when it wants the human check (secCode) before sending another code.
     */
    private static final int CAPTCHA_NEEDED = 1003;

    private RequestObserver codeRequest;
    private RequestObserver loginRequest;

    /**
     * Asks for a code by SMS, or by a voice call when voice is true.
     */
    public void sendCode(String phone, boolean voice) {
        sendCodeWithCaptcha(phone, voice, "");
    }

    /**
     * Asks for a code with the code the human check was passed with ("" before any check).
     */
    public void sendCodeWithCaptcha(String phone, final boolean voice, String secCode) {
        view.showLoading(true);
        DataManager.getInstance().sendSmsCode(phone, voice ? 1 : 0, secCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<BaseResponse>(view) {

                    @Override
                    public void onStart(RequestObserver observer) {
                        codeRequest = observer;
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        LoginPresenter.this.view.onCodeSent();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == CAPTCHA_NEEDED) {
                            LoginPresenter.this.view.showCaptcha(voice);
                        } else {
                            super.onFailure(code, msg);
                        }
                    }
                });
    }

    public void login(String phone, String code) {
        view.showLoading(true);
        DataManager.getInstance().login(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<LoginResponse>(view) {

                    @Override
                    public void onStart(RequestObserver observer) {
                        loginRequest = observer;
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        AccountManager.getInstance().login(response.getData());
                        LoginPresenter.this.view.onLoginSuccess();
                    }
                });
    }

    @Override
    public void detachView() {
        if (codeRequest != null) {
            codeRequest.dispose();
        }
        if (loginRequest != null) {
            loginRequest.dispose();
        }
        super.detachView();
    }
}
