package unnamed;

/**
 * Adds nothing; all behaviour comes from BasePresenter and the empty contract.
 */
public class ReservedPresenter extends BasePresenter<ReservedContract.ReservedViewContract>
        implements ReservedContract.ReservedPresenterContract {

}
