package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import l5.ObjectWrapper;

/**
 * Binder interface exposing only the remote manager's wrapped handle.
 */
public interface DiscoveryManager extends IInterface {
    ObjectWrapper getWrappedThis() throws RemoteException;
}
