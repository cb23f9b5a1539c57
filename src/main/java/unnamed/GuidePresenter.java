package unnamed;

/**
 * Adds nothing; all behaviour comes from BasePresenter and the empty contract.
 */
public class GuidePresenter extends BasePresenter<GuideContract.View>
        implements GuideContract.Presenter {

}
