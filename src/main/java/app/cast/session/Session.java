package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import l5.ObjectWrapper;

/**
 * Binder interface for a remote session. setMuted, setVolume and setActiveTrack all take an int,
 * and every call can throw RemoteException.
 */
public interface Session extends IInterface {
    boolean isConnected() throws RemoteException;

    boolean isMuted() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    void setMuted(int volume) throws RemoteException;

    ObjectWrapper getWrappedSession() throws RemoteException;

    int getDeviceType() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void setActiveTrack(int volume) throws RemoteException;
}
