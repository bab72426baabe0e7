package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l5.ObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.a_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final ObjectWrapper getWrappedThis() throws RemoteException {
        // Code 5 takes no arguments. The binder must be read before recycle() releases the reply
        // parcel.
        Parcel reply = m(5, k());
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
