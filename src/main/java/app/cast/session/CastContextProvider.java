package app.cast.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.CastContext;

/**
 * The app's handle on the framework's shared CastContext.
 */
public class CastContextProvider {
    private static CastContextProvider instance;

    private final CastContext castContext;
    private final CastSession castSession;

    private CastContextProvider(CastContext castContext) {
        this.castContext = castContext;
        this.castSession = new CastSession(castContext.getSessionManager());
    }

    /**
     * Throws as CastContext.getSharedInstance does when the cast framework cannot be loaded, e.g.
     * without Google Play services.
     */
    @NonNull
    public static synchronized CastContextProvider getInstance(@NonNull Context context) {
        CastContext castContext = CastContext.getSharedInstance(context);
        if (instance == null || instance.castContext != castContext) {
            instance = new CastContextProvider(castContext);
        }
        return instance;
    }

    /**
     * The session manager of the cast context.
     */
    @NonNull
    public CastSession getCastSession() {
        return castSession;
    }
}
