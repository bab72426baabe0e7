/*
 * Declares the contract for a native crash-reporting component: whether it is available, opening a
 * session with its report path, start time and static data, and checking for or fetching that
 * session's files.
 */
package app.crash;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/**
 * An interface to provide native crash report functionality.
 */
public interface CrashNativeApi {
  boolean isNativeAvailable();

  @NonNull
  NativeSessionFiles getSessionFiles(@NonNull final String sessionId);

  boolean hasSessionFiles(@NonNull final String sessionId);

  void openSession(
      @NonNull String sessionId,
      @NonNull String reportPath,
      long startTimestampMillis,
      @NonNull StaticSessionData sessionData);
}
