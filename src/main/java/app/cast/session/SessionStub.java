/*
 * Binder stub that answers remote requests by delegating to its SessionBase: session creation, the
 * application id and connection state.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

final class SessionStub extends SessionStubBase {
    final SessionBase session;

    SessionStub(SessionBase session) {
        this.session = session;
    }

    @Override
    @Nullable
    public final IObjectWrapper createWrappedSession(@Nullable String appId) {
        ManagedSession created = session.createSession(appId);
        // When the subclass creates no session, null goes back to the remote caller instead of a
        // wrapper.
        if (created == null) {
            return null;
        }
        return created.getWrapper();
    }

    @Override
    public final String getApplicationId() {
        return session.getApplicationId();
    }

    @Override
    public final boolean isConnected() {
        return session.isConnected();
    }
}
