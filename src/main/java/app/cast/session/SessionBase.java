/*
 * Abstract base for a session provider identified by an application id. It exposes a binder stub
 * that remote callers use to create sessions and to query connection state. Subclasses supply
 * isConnected and createSession, and SessionStub calls both.
 */
package app.cast.session;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SessionBase {
    /**
     * The stub is created while this object is still being constructed, so it holds a reference
     * before subclass fields are set.
     */
    private final SessionStub stub = new SessionStub(this);
    private final Context appContext;
    private final String applicationId;

    protected SessionBase(@NonNull Context context, @NonNull String applicationId) {
        // A null context is rejected, and the application context is stored instead of the context
        // that was passed in.
        appContext = com.google.android.gms.common.internal.Preconditions.checkNotNull(context).getApplicationContext();
        // A null or empty application id is rejected by checkNotEmpty.
        this.applicationId = com.google.android.gms.common.internal.Preconditions.checkNotEmpty(applicationId);
    }

    @NonNull
    public final String getApplicationId() {
        return applicationId;
    }

    @NonNull
    public final Context getContext() {
        return appContext;
    }

    public abstract boolean isConnected();

    @NonNull
    public final IBinder getStub() {
        return stub;
    }

    @Nullable
    public abstract ManagedSession createSession(@Nullable String appId);
}
