/*
 * Loads the current account's payment flow and hands it to the view. loadData shows loading, calls
 * ensureLogin, then requests pay flow type 0 on an IO thread and delivers the answer on the main
 * thread. The account is read once in the constructor. The request's observer is kept in a field
 * so detachView can dispose it.
 */
package unnamed;

import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayBillPresenter extends BasePresenter<PayBillContract.PayBillViewContract> implements PayBillContract.PayBillPresenterContract {

    private static final String TAG = "PayBillPresenter";

    private SocialDataBean socialData;
    private RequestObserver disposable;

    public PayBillPresenter() {
        // Read once here, so an account that is null at creation sends every loadData straight to
        // the empty message.
        socialData = AccountManager.getInstance().getSocialData();
    }

    @Override
    public void loadData() {
        // Without a current account there is nothing to load: the page shows its empty message.
        if (socialData == null) {
            view.onError(-104, "暂无数据");
            return;
        }
        view.showLoading(true);
        AccountManager.getInstance().ensureLogin();
        DataManager.getInstance().getPayFlow(socialData.getId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<PayFlowResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        PayBillPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(PayFlowResponse response) {
                        // A data block whose list is empty also ends in the empty message rather
                        // than an empty list.
                        if (response.getData() != null && response.getData().getBigPayFlowList().size() > 0) {
                            PayBillPresenter.this.view.showBillList(response.getData().getBigPayFlowList());
                        } else {
                            PayBillPresenter.this.view.onError(-104, "暂无数据");
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        if (disposable != null) {
            // Disposes the kept request observer first, then lets the base class detach the view.
            disposable.dispose();
        }
        super.detachView();
    }
}
