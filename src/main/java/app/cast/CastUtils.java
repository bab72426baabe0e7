/*
 * Static helpers that reach the cast session through a cast context provider obtained with a
 * ViewPump-wrapped context, and that send channel messages on a given channel session.
 * getCastSession goes through getSessionManager, which goes through getCastContext, and each step
 * returns null when the one before it did. disconnectChannel sends a disconnect message, then
 * waits on the channel namespace for the receiver's reply.
 */
package app.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.CastDevice;
import com.google.gson.Gson;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.cast.channel.DisconnectChannelMessage;
import com.lorvorio.hbo.cast.channel.PlayerBeanChannelMessage;
import com.lorvorio.hbo.common.MyApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

import app.cast.session.CastChannelSession;
import app.cast.session.CastContextProvider;
import app.cast.session.CastSession;

import com.google.android.gms.cast.Cast;

public class CastUtils {
    /**
     * Namespace on which disconnectChannel adds and later removes its reply callback.
     */
    private static final String CHANNEL_NAMESPACE = "urn:x-cast:com.omg.hbogo";

    /**
     * A RuntimeException from the provider is only printed, so callers must handle a null result.
     */
    @Nullable
    public static CastContextProvider getCastContext(@NonNull Context context) {
        try {
            return CastContextProvider.getInstance(ViewPumpContextWrapper.wrap(context));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CastChannelSession getCastSession(Context context) {
        CastSession sessionManager = getSessionManager(context);
        if (sessionManager != null) {
            return sessionManager.getChannelSession();
        }
        return null;
    }

    public static CastSession getSessionManager(Context context) {
        CastContextProvider castContextProvider = CastUtils.getCastContext(ViewPumpContextWrapper.wrap(context));
        if (castContextProvider != null) {
            return castContextProvider.getCastSession();
        }
        return null;
    }

    /**
     * The session must not be null; the message is sent before the reply callback is added.
     */
    public static void disconnectChannel(CastChannelSession session) {
        DisconnectChannelMessage message = new DisconnectChannelMessage();
        session.sendMessage(message.getNamespace(), message.buildMessage());

        try {
            session.setMessageCallbacks(CHANNEL_NAMESPACE, new Cast.MessageReceivedCallback() {
                @Override
                public void onMessageReceived(CastDevice castDevice, String namespace, String s) {
                    // The payload is read with the same message class that was sent; a null
                    // payload gives a null entity, which is ignored.
                    DisconnectChannelMessage entity = new Gson().fromJson(s, DisconnectChannelMessage.class);
                    // Only a "disconnect" event marks the session manager inactive, and it is
                    // looked up again through the application context.
                    if (entity != null && "disconnect".equals(entity.getEventType())) {
                        CastSession _sessionManager = getSessionManager(MyApplication.getAppContext());
                        if (_sessionManager != null) {
                            _sessionManager.setActive(false);
                        }
                    }
                    // The callback removes itself after any message, disconnect or not, so one
                    // reply ends the wait.
                    try {
                        session.removeMessageCallbacks(CHANNEL_NAMESPACE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the bean in a player message and sends it on that message's own namespace.
     */
    public static void sendPlayBackBean(CastChannelSession session, PlayBackBean playBackBean) {
        PlayerBeanChannelMessage message = new PlayerBeanChannelMessage(playBackBean);
        session.sendMessage(message.getNamespace(), message.buildMessage());
    }
}
