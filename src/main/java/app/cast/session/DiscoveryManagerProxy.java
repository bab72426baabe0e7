/*
 * Client-side proxy that sends discovery manager calls to a remote binder under the discovery
 * manager descriptor.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.zza implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getWrappedThis() throws RemoteException {
        // Sends transaction code 5 and turns the returned strong binder into an IObjectWrapper.
        // The reply is recycled only after it has been read.
        Parcel reply = zzb(5, zza());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
