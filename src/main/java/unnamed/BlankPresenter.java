/*
 * Presenter for the empty contract; all its behaviour comes from BasePresenter.
 */
package unnamed;

public class BlankPresenter extends BasePresenter<BlankContract.View> implements BlankContract.Presenter {
}
