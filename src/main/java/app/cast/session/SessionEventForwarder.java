package app.cast.session;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

// Forwards events only for sessions of the given class, under SessionCallbacks' names (see
// CastSession.CallbackAdapter): onSessionStartFailed is the session ended, onSessionSuspended a
// failed start.
public final class SessionEventForwarder extends SessionManagerListenerStub {
    /**
     * May be null; every handler then drops the event after the class check.
     */
    private final SessionCallbacks listener;
    /**
     * Raw Class; isInstance is false for null, so an unwrapped null session is ignored.
     */
    private final Class sessionClass;

    public SessionEventForwarder(SessionCallbacks sessionCallback, Class sessionClass) {
        this.listener = sessionCallback;
        this.sessionClass = sessionClass;
    }

    /**
     * The code is passed through unchanged, with no range check.
     */
    @Override
    public final void onSessionStartFailedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        // The cast to Session runs before the class filter. A wrapped object that is not a Session
        // throws ClassCastException instead of being skipped.
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        // Sessions of any other class return silently, and no callback fires.
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionSuspended((Session) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionStarting(IObjectWrapper sessionWrapper) throws RemoteException {
        // Same unwrap, filter and null-listener steps as above; only the forwarded callback
        // differs.
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionResuming((Session) this.sessionClass.cast(session));
    }

    @Override
    public final void onSessionStartedWithId(IObjectWrapper sessionWrapper, String sessionId) throws RemoteException {
        // The session id is forwarded as received, with no null or empty check.
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionStarted((Session) this.sessionClass.cast(session), sessionId);
    }

    @Override
    public final void onSessionEndedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionStartFailed((Session) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionResumedWithState(IObjectWrapper sessionWrapper, boolean state) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionActiveChanged((Session) this.sessionClass.cast(session), state);
    }

    @Override
    public final void onSessionResumeFailedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionEnded((Session) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionSuspendedWithReason(IObjectWrapper sessionWrapper, int reason) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionStatusChanged((Session) this.sessionClass.cast(session), reason);
    }

    @Override
    public final void onSessionResumingWithId(IObjectWrapper sessionWrapper, String sessionId) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionResumeFailed((Session) this.sessionClass.cast(session), sessionId);
    }

    @Override
    public final void onSessionEnding(IObjectWrapper sessionWrapper) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionEnding((Session) this.sessionClass.cast(session));
    }

    @Override
    public final IObjectWrapper getWrapper() {
        // Wraps the listener rather than this forwarder, so the receiver sees the callbacks
        // object.
        return ObjectWrapper.wrap(this.listener);
    }
}
