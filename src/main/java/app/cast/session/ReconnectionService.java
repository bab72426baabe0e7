/*
 * Declares the binder interface for a remote reconnection service: start, onStartCommand, onBind
 * and stop. Each of these calls can fail with RemoteException.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface ReconnectionService extends IInterface {
    void start() throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;

    @Nullable
    IBinder onBind(Intent intent) throws RemoteException;

    void stop() throws RemoteException;
}
