package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import l5.ObjectWrapper;

/**
 * Binder interface for session management. removeListener accepts null, and addListener makes no
 * such allowance.
 */
public interface SessionManager extends IInterface {
    void setSessionPolicy(boolean endSession, boolean stopCasting) throws RemoteException;

    void addListener(SessionManagerListener sessionManagerListener) throws RemoteException;

    void removeListener(@Nullable SessionManagerListener sessionManagerListener) throws RemoteException;

    ObjectWrapper getCurrentSession() throws RemoteException;

    ObjectWrapper getSessionWrapper() throws RemoteException;
}
