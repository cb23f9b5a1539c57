/*
 * Wraps an RxJava Observer around one request so the caller can cancel it. onSubscribe keeps the
 * upstream Disposable and then passes this observer on to onSubscribe(RequestObserver) and
 * onStart, where a caller may store it. onNext splits responses on code 0. onError(Throwable) and
 * onComplete both hide the view's loading, while a non-zero code only reports the error and leaves
 * the hiding to onComplete.
 */
package unnamed;

import com.qualazo.shebao.data.model.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one server request that can also cancel it. A response with code 0 goes to
 * onSuccess; any other code to onFailure (= onError(int, String)), a thrown error to
 * onError(Throwable). Both failures reach the view's onError, and the view's loading ends when the
 * request does.
 */
public abstract class RequestObserver<T extends BaseResponse> implements Observer<T>, Disposable {

    /**
     * Code given to the view for a request that failed without a response.
     */
    public static final int ERROR_CODE = -1;

    protected MvpContract.MvpView view;
    /**
     * Null until onSubscribe runs, so dispose before subscription does nothing and isDisposed
     * reports false.
     */
    private Disposable upstream;

    public RequestObserver(MvpContract.MvpView view) {
        this.view = view;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        upstream = d;
        onSubscribe(this);
    }

    /**
     * Hands this observer to the caller, which keeps it to dispose the request later.
     */
    public void onSubscribe(RequestObserver observer) {
        onStart(observer);
    }

    public void onStart(RequestObserver observer) {
    }

    @Override
    public void onNext(T response) {
        if (response.getCode() == 0) {
            onSuccess(response);
        } else {
            onFailure(response.getCode(), response.getMsg());
        }
    }

    public void onSuccess(T response) {
    }

    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
        if (view != null) {
            view.onError(code, msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.showLoading(false);
            // Falls back to toString when the exception has no message, so the view never gets a
            // null text.
            view.onError(ERROR_CODE, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    @Override
    public void onComplete() {
        if (view != null) {
            view.showLoading(false);
        }
    }

    @Override
    public void dispose() {
        if (upstream != null) {
            upstream.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream != null && upstream.isDisposed();
    }
}
