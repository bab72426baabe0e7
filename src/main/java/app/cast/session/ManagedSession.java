package app.cast.session;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.Session;

/**
 * A cast framework session as the app sees it. The framework runs the session itself; this keeps
 * the framework's Session and answers from it.
 */
public abstract class ManagedSession {
    private final Session session;

    protected ManagedSession(@NonNull Session session) {
        this.session = session;
    }

    public boolean isConnected() {
        return session.isConnected();
    }
}
