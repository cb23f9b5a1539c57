package unnamed;

/**
 * Empty contract; presenter and view add nothing to the base contracts.
 */
public class ReservedContract {

    interface ReservedPresenterContract extends BaseContract.Presenter<ReservedViewContract> {
    }

    public interface ReservedViewContract extends BaseContract.View {

        void startWelcome();
    }
}
