package castcontroller;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Reaches the media client of the current cast session for the playback buttons of the cast
 * screens.
 */
public class MiniControllerHelper {

    private final Activity activity;

    public MiniControllerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The client of the session that is current at call time; null when no cast session is
     * connected.
     */
    public RemoteMediaClient getMediaClient() {
        CastSession session = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        if (session == null || !session.isConnected()) {
            return null;
        }
        return session.getRemoteMediaClient();
    }
}
