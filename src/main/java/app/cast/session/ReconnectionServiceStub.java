/*
 * Base for a local reconnection service binder, together with a factory that turns an IBinder into
 * a ReconnectionService.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReconnectionServiceStub extends com.google.android.gms.internal.cast.zzb implements ReconnectionService {
    /**
     * A null binder gives null. A binder that lives in this process and implements the interface
     * is returned directly, and any other binder is wrapped in a new ReconnectionServiceProxy.
     */
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        return queryLocalInterface instanceof ReconnectionService ? (ReconnectionService) queryLocalInterface : new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super(null);
    }
}
