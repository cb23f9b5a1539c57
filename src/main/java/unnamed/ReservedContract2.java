package unnamed;

/**
 * Empty contract; presenter and view add nothing to the base contracts.
 */
public class ReservedContract2 {

    public interface ReservedPresenterContract2 extends BaseContract.Presenter<ReservedViewContract2> {
    }

    public interface ReservedViewContract2 extends BaseContract.View {
    }
}
