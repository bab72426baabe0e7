/*
 * Relays connection lifecycle events to the owner's RemoteSessionCallbacks. Each event is skipped
 * when no remote callbacks are set. A RemoteException from the remote side is logged with the
 * event name rather than propagated, so the caller of these methods never sees it. Failures and
 * disconnects are both reported as a ConnectionResult built from the error code.
 */
package app.cast.session;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionCallbackForwarder extends u4.ConnectionListener {
    /**
     * Session that supplies the remote callbacks, the optional connection handler and the logger.
     */
    final CastChannelSession owner;

    ConnectionCallbackForwarder(CastChannelSession session) {
        this.owner = session;
    }

    @Override
    public final void onConnectionFailed(int errorCode) {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getRemoteCallbacks(session) != null) {
            try {
                // The raw error code becomes a ConnectionResult, so the receiver gets the same
                // type for failure and disconnect.
                CastChannelSession.getRemoteCallbacks(session).onConnectionResult(new ConnectionResult(errorCode));
            } catch (RemoteException e) {
                CastChannelSession.getLogger().logError(e, "Unable to call %s on %s.", "onConnectionFailed", RemoteSessionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getRemoteCallbacks(session) != null) {
            try {
                CastChannelSession.getRemoteCallbacks(session).onConnectionSuspended(cause);
            } catch (RemoteException e) {
                CastChannelSession.getLogger().logError(e, "Unable to call %s on %s.", "onConnectionSuspended", RemoteSessionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onDisconnected(int errorCode) {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getRemoteCallbacks(session) != null) {
            try {
                // A disconnect reaches the receiver through the same method as a connection
                // failure, so only the error code distinguishes them.
                CastChannelSession.getRemoteCallbacks(session).onConnectionResult(new ConnectionResult(errorCode));
            } catch (RemoteException e) {
                CastChannelSession.getLogger().logError(e, "Unable to call %s on %s.", "onDisconnected", RemoteSessionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onConnected() {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getRemoteCallbacks(session) != null) {
            try {
                // The connection handler is optional. When present it is told first, before the
                // remote side receives session info.
                if (CastChannelSession.getConnectionHandler(session) != null) {
                    CastChannelSession.getConnectionHandler(this.owner).onConnected();
                }
                // Success is signalled to the remote side by sending null session info.
                CastChannelSession.getRemoteCallbacks(this.owner).onSessionInfo(null);
            } catch (RemoteException e) {
                CastChannelSession.getLogger().logError(e, "Unable to call %s on %s.", "onConnected", RemoteSessionCallbacks.class.getSimpleName());
            }
        }
    }
}
