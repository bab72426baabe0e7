/*
 * Stands in for a native crash component that a Deferred provider may supply later. The
 * constructor registers a callback that stores the component in an atomic reference once the
 * provider offers it. Until then, availability and file checks answer false, and getSessionFiles
 * returns a placeholder whose getters all return null. Opening a session is queued on the deferred
 * provider instead, so it runs once the component exists rather than being dropped.
 */
package app.crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.inject.Provider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashNativeBridge implements CrashNativeApi {
  /**
   * Shared placeholder returned while no component is stored; every getter on it returns null.
   */
  private static final NativeSessionFiles emptyFiles = new NoOpSessionFiles();

  private final Deferred<CrashNativeApi> nativeProvider;
  /**
   * Starts null and is set by onNativeApiAvailable; the atomic reference lets the availability
   * callback publish the component to callers on other threads.
   */
  private final AtomicReference<CrashNativeApi> nativeApi = new AtomicReference<>(null);

  public CrashNativeBridge(Deferred<CrashNativeApi> nativeProvider) {
    this.nativeProvider = nativeProvider;

    nativeProvider.whenAvailable(this::onNativeApiAvailable);
  }

  private void onNativeApiAvailable(Provider<CrashNativeApi> nativePromise) {
    Logger.getLogger().d("Crashlytics native component now available.");
    // From here on the query methods delegate to the stored component instead of answering with
    // defaults.
    nativeApi.set(nativePromise.get());
  }

  private static void openNativeSessionDeferred(
      final String sessionId,
      final String reportPath,
      final long startTimestampMillis,
      final StaticSessionData sessionData,
      final Provider<CrashNativeApi> nativePromise) {
    final CrashNativeApi nativeApi = nativePromise.get();
    nativeApi.openSession(sessionId, reportPath, startTimestampMillis, sessionData);
  }

  @NonNull
  @Override
  public NativeSessionFiles getSessionFiles(@NonNull final String sessionId) {
    final CrashNativeApi delegate = nativeApi.get();
    // A null delegate means the component has not arrived, so callers get the empty placeholder
    // rather than null.
    return delegate == null ? emptyFiles : delegate.getSessionFiles(sessionId);
  }

  @Override
  public boolean isNativeAvailable() {
    final CrashNativeApi delegate = nativeApi.get();
    return delegate != null && delegate.isNativeAvailable();
  }

  @Override
  public void openSession(
      @NonNull final String sessionId,
      @NonNull final String reportPath,
      final long startTimestampMillis,
      @NonNull final StaticSessionData sessionData) {
    Logger.getLogger().i("Deferring native open session: " + sessionId);
    // Goes through the deferred provider rather than the stored reference, so a session opened
    // before the component arrives is opened once it does instead of being lost.
    nativeProvider.whenAvailable(
        (Provider<CrashNativeApi> nativePromise) -> {
          openNativeSessionDeferred(
              sessionId, reportPath, startTimestampMillis, sessionData, nativePromise);
        });
  }

  @Override
  public boolean hasSessionFiles(@NonNull final String sessionId) {
    final CrashNativeApi delegate = nativeApi.get();
    return delegate != null && delegate.hasSessionFiles(sessionId);
  }

  private static final class NoOpSessionFiles implements NativeSessionFiles {

    @Nullable
    @Override
    public File getMinidumpFile() {
      return null;
    }

    @Nullable
    @Override
    public File getMetadataFile() {
      return null;
    }

    @Nullable
    @Override
    public File getSessionFile() {
      return null;
    }

    @Nullable
    @Override
    public File getAppFile() {
      return null;
    }

    @Nullable
    @Override
    public File getDeviceFile() {
      return null;
    }

    @Nullable
    @Override
    public File getOsFile() {
      return null;
    }
  }
}
