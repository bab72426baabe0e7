package app.cast.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's side of the framework's CastSession: the custom message channel to the receiver and
 * its media client. One wrapper stands for one framework session, so session callbacks and
 * lookups hand out the same object and callers may compare them with ==.
 */
public class CastChannelSession extends ManagedSession {
    private static final Map<CastSession, WeakReference<CastChannelSession>> wrappers = new WeakHashMap<>();

    private final CastSession castSession;

    private CastChannelSession(@NonNull CastSession castSession) {
        super(castSession);
        this.castSession = castSession;
    }

    /**
     * The wrapper for a framework session, or null for none.
     */
    @Nullable
    static synchronized CastChannelSession of(@Nullable CastSession castSession) {
        if (castSession == null) {
            return null;
        }
        WeakReference<CastChannelSession> ref = wrappers.get(castSession);
        CastChannelSession session = ref == null ? null : ref.get();
        if (session == null) {
            session = new CastChannelSession(castSession);
            wrappers.put(castSession, new WeakReference<>(session));
        }
        return session;
    }

    /**
     * Sends a text message to the receiver on the given namespace.
     */
    public void sendMessage(String namespace, String message) {
        castSession.sendMessage(namespace, message);
    }

    /**
     * Routes the receiver's messages on the namespace to the callback, replacing an earlier one.
     */
    public void setMessageCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        castSession.setMessageReceivedCallbacks(namespace, callback);
    }

    public void removeMessageCallbacks(String namespace) throws IOException {
        castSession.removeMessageReceivedCallbacks(namespace);
    }

    /**
     * Null until the receiver application is connected.
     */
    @Nullable
    public RemoteMediaClient getRemoteMediaClient() {
        return castSession.getRemoteMediaClient();
    }
}
