/*
 * Client-side proxy for the session manager binder interface. The calls that return a wrapper read
 * a strong binder from the reply, convert it with IObjectWrapper.Stub.asInterface and then recycle
 * the reply. The other calls send their arguments and read nothing back.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class SessionManagerProxy extends com.google.android.gms.internal.cast.zza implements SessionManager {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    // The first flag is always sent as true, whatever the caller passes.
    @Override
    public final void setSessionPolicy(boolean endSession, boolean stopCasting) throws RemoteException {
        Parcel data = zza();
        com.google.android.gms.internal.cast.zzc.zzb(data, true);
        // stopCasting is written second, and the receiver reads the two booleans in this order
        // under transaction code 6.
        com.google.android.gms.internal.cast.zzc.zzb(data, stopCasting);
        zzc(6, data);
    }

    @Override
    public final void addListener(SessionManagerListener listener) throws RemoteException {
        Parcel data = zza();
        // The listener is written into the request as a binder so the remote side can call it
        // back.
        com.google.android.gms.internal.cast.zzc.zze(data, listener);
        // Adding uses transaction code 3 and removing uses code 2. Swapping these codes would
        // invert registration.
        zzc(3, data);
    }

    @Override
    public final void removeListener(SessionManagerListener listener) throws RemoteException {
        Parcel data = zza();
        com.google.android.gms.internal.cast.zzc.zze(data, listener);
        zzc(2, data);
    }

    @Override
    public final IObjectWrapper getCurrentSession() throws RemoteException {
        // Code 1 fetches the current session, and code 7 below fetches the other wrapper in the
        // same way.
        Parcel reply = zzb(1, zza());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final IObjectWrapper getSessionWrapper() throws RemoteException {
        Parcel reply = zzb(7, zza());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
