/*
 * Presenter for the bill contract that adds no behaviour to what BasePresenter supplies.
 */
package unnamed;

public class EmptyBillPresenter extends BasePresenter<BillContract.ViewContract>
        implements BillContract.PresenterContract {

}
