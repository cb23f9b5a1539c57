/*
 * attachView stores the view and detachView sets it back to null, so code running after a detach
 * finds view null.
 */
package unnamed;

/**
 * Holds the attached view; presenters reach it through {@code view} while attached.
 */
public class BasePresenter<V extends MvpContract.MvpView> implements BaseContract.Presenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
