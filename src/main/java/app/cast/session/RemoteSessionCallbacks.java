/*
 * Declares the binder callbacks through which session events reach a remote receiver: connection
 * results and suspensions, application connection, volume changes, session info and session
 * errors. ConnectionCallbackForwarder uses onConnectionResult for both failures and disconnects,
 * and it sends null session info on connect.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface RemoteSessionCallbacks extends IInterface {
    void onConnectionResult(ConnectionResult result) throws RemoteException;

    void onConnectionSuspended(int cause) throws RemoteException;

    void onApplicationConnected(ApplicationMetadata metadata, @Nullable String applicationStatus, String sessionId, boolean wasLaunched) throws RemoteException;

    void onVolumeChanged(boolean volumeMuted, int volumeLevel) throws RemoteException;

    void onSessionInfo(@Nullable Bundle sessionInfo) throws RemoteException;

    void onSessionError(int errorCode) throws RemoteException;
}
