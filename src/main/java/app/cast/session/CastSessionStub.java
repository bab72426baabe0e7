/*
 * Base class for local ICastSession implementations, with a static factory that turns any IBinder
 * into RemoteSessionCallbacks.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.zzb;

public abstract class CastSessionStub extends zzb implements RemoteSessionCallbacks {
    // Returns the local implementation if present, otherwise a proxy for the remote binder.
    public static RemoteSessionCallbacks asInterface(IBinder binder) {
        // A null binder yields null, so callers must handle a null result.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        // queryLocalInterface returns the in-process object when the binder lives in this process,
        // so no parceling is needed; any other binder gets a CastSessionProxy.
        if (localInterface instanceof RemoteSessionCallbacks) {
            return (RemoteSessionCallbacks) localInterface;
        }
        return new CastSessionProxy(binder);
    }

    protected CastSessionStub() {
        // This descriptor must match the one asInterface queries, or local lookup fails.
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}
