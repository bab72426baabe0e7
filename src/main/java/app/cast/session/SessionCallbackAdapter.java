/*
 * Adapts SessionCallbackStub callbacks onto a single Session object. Each lifecycle callback
 * forwards its Bundle, which may be null, to the matching Session method. getTimestamp reads
 * through to the Session. getWrapper hands out the Session itself inside an ObjectWrapper.
 */
package app.cast.session;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class SessionCallbackAdapter extends SessionCallbackStub {
    /**
     * Package-visible, set once in the constructor and used by every callback below.
     */
    final Session sessionListener;

    SessionCallbackAdapter(Session sessionListener, SessionCallbackFactory callbackFactory) {
        this.sessionListener = sessionListener;
    }

    @Override
    public final void onSessionStateChanged(boolean active) {
        // The boolean goes straight to setActive; the adapter keeps no state of its own.
        sessionListener.setActive(active);
    }

    @Override
    public final void onSessionStarted(@Nullable Bundle bundle) {
        sessionListener.onStarted(bundle);
    }

    @Override
    public final void onSessionEnded(@Nullable Bundle bundle) {
        sessionListener.onEnded(bundle);
    }

    @Override
    public final void onSessionResumed(@Nullable Bundle bundle) {
        sessionListener.onResumed(bundle);
    }

    @Override
    public final void onSessionEnding(@Nullable Bundle bundle) {
        sessionListener.onEnding(bundle);
    }

    @Override
    public final void onSessionStartFailed(@Nullable Bundle bundle) {
        sessionListener.onStartFailed(bundle);
    }

    @Override
    public final long getTimestamp() {
        return sessionListener.getTimestamp();
    }

    @Override
    public final IObjectWrapper getWrapper() {
        // Wraps the Session rather than this adapter, so unwrapping the result yields the Session.
        return ObjectWrapper.wrap(sessionListener);
    }
}
