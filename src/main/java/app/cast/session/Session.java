/*
 * Declares the binder interface for querying and controlling a remote session. It covers
 * connection and enabled state, mute and playback state, device type, volume, the active track and
 * a wrapped reference to the session.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface Session extends IInterface {
    boolean isConnected() throws RemoteException;

    boolean isMuted() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    void setMuted(int volume) throws RemoteException;

    IObjectWrapper getWrappedSession() throws RemoteException;

    int getDeviceType() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void setActiveTrack(int volume) throws RemoteException;
}
