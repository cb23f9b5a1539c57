/*
 * Groups the welcome page's view and presenter interfaces; Presenter has no modifier, so only this
 * package can refer to it.
 */
package unnamed;

/**
 * The welcome page's contract: the view starts the welcome flow; the presenter adds nothing to the base contract.
 */
public class WelcomeContract {

    interface Presenter extends BaseContract.Presenter<View> {
    }

    public interface View extends BaseContract.View {

        void startWelcome();
    }
}
