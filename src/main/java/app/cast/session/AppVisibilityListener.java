/*
 * Declares the binder interface a remote caller uses to fetch the visible session as a wrapper and
 * to report app foreground and background changes.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AppVisibilityListener extends IInterface {
    IObjectWrapper getVisibleSession() throws RemoteException;

    void onAppBackgrounded() throws RemoteException;

    void onAppForegrounded() throws RemoteException;
}
