/*
 * Client-side proxy that forwards reconnection service lifecycle calls over binder. onBind and
 * onStartCommand read a result from the reply and then recycle it. start and stop send only their
 * transaction code and read nothing back.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.zza implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel data = zza();
        // The intent is written into the request before transaction code 3 is sent.
        com.google.android.gms.internal.cast.zzc.zzc(data, intent);
        Parcel reply = zzb(3, data);
        // The returned binder is read before the reply is recycled.
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }

    @Override
    public final void start() throws RemoteException {
        // Transaction code 1, and no reply data is read.
        zzc(1, zza());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
        Parcel data = zza();
        com.google.android.gms.internal.cast.zzc.zzc(data, intent);
        // Flags and then the start id follow the intent, and the remote side must read them in
        // this order.
        data.writeInt(flags);
        data.writeInt(startId);
        Parcel reply = zzb(2, data);
        // Transaction code 2 returns the remote service's start-command result as an int.
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void stop() throws RemoteException {
        // Transaction code 4, and no reply data is read.
        zzc(4, zza());
    }
}
