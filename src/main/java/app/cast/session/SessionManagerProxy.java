package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l5.ObjectWrapper;

/**
 * Client side of ISessionManager. The descriptor must match the one the remote stub registers.
 */
public final class SessionManagerProxy extends com.google.android.gms.internal.cast.a_2 implements SessionManager {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    // The first flag is always sent as true, whatever the caller passes.
    @Override
    public final void setSessionPolicy(boolean endSession, boolean stopCasting) throws RemoteException {
        Parcel data = k();
        com.google.android.gms.internal.cast.r0_2.c(data, true);
        com.google.android.gms.internal.cast.r0_2.c(data, stopCasting);
        p(6, data);
    }

    @Override
    public final void addListener(SessionManagerListener listener) throws RemoteException {
        // Code 3 adds and code 2 removes. Swapping them would invert registration.
        Parcel data = k();
        com.google.android.gms.internal.cast.r0_2.f(data, listener);
        p(3, data);
    }

    @Override
    public final void removeListener(SessionManagerListener listener) throws RemoteException {
        Parcel data = k();
        com.google.android.gms.internal.cast.r0_2.f(data, listener);
        p(2, data);
    }

    @Override
    public final ObjectWrapper getCurrentSession() throws RemoteException {
        // Code 1 returns the current session and code 7 the session wrapper. Each binder is read
        // before recycle() releases the reply.
        Parcel reply = m(1, k());
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final ObjectWrapper getSessionWrapper() throws RemoteException {
        Parcel reply = m(7, k());
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
