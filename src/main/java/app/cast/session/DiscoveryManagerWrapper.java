package app.cast.session;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import l5.ObjectWrapper;

public final class DiscoveryManagerWrapper {
    /**
     * Log tag shared by all instances.
     */
    private static final z4.CastLogger logger = new z4.CastLogger("DiscoveryManager");
    private final DiscoveryManager discoveryManager;

    DiscoveryManagerWrapper(DiscoveryManager discoveryManager) {
        this.discoveryManager = discoveryManager;
    }

    @Nullable
    public final ObjectWrapper getWrappedThis() {
        // A failed remote call is logged and returns null, so callers must handle a null wrapper.
        try {
            return discoveryManager.getWrappedThis();
        } catch (RemoteException e) {
            logger.logError(e, "Unable to call %s on %s.", "getWrappedThis", DiscoveryManager.class.getSimpleName());
            return null;
        }
    }
}
