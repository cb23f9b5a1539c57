package unnamed;

/**
 * The MVP contract every screen and presenter rests on. BaseContract is the same contract under
 * its other names (Presenter, View).
 */
public interface MvpContract {

    interface MvpPresenter<V extends MvpView> {

        void attachView(V view);

        void detachView();
    }

    interface MvpView {

        boolean isDebugMode();

        void onError(int code, String msg);

        /**
         * onError under the name the presenters call.
         */
        void showError(int code, String msg);

        void showLoading(boolean isShow);
    }
}
