package com.lorvorio.hbo;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cast.CastReceiver;

/**
 * The Play services cast framework's shared context, for the test host: it is the cast stand-in's
 * (stubs/cast/CastReceiver) once AppHost.launch has turned the TV on; before that it fails as on a
 * device without Play services. Registered for every test and the start command
 * (robolectric.properties).
 */
@Implements(CastContext.class)
public class CastFrameworkShadow {
    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (CastReceiver.tv() == null) {
            throw new IllegalStateException("Failed to load module: no cast framework on this host");
        }
        return CastReceiver.tv().castContext();
    }

    @Implementation
    protected static CastContext getSharedInstance() {
        return CastReceiver.tv() == null ? null : CastReceiver.tv().castContext();
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return CastReceiver.tv().sessionManager();
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return CastReceiver.tv().castOptions();
    }

    /** The routes of the app's receiver application, named as CastMediaControlIntent names them. */
    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + CastReceiver.tv().castOptions().getReceiverApplicationId())
                .build();
    }

    @Implementation
    protected int getCastState() {
        return CastReceiver.tv().isConnected() ? 4 : 2;
    }

    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
    }
}
