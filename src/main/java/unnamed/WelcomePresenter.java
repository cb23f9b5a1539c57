package unnamed;

/**
 * Adds nothing; all behaviour comes from BasePresenter and the empty contract.
 */
public class WelcomePresenter extends BasePresenter<WelcomeContract.View>
        implements WelcomeContract.Presenter {

}
