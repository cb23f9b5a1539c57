/*
 * Nests Presenter and View inside MvpContract's types, so screen contracts can extend
 * BaseContract.Presenter and BaseContract.View.
 */
package unnamed;

/**
 * MvpContract under the names the screens' contracts use: Presenter is an MvpPresenter and View an
 * MvpView (MvpPresenter and MvpView are reachable here too).
 */
public interface BaseContract extends MvpContract {

    interface Presenter<V extends MvpView> extends MvpPresenter<V> {
    }

    interface View extends MvpView {
    }
}
