package app.cast.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the framework's SessionManager: the current cast session and the session
 * callbacks.
 */
public class CastSession {
    private final SessionManager sessionManager;
    private final Map<SessionCallbacks<?>, SessionManagerListener<com.google.android.gms.cast.framework.CastSession>> registered = new HashMap<>();

    CastSession(@NonNull SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * The current cast session, or null when none is connected or connecting.
     */
    @Nullable
    public CastChannelSession getChannelSession() {
        return CastChannelSession.of(sessionManager.getCurrentCastSession());
    }

    /**
     * false ends the current session on this device and leaves the receiver application running.
     * A session only becomes active when the user starts one from the route picker.
     */
    public void setActive(boolean active) {
        if (!active) {
            sessionManager.endCurrentSession(false);
        }
    }

    /**
     * Registers the callbacks for the cast sessions that are instances of sessionClass. Adding the
     * same callbacks twice keeps one registration.
     */
    public <T extends ManagedSession> void addCallbacks(@NonNull SessionCallbacks<T> callbacks, @NonNull Class<T> sessionClass) {
        if (registered.containsKey(callbacks)) {
            return;
        }
        SessionManagerListener<com.google.android.gms.cast.framework.CastSession> listener = new CallbackAdapter<>(callbacks, sessionClass);
        registered.put(callbacks, listener);
        sessionManager.addSessionManagerListener(listener, com.google.android.gms.cast.framework.CastSession.class);
    }

    public <T extends ManagedSession> void removeCallbacks(@Nullable SessionCallbacks<T> callbacks, @NonNull Class<T> sessionClass) {
        SessionManagerListener<com.google.android.gms.cast.framework.CastSession> listener = registered.remove(callbacks);
        if (listener != null) {
            sessionManager.removeSessionManagerListener(listener, com.google.android.gms.cast.framework.CastSession.class);
        }
    }

    /**
     * Hands the framework's session events on to SessionCallbacks, whose names differ from the
     * framework's: onSessionResuming is the session starting, onSessionStartFailed the session
     * ended, onSessionEnded a failed resume, onSessionActiveChanged the session resumed,
     * onSessionResumeFailed the session resuming, onSessionSuspended a failed start and
     * onSessionStatusChanged the session suspended.
     */
    private static final class CallbackAdapter<T extends ManagedSession> implements SessionManagerListener<com.google.android.gms.cast.framework.CastSession> {
        private final SessionCallbacks<T> callbacks;
        private final Class<T> sessionClass;

        CallbackAdapter(SessionCallbacks<T> callbacks, Class<T> sessionClass) {
            this.callbacks = callbacks;
            this.sessionClass = sessionClass;
        }

        /**
         * Null for a session that is not of the registered class; its events are not passed on.
         */
        @Nullable
        private T wrap(com.google.android.gms.cast.framework.CastSession castSession) {
            CastChannelSession session = CastChannelSession.of(castSession);
            return sessionClass.isInstance(session) ? sessionClass.cast(session) : null;
        }

        @Override
        public void onSessionStarting(@NonNull com.google.android.gms.cast.framework.CastSession castSession) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionResuming(session);
        }

        @Override
        public void onSessionStarted(@NonNull com.google.android.gms.cast.framework.CastSession castSession, @NonNull String sessionId) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionStarted(session, sessionId);
        }

        @Override
        public void onSessionStartFailed(@NonNull com.google.android.gms.cast.framework.CastSession castSession, int error) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionSuspended(session, error);
        }

        @Override
        public void onSessionEnding(@NonNull com.google.android.gms.cast.framework.CastSession castSession) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionEnding(session);
        }

        @Override
        public void onSessionEnded(@NonNull com.google.android.gms.cast.framework.CastSession castSession, int error) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionStartFailed(session, error);
        }

        @Override
        public void onSessionResuming(@NonNull com.google.android.gms.cast.framework.CastSession castSession, @NonNull String sessionId) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionResumeFailed(session, sessionId);
        }

        @Override
        public void onSessionResumed(@NonNull com.google.android.gms.cast.framework.CastSession castSession, boolean wasSuspended) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionActiveChanged(session, wasSuspended);
        }

        @Override
        public void onSessionResumeFailed(@NonNull com.google.android.gms.cast.framework.CastSession castSession, int error) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionEnded(session, error);
        }

        @Override
        public void onSessionSuspended(@NonNull com.google.android.gms.cast.framework.CastSession castSession, int reason) {
            T session = wrap(castSession);
            if (session != null) callbacks.onSessionStatusChanged(session, reason);
        }
    }
}
