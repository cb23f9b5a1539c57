/*
 * Checks RequestObserver against a fake view that writes every callback into one log string, so
 * each test compares the exact order of success, error and loading calls. Observers built by
 * observer() log onSuccess. The view's showError forwards to onError, so both routes leave the
 * same "error code msg;" entry. Each test subscribes an RxJava source directly and then reads the
 * log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualazo.shebao.data.model.BaseResponse;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The rule every request rests on: code 0 is success, other codes and errors reach the view. */
public class RequestObserverTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    private final StringBuilder log = new StringBuilder();

    private final MvpContract.MvpView view = new MvpContract.MvpView() {
        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public void onError(int code, String msg) {
            log.append("error ").append(code).append(' ').append(msg).append(';');
        }

        @Override
        public void showError(int code, String msg) {
            onError(code, msg);
        }

        @Override
        public void showLoading(boolean isShow) {
            log.append("loading ").append(isShow).append(';');
        }
    };

    private RequestObserver<BaseResponse> observer() {
        return new RequestObserver<BaseResponse>(view) {
            @Override
            public void onSuccess(BaseResponse response) {
                log.append("success;");
            }
        };
    }

    private static BaseResponse response(int code, String msg) {
        BaseResponse response = new BaseResponse();
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    @Test
    public void codeDecidesSuccessOrFailure() {
        // The code-0 response reaches onSuccess and the code-3 response reaches the view as error
        // 3 busy. Loading is turned off only after that error entry, and no further success
        // follows.
        Observable.just(response(0, "ok"), response(3, "busy")).subscribe(observer());
        assertEquals("success;error 3 busy;loading false;", log.toString());
    }

    @Test
    public void errorReachesViewAndDisposeCancels() {
        Observable.<BaseResponse>error(new RuntimeException("timeout")).subscribe(observer());
        // A thrown error is reported as code -1 with the exception message as text. Here loading
        // is turned off before the view's onError, the reverse of the code-3 order above.
        assertEquals("loading false;error -1 timeout;", log.toString());

        // A one-slot array lets the anonymous observer hand out the RequestObserver it receives in
        // onSubscribe, so the test can dispose it from outside.
        final RequestObserver[] handed = new RequestObserver[1];
        PublishSubject<BaseResponse> subject = PublishSubject.create();
        subject.subscribe(new RequestObserver<BaseResponse>(view) {
            @Override
            public void onSubscribe(RequestObserver observer) {
                handed[0] = observer;
            }
        });
        handed[0].dispose();
        assertTrue(handed[0].isDisposed());
        // Disposing must also drop the subscription, leaving the PublishSubject with no observers.
        assertFalse(subject.hasObservers());
    }
}
