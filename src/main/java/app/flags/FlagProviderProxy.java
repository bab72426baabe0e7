package app.flags;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.flags.zza;

/**
 * The proxy used to communicate with {@link FlagProvider}.
 */
public final class FlagProviderProxy extends zza implements FlagProvider {
  /**
   * Package-private, so only code in app.flags can wrap a binder in this proxy.
   */
  FlagProviderProxy(final IBinder iBinder) {
    super(iBinder, "com.google.android.gms.flags.IFlagProvider");
  }

  // Each call is one binder transaction; the codes are IFlagProvider's: 1 init, 2 boolean,
  // 3 int, 4 long, 5 string.
  @Override
  public void init(IObjectWrapper aObjectWrapper) throws RemoteException {
    Parcel data = zza();
    data.writeStrongBinder(aObjectWrapper == null ? null : aObjectWrapper.asBinder());
    zzc(1, data);
  }

  @Override
  public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException {
    Parcel data = zza();
    data.writeString(name);
    data.writeInt(defaultValue ? 1 : 0);
    data.writeInt(source);
    Parcel reply = zzb(2, data);
    boolean value = reply.readInt() != 0;
    reply.recycle();
    return value;
  }

  @Override
  public int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException {
    Parcel data = zza();
    data.writeString(name);
    data.writeInt(defaultValue);
    data.writeInt(source);
    Parcel reply = zzb(3, data);
    int value = reply.readInt();
    reply.recycle();
    return value;
  }

  @Override
  public long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException {
    Parcel data = zza();
    data.writeString(name);
    data.writeLong(defaultValue);
    data.writeInt(source);
    Parcel reply = zzb(4, data);
    long value = reply.readLong();
    reply.recycle();
    return value;
  }

  @Override
  public String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException {
    Parcel data = zza();
    data.writeString(name);
    data.writeString(defaultValue);
    data.writeInt(source);
    Parcel reply = zzb(5, data);
    String value = reply.readString();
    reply.recycle();
    return value;
  }
}
