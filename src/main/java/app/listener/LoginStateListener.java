package app.listener;

/**
 * The logged-in state seen by a page section changed.
 */
public interface LoginStateListener {
    void onLoginStateChanged(boolean authenticated);
}
