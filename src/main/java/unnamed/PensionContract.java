/*
 * Contract for the pension screen: the presenter loads or cancels its request, and the view shows
 * the pension account value and the pay-flow list.
 */
package unnamed;

import com.qualazo.shebao.data.model.PayFlowResponse;

import java.util.List;

public class PensionContract {

    interface PensionPresenterContract extends BaseContract.Presenter<PensionViewContract> {

        void loadData();

        void cancelRequest();
    }

    public interface PensionViewContract extends BaseContract.View {

        void showPensionAccount(String pension);

        void showBillList(List<PayFlowResponse.DataBean.BigPayFlowListBean> list);
    }

}
