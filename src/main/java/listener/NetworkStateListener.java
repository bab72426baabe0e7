package listener;

/**
 * Connectivity as seen by NetworkReceiver.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean available);
}
