/*
 * Receives session manager events as SessionManagerListenerStub callbacks, each carrying the
 * session inside an IObjectWrapper, and relays them to one SessionCallbacks listener. Every
 * callback unwraps the session, casts it to ManagedSession, and drops the event unless it is an
 * instance of sessionClass. Otherwise it calls the listener, if one was given, passing the code,
 * reason, id or flag through unchanged. getWrapper exposes the listener, not this forwarder.
 */
package app.cast.session;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

// Forwards events only for sessions of the given class, under SessionCallbacks' names (see
// CastSession.CallbackAdapter): onSessionStartFailed is the session ended, onSessionSuspended a
// failed start.
public final class SessionEventForwarder extends SessionManagerListenerStub {
    /**
     * May be null; every callback checks it after the class filter, so a null listener silently
     * drops all events.
     */
    private final SessionCallbacks listener;
    /**
     * Raw Class used only as a runtime filter through isInstance and cast; passing
     * ManagedSession.class or a supertype lets every ManagedSession through.
     */
    private final Class sessionClass;

    public SessionEventForwarder(SessionCallbacks sessionCallback, Class sessionClass) {
        this.listener = sessionCallback;
        this.sessionClass = sessionClass;
    }

    @Override
    public final void onSessionStartFailedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        // The cast to ManagedSession runs before the class filter. A wrapped object that is not a
        // ManagedSession throws ClassCastException instead of being skipped.
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        // isInstance(null) is false, so a wrapper holding null ends here. With sessionClass set to
        // some subclass X, an event for a ManagedSession that is not an X returns, and one for an
        // X goes on to the listener.
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // sessionClass.cast cannot fail here, because isInstance has already returned true for
        // this object.
        if(this.listener != null)
            this.listener.onSessionSuspended((ManagedSession) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionStarting(IObjectWrapper sessionWrapper) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // A starting event is delivered as onSessionResuming.
        if(this.listener != null)
            this.listener.onSessionResuming((ManagedSession) this.sessionClass.cast(session));
    }

    @Override
    public final void onSessionStartedWithId(IObjectWrapper sessionWrapper, String sessionId) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // The session id is passed on exactly as received.
        if(this.listener != null)
            this.listener.onSessionStarted((ManagedSession) this.sessionClass.cast(session), sessionId);
    }

    @Override
    public final void onSessionEndedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        if(this.listener != null)
            this.listener.onSessionStartFailed((ManagedSession) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionResumedWithState(IObjectWrapper sessionWrapper, boolean state) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // A resumed-with-state event is delivered as onSessionActiveChanged, with the boolean
        // unchanged.
        if(this.listener != null)
            this.listener.onSessionActiveChanged((ManagedSession) this.sessionClass.cast(session), state);
    }

    @Override
    public final void onSessionResumeFailedWithCode(IObjectWrapper sessionWrapper, int code) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // A resume failure is delivered as onSessionEnded, with the same code.
        if(this.listener != null)
            this.listener.onSessionEnded((ManagedSession) this.sessionClass.cast(session), code);
    }

    @Override
    public final void onSessionSuspendedWithReason(IObjectWrapper sessionWrapper, int reason) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // A suspension is delivered as onSessionStatusChanged, with the reason passed as its int.
        if(this.listener != null)
            this.listener.onSessionStatusChanged((ManagedSession) this.sessionClass.cast(session), reason);
    }

    @Override
    public final void onSessionResumingWithId(IObjectWrapper sessionWrapper, String sessionId) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // A resuming-with-id event is delivered as onSessionResumeFailed, carrying that id.
        if(this.listener != null)
            this.listener.onSessionResumeFailed((ManagedSession) this.sessionClass.cast(session), sessionId);
    }

    @Override
    public final void onSessionEnding(IObjectWrapper sessionWrapper) throws RemoteException {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(sessionWrapper);
        if (!this.sessionClass.isInstance(session)) {
            return;
        }
        // Ending is the one event whose listener method keeps the same name.
        if(this.listener != null)
            this.listener.onSessionEnding((ManagedSession) this.sessionClass.cast(session));
    }

    @Override
    public final IObjectWrapper getWrapper() {
        // Wraps the listener, which may be null, rather than this forwarder.
        return ObjectWrapper.wrap(this.listener);
    }
}
