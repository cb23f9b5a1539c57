/*
 * Asks the server for its latest version and tells the view whether to offer an update. The
 * request observer is kept so detachView can dispose it.
 */
package unnamed;

import com.qualazo.shebao.data.model.CheckVersionResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionPresenter extends BasePresenter<VersionContract.VersionViewContract> implements VersionContract.VersionPresenterContract {

    private RequestObserver disposable;

    @Override
    public void checkVersion() {
        DataManager.getInstance().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CheckVersionResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        VersionPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(CheckVersionResponse response) {
                        // An update is offered only when the server id exceeds the local version
                        // code and the download URL is non-empty and passes UrlUtils.isValidUrl.
                        // For example, id 12 against code 11 with a valid URL gives
                        // showUpdate(true, url), while id 11 gives showUpdate(false, "").
                        if (response.getData().getId() > ConfigManager.getInstance().getConfig().getVersionCode()
                                && !StringUtils.isEmpty(response.getData().getDownloadUrl()) && UrlUtils.isValidUrl(response.getData().getDownloadUrl())) {
                            VersionPresenter.this.view.showUpdate(true, response.getData().getDownloadUrl());
                        } else {
                            VersionPresenter.this.view.showUpdate(false, "");
                        }
                    }

                });

    }

    @Override
    public void detachView() {
        // Disposes the pending check before the base class detaches the view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }
}
