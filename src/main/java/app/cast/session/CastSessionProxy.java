package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.r0_2;

/**
 * Binder proxy for the ICastSession descriptor; each callback packs its arguments into a Parcel
 * and passes it on with its own fixed code from 1 to 6.
 */
public final class CastSessionProxy extends a_2 implements RemoteSessionCallbacks {
    CastSessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) throws RemoteException {
        Parcel parcel = k();
        r0_2.d(parcel, connectionResult);
        p( 3, parcel);
    }

    @Override
    public final void onConnectionSuspended(int reason) throws RemoteException {
        Parcel parcel = k();
        parcel.writeInt(reason);
        p( 2, parcel);
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata applicationMetadata, String firstValue, String secondValue, boolean flag) throws RemoteException {
        // The write order (metadata, two strings, flag) is the layout the receiving side reads
        // back. Changing it, or any code, misaligns the fields.
        Parcel parcel = k();
        r0_2.d(parcel, applicationMetadata);
        parcel.writeString(firstValue);
        parcel.writeString(secondValue);
        r0_2.c(parcel, flag);
        p( 4, parcel);
    }

    @Override
    public final void onVolumeChanged(boolean flag, int code) throws RemoteException {
        Parcel parcel = k();
        r0_2.c(parcel, flag);
        // The int argument is always sent as 0.
        parcel.writeInt(0);
        p( 6, parcel);
    }

    @Override
    public final void onSessionInfo(Bundle bundle) throws RemoteException {
        Parcel parcel = k();
        // The bundle is not forwarded; null is written instead.
        r0_2.d(parcel, null);
        p( 1, parcel);
    }

    @Override
    public final void onSessionError(int errorCode) throws RemoteException {
        Parcel parcel = k();
        // The error code goes out unchanged, with no range check.
        parcel.writeInt(errorCode);
        p( 5, parcel);
    }
}
