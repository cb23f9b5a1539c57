/*
 * Loads the current account's pay flow of type 1 and shows both the bill list and the pension
 * account value. Only onSuccess fills the cached answer, so after one successful load every later
 * loadData redraws from the cache without a request. cancelRequest and detachView both dispose the
 * one kept request observer.
 */
package unnamed;

import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PensionPresenter extends BasePresenter<PensionContract.PensionViewContract> implements PensionContract.PensionPresenterContract {

    private SocialDataBean socialData;
    private RequestObserver disposable;
    private PayFlowResponse payFlowResponse;

    public PensionPresenter() {
        socialData = AccountManager.getInstance().getSocialData();
    }

    @Override
    public void loadData() {
        // A cached answer is rendered the same way as in onSuccess, including the empty message
        // for a missing data block or an empty list.
        if (payFlowResponse != null) {
            if (payFlowResponse.getData() != null && payFlowResponse.getData().getBigPayFlowList().size() > 0) {
                view.showBillList(payFlowResponse.getData().getBigPayFlowList());
                view.showPensionAccount(payFlowResponse.getData().getPensionAccount());
            } else {
                view.onError(-104, "暂无数据");
            }
            return;
        }

        // Without a current account there is nothing to load: the page shows its empty message.
        if (socialData == null) {
            view.onError(-104, "暂无数据");
            return;
        }

        // Disposes any earlier pending request before starting a new one.
        cancelRequest();
        view.showLoading(true);
        AccountManager.getInstance().ensureLogin();
        DataManager.getInstance().getPayFlow(socialData.getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<PayFlowResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        PensionPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(PayFlowResponse response) {
                        // Cached even when it holds no list, so an empty answer is not requested
                        // again and later calls show the empty message from the cache.
                        PensionPresenter.this.payFlowResponse = response;
                        if (response.getData() != null && response.getData().getBigPayFlowList().size() > 0) {
                            PensionPresenter.this.view.showBillList(response.getData().getBigPayFlowList());
                            PensionPresenter.this.view.showPensionAccount(response.getData().getPensionAccount());
                        } else {
                            PensionPresenter.this.view.onError(-104, "暂无数据");
                        }
                    }
                });
    }

    @Override
    public void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void detachView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }
}
