/*
 * Every callback except requestRemote is an empty default, so a caller overrides only the stages
 * it needs; R is bounded by BaseResponse, the same bound RequestObserver uses.
 */
package unnamed;

import com.qualazo.shebao.data.model.BaseResponse;

import io.reactivex.ObservableSource;

/**
 * Callbacks of DataManager.requestWithCache: the cached answer first (code -1 when there is none),
 * then the remote request it makes and that request's outcome. Only requestRemote must be given.
 */
public abstract class ResponseHandler<R extends BaseResponse> {

    public void onCache(R cached) {
    }

    public abstract ObservableSource<R> requestRemote();

    public void onStart(RequestObserver subscription) {
    }

    public void onSuccess(R response) {
    }

    public void onFailure(int code, String message) {
    }

    public void onError(Throwable e) {
    }
}
