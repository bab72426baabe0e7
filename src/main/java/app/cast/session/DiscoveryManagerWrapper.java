/*
 * Wraps a DiscoveryManager so that callers get null instead of a RemoteException. The failure is
 * logged under the "DiscoveryManager" tag.
 */
package app.cast.session;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerWrapper {
    private static final com.google.android.gms.cast.internal.Logger logger = new com.google.android.gms.cast.internal.Logger("DiscoveryManager");
    private final DiscoveryManager discoveryManager;

    DiscoveryManagerWrapper(DiscoveryManager discoveryManager) {
        this.discoveryManager = discoveryManager;
    }

    /**
     * On RemoteException this returns null, so a caller cannot tell a failed call from a null
     * result.
     */
    @Nullable
    public final IObjectWrapper getWrappedThis() {
        try {
            return discoveryManager.getWrappedThis();
        } catch (RemoteException e) {
            logger.e(e, "Unable to call %s on %s.", "getWrappedThis", DiscoveryManager.class.getSimpleName());
            return null;
        }
    }
}
