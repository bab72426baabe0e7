/*
 * Receives incoming binder transactions for the app-visibility interface and maps each transaction
 * code to one of the abstract listener methods that a subclass implements. The descriptor string
 * passed to the base constructor must match the one remote callers use.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AppVisibilityListenerStub extends com.google.android.gms.internal.cast.zzb implements AppVisibilityListener {
    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    /**
     * Codes 1 to 4 are handled and return true, and any other code returns false. The no-exception
     * header is written before any result so the caller can read the status first.
     */
    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Code 1 is the only one that returns data, and the wrapper is written after the
                // header.
                IObjectWrapper wrappedSession = getVisibleSession();
                reply.writeNoException();
                com.google.android.gms.internal.cast.zzc.zze(reply, wrappedSession);
                break;
            case 2:
                onAppForegrounded();
                reply.writeNoException();
                break;
            case 3:
                onAppBackgrounded();
                reply.writeNoException();
                break;
            case 4:
                // Reports the client library version.
                reply.writeNoException();
                reply.writeInt(12451000);
                break;
            default:
                return false;
        }
        return true;
    }
}
