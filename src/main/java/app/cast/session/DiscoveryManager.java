/*
 * Declares a binder interface whose only call returns a wrapped reference from the remote
 * discovery manager.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getWrappedThis() throws RemoteException;
}
