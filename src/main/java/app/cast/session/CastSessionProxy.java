/*
 * Implements RemoteSessionCallbacks over an IBinder for the ICastSession interface name. Each
 * callback gets a Parcel from the inherited zza(), writes its arguments in a fixed order, and
 * passes the parcel with an integer code to the inherited zzc. The six methods use the codes 1 to
 * 6, one each. Parcels are read sequentially, so the receiving side must read values in exactly
 * the order they are written here.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;

public final class CastSessionProxy extends zza implements RemoteSessionCallbacks {
    /**
     * Package-private; CastSessionStub.asInterface creates one when the binder has no local
     * implementation.
     */
    CastSessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, connectionResult);
        // Each method has its own code, so reusing or swapping codes would make two calls
        // indistinguishable.
        zzc( 3, parcel);
    }

    @Override
    public final void onConnectionSuspended(int reason) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(reason);
        zzc( 2, parcel);
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata applicationMetadata, String firstValue, String secondValue, boolean flag) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, applicationMetadata);
        parcel.writeString(firstValue);
        parcel.writeString(secondValue);
        // The flag goes last, after the metadata and both strings; reordering these writes changes
        // what a reader gets for code 4.
        zzc.zzb(parcel, flag);
        zzc( 4, parcel);
    }

    @Override
    public final void onVolumeChanged(boolean flag, int code) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzb(parcel, flag);
        // The int argument is sent as given.
        parcel.writeInt(code);
        zzc( 6, parcel);
    }

    @Override
    public final void onSessionInfo(Bundle bundle) throws RemoteException {
        Parcel parcel = zza();
        // The bundle is not forwarded; null is written instead.
        zzc.zzc(parcel, null);
        zzc( 1, parcel);
    }

    @Override
    public final void onSessionError(int errorCode) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(errorCode);
        zzc( 5, parcel);
    }
}
