/*
 * Declares presenter and view interfaces that only inherit from BaseContract, binding the
 * presenter to this view.
 */
package unnamed;

/**
 * Empty contract; presenter and view add nothing to the base contracts.
 */
public class GuideContract {

    public interface Presenter extends BaseContract.Presenter<View> {
    }

    public interface View extends BaseContract.View {
    }
}
