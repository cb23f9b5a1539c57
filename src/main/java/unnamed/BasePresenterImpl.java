package unnamed;

/**
 * BasePresenter under the name some presenters extend.
 */
public class BasePresenterImpl<V extends MvpContract.MvpView> extends BasePresenter<V> {
}
