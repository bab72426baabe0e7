package listener;

/**
 * Told by ChromeCastHelper when a cast session has started.
 */
public interface CastActivityCallback {
    void onConnected();
}
