package unnamed;

/**
 * The main screen's view; it adds nothing to the base contract.
 */
public interface MainView extends BaseContract.View {
}
