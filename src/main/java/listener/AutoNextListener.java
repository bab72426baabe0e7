package listener;

/**
 * Registered on ChromeCastHelper by AppLifecycleManager; no event is declared on it.
 */
public interface AutoNextListener {
}
