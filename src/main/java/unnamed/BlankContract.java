package unnamed;

/**
 * Contract with no callbacks beyond those of the base MVP view.
 */
public class BlankContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {
    }

    public interface View2 extends MvpContract.MvpView {
    }
}
