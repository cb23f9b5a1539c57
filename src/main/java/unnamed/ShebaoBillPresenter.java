/*
 * Drives a two-part medical bill screen. loadPayFlow requests pay flow of type 2 and shows its
 * list, and loadMedicalRecord requests the medical records; both also show a three-value summary
 * taken from the pay-flow answer. Answers are cached in fields, so switching back redraws without
 * a request. Both loads keep their observer in one shared field and dispose whatever is pending
 * before starting, so starting one load cancels the other's pending request. The account is read
 * once at construction.
 */
package unnamed;

import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShebaoBillPresenter extends BasePresenter<PayFlowContract.View> implements PayFlowContract.Presenter {

    /**
     * Read when the presenter is created; a null here sends both loads to the empty message.
     */
    private SocialDataBean socialData = AccountManager.getInstance().getSocialData();
    private RequestObserver disposable;
    private PayFlowResponse payFlowResponse;
    private MedicalRecordResponse medicalRecordResponse;

    public void loadPayFlow() {
        // A cached pay flow is redrawn with the Total summary. Unlike the record path, a non-null
        // data block is shown even when its list is empty.
        if (payFlowResponse != null) {
            showMedicalAccount(false);
            if (payFlowResponse.getData() != null) {
                view.showPayFlowList(payFlowResponse.getData().getBigPayFlowList());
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

        view.showLoading(true);
        // Because both loads share the field, this also disposes a pending medical-record request.
        cancelRequest();
        AccountManager.getInstance().ensureLogin();
        DataManager.getInstance().getPayFlow(socialData.getId(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<PayFlowResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        ShebaoBillPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(PayFlowResponse payFlowResponse) {
                        // Stored before rendering because showMedicalAccount reads this field.
                        ShebaoBillPresenter.this.payFlowResponse = payFlowResponse;
                        showMedicalAccount(false);
                        if (payFlowResponse.getData() != null) {
                            ShebaoBillPresenter.this.view.showPayFlowList(payFlowResponse.getData().getBigPayFlowList());
                        } else {
                            ShebaoBillPresenter.this.view.onError(-104, "暂无数据");
                        }
                    }
                });
    }

    public void loadMedicalRecord() {
        // The record cache is reused only when a pay flow is cached too. Records that loaded
        // before any pay flow are requested again on each call until loadPayFlow has succeeded.
        if (payFlowResponse != null && medicalRecordResponse != null) {
            showMedicalAccount(true);
            if (medicalRecordResponse.getData() != null && medicalRecordResponse.getData().size() > 0) {
                view.showMedicalRecords(medicalRecordResponse.getData());
            } else {
                view.onError(-104, "暂无数据");
            }
            return;
        }

        if (socialData == null) {
            view.onError(-104, "暂无数据");
            return;
        }

        cancelRequest();
        DataManager.getInstance().getMedicalRecord(socialData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<MedicalRecordResponse>(view) {

                    @Override
                    public void onSubscribe(RequestObserver disposable) {
                        ShebaoBillPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(MedicalRecordResponse medicalRecordResponse) {
                        showMedicalAccount(true);
                        // Cached even when empty, so a later call with a cached pay flow redraws
                        // the empty message without a request.
                        ShebaoBillPresenter.this.medicalRecordResponse = medicalRecordResponse;
                        if (medicalRecordResponse.getData() != null && medicalRecordResponse.getData().size() > 0) {
                            ShebaoBillPresenter.this.view.showMedicalRecords(medicalRecordResponse.getData());
                        } else {
                            ShebaoBillPresenter.this.view.onError(-104, "暂无数据");
                        }
                    }
                });
    }

    /**
     * True selects the TotalPay pair and false the Total pair. All three values are empty strings
     * when the pay-flow answer or its data is missing (records that arrive before, or without, it).
     */
    private void showMedicalAccount(boolean isCurrent) {
        if (payFlowResponse != null && payFlowResponse.getData() != null) {
            if (isCurrent) {
                // The account value is the same in both modes; only the current and past figures
                // switch getters.
                view.showPayFlowSummary(payFlowResponse.getData().getMedicalAccount(),
                        payFlowResponse.getData().getCurrentMedicalTotalPay(),
                        payFlowResponse.getData().getPastMedicalTotalPay());
            } else {
                view.showPayFlowSummary(payFlowResponse.getData().getMedicalAccount(),
                        payFlowResponse.getData().getCurrentMedicalTotal(),
                        payFlowResponse.getData().getPastMedicalTotal());
            }
        } else {
            view.showPayFlowSummary("", "", "");
        }
    }

    @Override
    public void detachView() {
        // Disposes the last stored request, pay flow or records, before the base class detaches
        // the view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }

    @Override
    public void cancelRequest() {
        // The field is not cleared after disposing, so a later call disposes the same observer
        // again.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
