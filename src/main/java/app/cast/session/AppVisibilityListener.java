package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import l5.ObjectWrapper;

/**
 * Binder interface for foreground and background events and the visible session.
 */
public interface AppVisibilityListener extends IInterface {
    ObjectWrapper getVisibleSession() throws RemoteException;

    void onAppBackgrounded() throws RemoteException;

    void onAppForegrounded() throws RemoteException;
}
