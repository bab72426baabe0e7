/*
 * Binder interface for reading typed flag values by name: init receives a wrapped object, and each
 * getter takes a default value and an int source and may throw RemoteException across the process
 * boundary.
 */
package app.flags;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface FlagProvider extends IInterface {
  void init(IObjectWrapper aObjectWrapper) throws RemoteException;

  boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException;

  int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException;

  long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException;

  String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException;
}
