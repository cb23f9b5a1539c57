/*
 * MVP contract for the pay-flow screen. The View shows a summary of the last payment, amount and
 * total as strings, a list of pay-flow entries, and medical records.
 */
package unnamed;

import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.qualazo.shebao.data.model.PayFlowResponse;

import java.util.List;

public class PayFlowContract {
    /**
     * Unlike the other contracts, this presenter must provide cancelRequest itself.
     */
    interface Presenter extends MvpContract.MvpPresenter<View> {
        void cancelRequest();
    }

    public interface View extends MvpContract.MvpView {
        void showPayFlowSummary(String lastPay, String amount, String total);

        void showPayFlowList(List<PayFlowResponse.DataBean.BigPayFlowListBean> beans);

        void showMedicalRecords(List<MedicalRecordResponse.DataBean> records);
    }
}
