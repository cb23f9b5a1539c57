/*
 * Requests the social list on an IO thread and handles it on the main thread. It uses a plain
 * RxJava Observer rather than a RequestObserver, so the presenter keeps no disposable for this
 * request. Each item is cast to SocialListResponse before it is handled.
 */
package unnamed;

import com.qualazo.shebao.data.model.SocialListResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SocialListPresenter extends BasePresenter<SocialListContract.SocialListViewContract> implements SocialListContract.SocialListPresenterContract {

    public void loadSocialList() {
        DataManager.getInstance().getSocialList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((SocialListResponse) response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void handleResponse(SocialListResponse socialListResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As RequestObserver does: the attached view learns of the failure.
                        if (view != null) {
                            // Falls back to the throwable's toString when getMessage is null, so
                            // the view is never given a null message; nothing is sent once the
                            // view is null.
                            view.onError(RequestObserver.ERROR_CODE, e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                    }
                });
    }
}
