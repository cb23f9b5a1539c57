/*
 * Fetches query forms and captcha images and passes them to the view on the main thread. queryForm
 * and loadCaptcha store their observer in one shared field; queryForm disposes the stored observer
 * before starting, and detachView disposes it on detach. loadCaptcha overwrites the field without
 * disposing what it held. submitForm is marked deprecated and subscribes with a plain RxJava
 * Observer rather than a RequestObserver.
 */
package unnamed;

import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.CodeImageResponse2;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.data.model.SubmitResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SheQueryPresenter extends BasePresenter<SheQueryContract.SheQueryViewContract> implements SheQueryContract.SheQueryPresenterContract {

    private static final String TAG = "SheQueryPresenter";

    private RequestObserver disposable;

    public void queryForm(String social) {
        // Disposes whichever earlier request is stored, whether form or captcha, before the new
        // form request starts.
        if (disposable != null) {
            disposable.dispose();
        }
        DataManager.getInstance().getFormData(social)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<FormDataResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        SheQueryPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(FormDataResponse formDataResponse) {
                        if (formDataResponse.getData() != null) {
                            // On success the view first receives the response's own code and
                            // message through showError, then the list of forms. A missing data
                            // block instead reports -103 with the server message and shows no
                            // forms.
                            SheQueryPresenter.this.view.showError(formDataResponse.getCode(), formDataResponse.getMsg());
                            SheQueryPresenter.this.view.showForm(formDataResponse.getData().getForm());
                        } else {
                            SheQueryPresenter.this.view.showError(-103, formDataResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        // The base failure handling runs first, then the view also gets the code
                        // and message through showError.
                        super.onFailure(errorCode, error);
                        SheQueryPresenter.this.view.showError(errorCode, error);
                    }
                });
    }

    public void loadCaptcha(String type) {
        DataManager.getInstance().getCodeImage2(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CodeImageResponse2>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        SheQueryPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(CodeImageResponse2 response) {
                        // The view gets the captcha image as base64 together with the form data
                        // delivered alongside it.
                        SheQueryPresenter.this.view.showCaptcha(response.getData().getBase64(), response.getData().getFormData());
                    }
                });
    }

    @Deprecated
    public void submitForm(String type, String formData) {
        Logger.debug(TAG, "submit formData");
        // The request body carries a fixed adcode and the caller's form data.
        SubmitBeen submitBeen = new SubmitBeen();
        submitBeen.setAdcode("330200");
        submitBeen.setFormData(formData);
        DataManager.getInstance().submit(submitBeen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubmitResponse>() {

                    @Override
                    public void onNext(SubmitResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void handleResponse(BaseResponse response) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void detachView() {
        // Disposes whichever request was stored last before the base class detaches the view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }
}
