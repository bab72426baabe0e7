/*
 * A Callable that opens the "google_sdk_flags" preferences file in private mode (0) from the held
 * context. This lets an executor or future run the lookup.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class SharedPrefsCallable implements Callable<SharedPreferences> {
  final Context context;

  SharedPrefsCallable(Context context) {
    this.context = context;
  }

  @Override
  public final SharedPreferences call() throws Exception {
    return context.getSharedPreferences("google_sdk_flags", 0);
  }
}
