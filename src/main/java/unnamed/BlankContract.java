/*
 * Empty MVP contract pairing a presenter with a View that adds no methods.
 */
package unnamed;

public class BlankContract {
    interface Presenter extends MvpContract.MvpPresenter<View> {
    }

    public interface View extends MvpContract.MvpView {
    }
}
