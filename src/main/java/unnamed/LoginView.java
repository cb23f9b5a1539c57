package unnamed;

/**
 * The login screen as its presenter sees it.
 */
public interface LoginView extends BaseContract.View {

    /**
     * The server asks for the human check before it sends a code; voice tells which kind of code
     * was asked for, to ask again for the same kind once the check is passed.
     */
    void showCaptcha(boolean voice);

    void onCodeSent();

    /**
     * The user is logged in and kept in the session.
     */
    void onLoginSuccess();
}
