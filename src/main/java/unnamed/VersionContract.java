/*
 * Contract for update checks: the presenter runs checkVersion, and the view learns whether to
 * offer an update and from which URL.
 */
package unnamed;

public class VersionContract {

    public interface VersionPresenterContract extends BaseContract.Presenter<VersionViewContract> {

        void checkVersion();
    }

    public interface VersionViewContract extends BaseContract.View {

        void showUpdate(boolean showUpdate, String url);
    }
}
