/*
 * Turns application-level requests into calls on the owning CastChannelSession's connection. Each
 * request that needs the connection first checks that it exists and is connected. If it does not,
 * the request is dropped and no callback runs. Join and launch attach completion listeners that
 * pass the finished task back to the owner through CastChannelSession.onTaskComplete. Stop
 * attaches none, and status updates go straight to the owner.
 */
package app.cast.session;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ApplicationSessionBridge extends ApplicationSessionStub {
    /**
     * Session whose connection and status this bridge acts on. The completion listeners also reach
     * the session through this field.
     */
    final CastChannelSession owner;

    ApplicationSessionBridge(CastChannelSession session) {
        this.owner = session;
    }

    @Override
    public final void joinApplication(String appId, String sessionId) {
        CastChannelSession session = this.owner;
        // With a null or disconnected connection the join is dropped silently and
        // JoinCompleteListener is never attached.
        if (CastChannelSession.getConnection(session) != null && CastChannelSession.getConnection(session).isConnected()) {
            u4.CastConnection client = CastChannelSession.getConnection(this.owner);
            com.google.android.gms.common.api.internal.TaskApiCall.Builder builder = com.google.android.gms.common.api.internal.TaskApiCall.builder();
            // The cast requires the connection's concrete class, and any other implementation
            // throws ClassCastException here.
            u4.CastConnectionImpl apiClient = (u4.CastConnectionImpl) client;
            // Wraps the join call in a task API call with method key 8407, and its outcome reaches
            // the owner labelled "joinApplication".
            apiClient.execute(builder.run(new u4.JoinApplicationCall(apiClient, appId, sessionId, null)).setMethodKey(8407).build()).addOnCompleteListener(new JoinCompleteListener(this));
        }
    }

    @Override
    public final void updateStatus(int statusCode) {
        // Status changes are passed to the owner without any connection check.
        CastChannelSession.updateStatus(owner, statusCode);
    }

    @Override
    public final void stopApplication(String appId) {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getConnection(session) != null && CastChannelSession.getConnection(session).isConnected()) {
            u4.CastConnection client = CastChannelSession.getConnection(this.owner);
            com.google.android.gms.common.api.internal.TaskApiCall.Builder builder = com.google.android.gms.common.api.internal.TaskApiCall.builder();
            u4.CastConnectionImpl apiClient = (u4.CastConnectionImpl) client;
            // Stop uses method key 8409 and has no completion listener, so its result is never
            // reported to the owner.
            apiClient.execute(builder.run((com.google.android.gms.common.api.internal.RemoteCall<z4.CastServiceClient, TaskCompletionSource>) (service, completer) -> apiClient.stopApplication(appId, service, completer)).setMethodKey(8409).build());
        }
    }

    @Override
    public final void launchApplication(String applicationId, LaunchOptions launchOptions) {
        CastChannelSession session = this.owner;
        if (CastChannelSession.getConnection(session) != null && CastChannelSession.getConnection(session).isConnected()) {
            u4.CastConnection client = CastChannelSession.getConnection(this.owner);
            com.google.android.gms.common.api.internal.TaskApiCall.Builder builder = com.google.android.gms.common.api.internal.TaskApiCall.builder();
            u4.CastConnectionImpl apiClient = (u4.CastConnectionImpl) client;
            // Launch uses method key 8406, and its outcome reaches the owner labelled
            // "launchApplication" through LaunchCompleteListener.
            apiClient.execute(builder.run((com.google.android.gms.common.api.internal.RemoteCall<z4.CastServiceClient, TaskCompletionSource>) (service, completer) -> apiClient.launchApplication(applicationId, launchOptions, service, completer)).setMethodKey(8406).build()).addOnCompleteListener(new LaunchCompleteListener(this));
        }
    }
}
