/*
 * Pairs empty presenter and view contracts, adding nothing to the base contracts.
 */
package unnamed;

public class SocialListContract {

    interface SocialListPresenterContract extends BaseContract.Presenter<SocialListViewContract> {
    }

    public interface SocialListViewContract extends BaseContract.View {
    }
}
