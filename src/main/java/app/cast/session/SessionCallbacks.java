/*
 * Declares typed callbacks for the lifecycle of a ManagedSession, from start and status changes
 * through suspension and resumption to its end, each receiving the session concerned.
 */
package app.cast.session;

import androidx.annotation.NonNull;

public interface SessionCallbacks<T extends ManagedSession> {
    void onSessionStarted(@NonNull T session, @NonNull String applicationId);

    void onSessionStartFailed(@NonNull T session, int error);

    void onSessionEnded(@NonNull T session, int error);

    void onSessionSuspended(@NonNull T session, int reason);

    void onSessionActiveChanged(@NonNull T session, boolean active);

    void onSessionResuming(@NonNull T session);

    void onSessionEnding(@NonNull T session);

    void onSessionResumeFailed(@NonNull T session, @NonNull String applicationId);

    void onSessionStatusChanged(@NonNull T session, int statusCode);
}
