/*
 * Contract for the payment-bill screen: the presenter loads data and the view receives the list of
 * pay-flow entries to show.
 */
package unnamed;

import com.qualazo.shebao.data.model.PayFlowResponse;

import java.util.List;

public class PayBillContract {

    public interface PayBillPresenterContract extends BaseContract.Presenter<PayBillViewContract> {
        void loadData();
    }

    public interface PayBillViewContract extends BaseContract.View {

        void showBillList(List<PayFlowResponse.DataBean.BigPayFlowListBean> list);
    }

}
