package app.flags;

import android.os.IBinder;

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
}
