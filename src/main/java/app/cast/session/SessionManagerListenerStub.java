/*
 * Receives incoming binder transactions for the session manager listener interface and dispatches
 * each one to an abstract lifecycle method that a subclass implements. Every event transaction
 * first reads a wrapped session from a strong binder, then reads any single extra argument, and
 * calls r0_2.b with the parcel. Only after these steps does it invoke the listener method. Codes
 * outside 1 to 11 return false.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionManagerListenerStub extends com.google.android.gms.internal.cast.zzb implements SessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    /**
     * Arguments are read in the order the sender wrote them, with the session binder first and
     * then the string, int or boolean. Reordering these reads would misparse the parcel.
     */
    @Override
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // Code 1 is the only transaction that returns data, and the wrapper is written
                // after the no-exception header.
                IObjectWrapper wrapper = getWrapper();
                reply.writeNoException();
                com.google.android.gms.internal.cast.zzc.zze(reply, wrapper);
                break;
            }
            case 2: {
                // Code 2 (onStarting) and code 5 (onEnding) carry only the session.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onStarting(wrapper);
                reply.writeNoException();
                break;
            }
            case 3: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 3 (onStarted) and code 7 (onResuming) each add a string after the session.
                String value = parcel.readString();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onStarted(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 4: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Codes 4, 6, 9 and 10 each add an int after the session, passed as the error or
                // reason for their event.
                int value = parcel.readInt();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onStartFailed(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 5: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onEnding(wrapper);
                reply.writeNoException();
                break;
            }
            case 6: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onEnded(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 7: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String value = parcel.readString();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onResuming(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 8: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 8 (onResumed) is the only event that takes a boolean argument.
                boolean value = com.google.android.gms.internal.cast.zzc.zzf(parcel);
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onResumed(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 9: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onResumeFailed(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 10: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                com.google.android.gms.internal.cast.r0_2.b(parcel);
                onSuspended(wrapper, value);
                reply.writeNoException();
                break;
            }
            case 11:
                // Reports the client library version.
                reply.writeNoException();
                reply.writeInt(12451000);
                break;
            default:
                // An unknown code returns false without writing anything to the reply.
                return false;
        }
        return true;
    }
}
