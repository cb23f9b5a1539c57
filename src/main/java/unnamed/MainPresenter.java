package unnamed;

/**
 * The main screen's presenter; all behaviour comes from BasePresenter.
 */
public class MainPresenter extends BasePresenter<MainView> {
}
