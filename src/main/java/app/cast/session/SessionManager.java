/*
 * Declares the binder interface for a remote session manager. It covers the session policy,
 * registering and removing listeners, and fetching wrapped session references.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManager extends IInterface {
    void setSessionPolicy(boolean endSession, boolean stopCasting) throws RemoteException;

    void addListener(SessionManagerListener sessionManagerListener) throws RemoteException;

    void removeListener(@Nullable SessionManagerListener sessionManagerListener) throws RemoteException;

    IObjectWrapper getCurrentSession() throws RemoteException;

    IObjectWrapper getSessionWrapper() throws RemoteException;
}
