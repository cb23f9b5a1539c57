/*
 * Drives the home screen. Each server call runs on an io thread, reports to the View on the
 * Android main thread, and keeps its observer in its own field so that detachView can dispose all
 * four. loadLocalSocialData reads records kept on the device for the current user instead of
 * calling the network. deleteSocialData runs loadLocalSocialData again when the deleted record was
 * the logged-in one, after the user is cleared.
 */
package unnamed;

import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.UploadCityResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {
    private static final String TAG = "HomePresenter";
    /**
     * Each field holds the observer of the last request of its kind and is null until that kind
     * has subscribed.
     */
    private RequestObserver homeSubscription;
    private RequestObserver deleteSubscription;
    private RequestObserver checkVersionSubscription;
    private RequestObserver uploadCitySubscription;

    @Override
    public void attachView(HomeContract.View view) {
        super.attachView(view);
    }

    /**
     * Fetches home data and hands the whole response to showHome; failures are left to
     * RequestObserver's base handling.
     */
    public void loadHome() {
        DataManager.getInstance()
                .getHomeBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HomeResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        homeSubscription = observer;
                    }

                    @Override
                    public void onSuccess(HomeResponse homeResponse) {
                        HomePresenter.this.view.showHome(homeResponse);
                    }
                });
        }

    public void checkVersion() {
        DataManager.getInstance()
                .checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CheckVersionResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        checkVersionSubscription = observer;
                    }

                    @Override
                    public void onSuccess(CheckVersionResponse checkVersionResponse) {
                        // A response without data leaves nothing to compare, so no notice is
                        // shown.
                        if(checkVersionResponse.getData() == null){
                            return;
                        }

                        String version = ConfigManager.getInstance().getConfig().getVersion();
                        String newVersion = checkVersionResponse.getData().getVersion();

                        // The View is told only when isVersionNewer returns true for the
                        // configured version followed by the server's version.
                        if (ColorTextUtils.isVersionNewer(version,newVersion)) {
                            HomePresenter.this.view.showVersionUpdate(checkVersionResponse.getData());
                        }

                    }
                });
    }

    /**
     * Synchronously reads the records stored for the current user id, converts each with toBean in
     * stored order, and shows the list, which may be empty; nothing here is tracked or disposed.
     */
    public void loadLocalSocialData() {
        List<SocialDataBean> socialDataBeans = new ArrayList<>();

        List<LocalSocialData> localSocialDataList =
                DataManager.getInstance().getSocialDataList(AccountManager.getInstance().getUserId());

        for (LocalSocialData data : localSocialDataList) {
            socialDataBeans.add(data.toBean());
        }
        view.showSocialData(socialDataBeans);
    }

    public void deleteSocialData(final int id, final int position) {
        DataManager.getInstance()
                .cancelItem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<BaseResponse>(view) {
                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        deleteSubscription = observer;
                    }

                    @Override
                    public void onSuccess(BaseResponse socialCancelResponse) {
                        // The View learns of success before the local cleanup runs; position is
                        // passed back unchanged from the call.
                        HomePresenter.this.view.onDeleteResult(true, position);

                        // 将已删除的 id 保存到本地
                        DataManager.getInstance().deleteInvalidData(id, AccountManager.getInstance().getUserId());

                        // 如果是当前登录帐号, 恢复成游客
                        if (AccountManager.getInstance().getSocialData().getId() == id) {
                            // clearUser runs before the reload, so loadLocalSocialData reads the
                            // records for whatever user id AccountManager reports after clearing.
                            AccountManager.getInstance().clearUser();

                            loadLocalSocialData();
                        }
                    }

                    // Both failure paths run the base error handling and then report false for the
                    // same position.
                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        HomePresenter.this.view.onDeleteResult(false, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomePresenter.this.view.onDeleteResult(false, position);
                    }
                });
    }

    public void uploadCity(String cityId) {
        DataManager.getInstance()
                .getUploadCities(cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<UploadCityResponse>(view) {

                    @Override
                    public void onSuccess(UploadCityResponse uploadCityResponse) {
                        // The View gets the adcode and city name from the response, not the cityId
                        // that was passed in.
                        HomePresenter.this.view.showCity(uploadCityResponse.getData().getAdcode(), uploadCityResponse.getData().getCity());
                    }

                    @Override
                    public void onSubscribe(RequestObserver observer) {
                        uploadCitySubscription = observer;
                    }
                });
    }

    @Override
    public void detachView() {
        // All four tracked requests are disposed before the base detach runs.
        if (homeSubscription != null) {
            homeSubscription.dispose();
        }
        if (deleteSubscription != null) {
            deleteSubscription.dispose();
        }
        if (checkVersionSubscription != null) {
            checkVersionSubscription.dispose();
        }
        if (uploadCitySubscription != null) {
            uploadCitySubscription.dispose();
        }
        super.detachView();
    }
}
