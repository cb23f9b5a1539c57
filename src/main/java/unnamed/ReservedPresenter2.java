package unnamed;

/**
 * Adds nothing; all behaviour comes from BasePresenter and the empty contract.
 */
public class ReservedPresenter2 extends BasePresenter<ReservedContract2.ReservedViewContract2>
        implements ReservedContract2.ReservedPresenterContract2 {

}
