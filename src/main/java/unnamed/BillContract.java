/*
 * Pairs an empty presenter contract with an empty view contract, adding nothing to the base
 * contracts.
 */
package unnamed;

public class BillContract {

	interface PresenterContract extends BaseContract.Presenter<ViewContract> {

    }

    public interface ViewContract extends BaseContract.View {

    }
}
