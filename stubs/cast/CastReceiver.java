// Stand-in for a cast device on the network with the app's receiver application, and for the Play
// services cast framework that reaches it (neither exists here). The test host turns it on
// (AppHost.launch) and its shadow of CastContext (src/test CastFrameworkShadow) hands it out.
package cast;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a cast device with the app's receiver application, and for the Google Play
 * services that reach it: this host has neither, so the framework's CastContext never starts and
 * every cast button hides. Here CastContext, SessionManager, CastSession and RemoteMediaClient are
 * plain objects. The context reads the app's CastOptionsProvider from the manifest as the
 * framework does, and offers a route for its receiver id. A test starts and ends the session (as
 * picking the TV in the route chooser and leaving it would) and moves the TV's playback on. The
 * receiver keeps every message the app sends on its channel and answers as the app's receiver
 * application does: a "play" message loads the title from the position it names, "getMediaTracks"
 * is answered with the languages of its tracks, "setAudio" and "setSubtitle" switch them, and
 * "disconnect" is confirmed.
 */
public final class CastReceiver {
    public static final String NAMESPACE = "urn:x-cast:com.omg.hbogo";
    private static CastReceiver tv;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context app;
    private final MediaRouteProvider provider;
    private final CastOptions options;
    private final CastContext context;
    private final SessionManager sessionManager;
    private final RemoteMediaClient client;
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private final List<RemoteMediaClient.Callback> callbacks = new ArrayList<>();
    private final List<RemoteMediaClient.Listener> mediaListeners = new ArrayList<>();
    private final List<RemoteMediaClient.ProgressListener> progressListeners = new ArrayList<>();
    private final Map<String, Cast.MessageReceivedCallback> channels = new LinkedHashMap<>();
    private final List<JsonObject> received = new ArrayList<>();
    private final List<String> audio = new ArrayList<>();
    private final List<String> subtitles = new ArrayList<>();
    private CastSession session;
    private boolean connected;
    private MediaInfo media;
    private int state = MediaStatus.PLAYER_STATE_IDLE;
    private long position;
    private String currentAudio = "ENG";
    private String currentSubtitle = "off";

    private CastReceiver(Context app) throws Exception {
        this.app = app;
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        String optionsProvider = info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
        options = ((OptionsProvider) Class.forName(optionsProvider).newInstance()).getCastOptions(app);
        context = create(CastContext.class);
        sessionManager = create(TvSessions.class);
        client = create(TvMediaClient.class);
        audio.add("ENG");
        audio.add("CHN");
        subtitles.add("ENG");
        subtitles.add("CHN");
        // The TV on the network: a route for the receiver application's category.
        IntentFilter filter = new IntentFilter();
        filter.addCategory("com.google.android.gms.cast.CATEGORY_CAST/" + options.getReceiverApplicationId());
        provider = new MediaRouteProvider(app) {
            @Override
            public RouteController onCreateRouteController(String routeId) {
                return new RouteController() {
                    @Override
                    public void onSelect() {
                        begin();
                    }

                    @Override
                    public void onUnselect(int reason) {
                        finish();
                    }
                };
            }
        };
        provider.setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder("living-room-tv", "Living Room TV")
                        .addControlFilter(filter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setEnabled(true)
                        .build())
                .build());
        MediaRouter.getInstance(app).addProvider(provider);
    }

    /**
     * Turns the TV on: the framework's shared cast context becomes this stand-in's, as Play
     * services build it at the first CastContext.getSharedInstance; a TV left from an earlier
     * launch in this process goes back to its first state.
     */
    public static synchronized CastReceiver install(Context app) {
        try {
            if (tv == null) {
                tv = new CastReceiver(app);
            }
        } catch (Exception e) {
            throw new IllegalStateException("the cast stand-in could not start", e);
        }
        if (tv.session != null) {
            MediaRouter.getInstance(app).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        }
        tv.session = null;
        tv.connected = false;
        tv.media = null;
        tv.state = MediaStatus.PLAYER_STATE_IDLE;
        tv.received.clear();
        tv.currentAudio = tv.audio.get(0);
        tv.currentSubtitle = "off";
        return tv;
    }

    /** The TV of this process (install() turns it on). */
    public static CastReceiver tv() {
        return tv;
    }

    /**
     * The framework's objects are made without running its constructors, whose work needs Play
     * services; the stand-ins override every member the app and the framework's UI call.
     */
    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> type) throws Exception {
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object instance = unsafe.get(null);
        T object = (T) instance.getClass().getMethod("allocateInstance", Class.class).invoke(instance, type);
        if (type == CastContext.class) {
            // Robolectric's own set-up of a shadowed object, which its constructor would have run.
            Method init = type.getDeclaredMethod("$$robo$init");
            init.setAccessible(true);
            init.invoke(object);
        }
        return object;
    }

    // ------------------------------------------------------------------ what a test does

    /** The TV's route, as the route chooser lists it. */
    public MediaRouter.RouteInfo route() {
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(app).getRoutes()) {
            if (route.getProvider().getProviderInstance() == provider) {
                return route;
            }
        }
        return null;
    }

    /** The user picks the TV (as in the route chooser): a session with the receiver application starts. */
    public void startSession() {
        route().select();
    }

    /** The user stops casting (or the TV goes off): the session ends. */
    public void endSession() {
        MediaRouter.getInstance(app).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
    }

    private void begin() {
        try {
            session = create(TvSession.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        connected = true;
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, "session-1");
        }
    }

    private void finish() {
        if (session == null) {
            return;
        }
        CastSession ending = session;
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(ending);
        }
        connected = false;
        session = null;
        media = null;
        state = MediaStatus.PLAYER_STATE_IDLE;
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(ending, 0);
        }
    }

    /** The TV has played on to this position; the app hears of it as the framework reports progress. */
    public void playTo(long positionMs) {
        position = positionMs;
        statusUpdated();
        for (RemoteMediaClient.ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onProgressUpdated(position, duration());
        }
    }

    /** The messages the app sent to the receiver, oldest first. */
    public List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    public boolean isPlaying() {
        return state == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public long position() {
        return position;
    }

    public MediaInfo media() {
        return media;
    }

    public String currentAudio() {
        return currentAudio;
    }

    public String currentSubtitle() {
        return currentSubtitle;
    }

    // ------------------------------------------------------------------ the receiver application

    private void receive(String namespace, String message) {
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        received.add(json);
        if (!NAMESPACE.equals(namespace)) {
            return;
        }
        String event = json.has("eventType") ? json.get("eventType").getAsString() : "";
        if ("play".equals(event)) {
            load(json);
        } else if ("getMediaTracks".equals(event)) {
            JsonObject tracks = new JsonObject();
            tracks.addProperty("eventType", "mediaTracks");
            tracks.add("audio", array(audio));
            tracks.add("subtitles", array(subtitles));
            tracks.addProperty("currAudio", currentAudio);
            tracks.addProperty("currSubtitle", currentSubtitle);
            reply(tracks.toString());
        } else if ("setAudio".equals(event)) {
            currentAudio = json.get("lang").getAsString();
        } else if ("setSubtitle".equals(event)) {
            currentSubtitle = json.get("lang").getAsString();
        } else if ("disconnect".equals(event)) {
            reply("{\"eventType\":\"disconnect\"}");
        }
    }

    /** Plays the title the "play" message names, from its start time, for the length its hboInfo gives. */
    private void load(JsonObject play) {
        Uri info = Uri.parse("?" + play.get("hboInfo").getAsString());
        boolean live = "live".equals(play.get("contentType").getAsString());
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, play.get("title").getAsString());
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentId", play.get("contentId").getAsString());
            customData.put("contentType", play.get("contentType").getAsString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        long seconds = Long.parseLong(info.getQueryParameter("contentDurationInSec"));
        media = new MediaInfo.Builder(play.get("contentId").getAsString())
                .setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(metadata)
                .setStreamDuration(live ? MediaInfo.UNKNOWN_DURATION : seconds * 1000)
                .setCustomData(customData)
                .build();
        position = Long.parseLong(play.get("startTime").getAsString()) * 1000;
        state = MediaStatus.PLAYER_STATE_PLAYING;
        if (play.has("audio") && !play.get("audio").getAsString().isEmpty()) {
            currentAudio = play.get("audio").getAsString();
        }
        main.post(() -> {
            for (RemoteMediaClient.Callback callback : new ArrayList<>(callbacks)) {
                callback.onMetadataUpdated();
            }
            for (RemoteMediaClient.Listener listener : new ArrayList<>(mediaListeners)) {
                listener.onMetadataUpdated();
            }
            statusUpdated();
        });
    }

    private void reply(String message) {
        main.post(() -> {
            Cast.MessageReceivedCallback callback = channels.get(NAMESPACE);
            if (callback != null) {
                callback.onMessageReceived(null, NAMESPACE, message);
            }
        });
    }

    private void statusUpdated() {
        for (RemoteMediaClient.Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
        for (RemoteMediaClient.Listener listener : new ArrayList<>(mediaListeners)) {
            listener.onStatusUpdated();
        }
    }

    private long duration() {
        return media == null ? 0 : Math.max(0, media.getStreamDuration());
    }

    private MediaStatus status() {
        JSONObject json = new JSONObject();
        try {
            json.put("mediaSessionId", 1);
            json.put("playerState", state == MediaStatus.PLAYER_STATE_PLAYING ? "PLAYING"
                    : state == MediaStatus.PLAYER_STATE_PAUSED ? "PAUSED" : "IDLE");
            json.put("currentTime", position / 1000.0);
            json.put("playbackRate", 1);
            json.put("supportedMediaCommands", 15);
            json.put("media", new JSONObject()
                    .put("contentId", media.getContentId())
                    .put("streamType", media.getStreamType() == MediaInfo.STREAM_TYPE_LIVE ? "LIVE" : "BUFFERED")
                    .put("contentType", media.getContentType())
                    .put("duration", media.getStreamDuration() / 1000.0)
                    .put("metadata", new JSONObject().put("metadataType", MediaMetadata.MEDIA_TYPE_MOVIE)
                            .put("title", media.getMetadata().getString(MediaMetadata.KEY_TITLE)))
                    .put("customData", media.getCustomData()));
            return new MediaStatus(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    // ------------------------------------------------------------------ the framework's side

    /** The framework's shared cast context, as Play services build it from the app's CastOptionsProvider. */
    public CastContext castContext() {
        return context;
    }

    public SessionManager sessionManager() {
        return sessionManager;
    }

    public CastOptions castOptions() {
        return options;
    }

    public boolean isConnected() {
        return connected;
    }

    static final class TvSessions extends SessionManager {
        private TvSessions() {
            super(null, null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            if (!tv.listeners.contains(listener)) {
                tv.listeners.add((SessionManagerListener<Session>) listener);
            }
        }

        @Override
        public void addSessionManagerListener(SessionManagerListener<Session> listener) {
            addSessionManagerListener(listener, Session.class);
        }

        @Override
        public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
            tv.listeners.remove(listener);
        }

        @Override
        public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
            tv.listeners.remove(listener);
        }

        @Override
        public CastSession getCurrentCastSession() {
            return tv.session;
        }

        @Override
        public Session getCurrentSession() {
            return tv.session;
        }

        @Override
        public void endCurrentSession(boolean stopCasting) {
            // The framework ends the session and also stops the receiver application when
            // stopCasting is true; here the argument is ignored and the session ends the same way
            // either way.
            tv.endSession();
        }
    }

    static final class TvSession extends CastSession {
        private TvSession() {
            super(null, null, null, null, null);
        }

        @Override
        public boolean isConnected() {
            return tv.connected && tv.session == this;
        }

        @Override
        public boolean isConnecting() {
            // Always false here, unlike the framework's CastSession, which reports true while it
            // connects; begin() goes from onSessionStarting to connected with no step between.
            return false;
        }

        @Override
        public boolean isDisconnected() {
            return !isConnected();
        }

        @Override
        public RemoteMediaClient getRemoteMediaClient() {
            return isConnected() ? tv.client : null;
        }

        @Override
        public PendingResult<Status> sendMessage(String namespace, String message) {
            tv.receive(namespace, message);
            return null;
        }

        @Override
        public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
            tv.channels.put(namespace, callback);
        }

        @Override
        public void removeMessageReceivedCallbacks(String namespace) {
            tv.channels.remove(namespace);
        }
    }

    static final class TvMediaClient extends RemoteMediaClient {
        private TvMediaClient() {
            super(null);
        }

        @Override
        public MediaInfo getMediaInfo() {
            return tv.media;
        }

        @Override
        public MediaStatus getMediaStatus() {
            return tv.media == null ? null : tv.status();
        }

        @Override
        public boolean hasMediaSession() {
            return tv.media != null;
        }

        @Override
        public boolean isPlaying() {
            return tv.state == MediaStatus.PLAYER_STATE_PLAYING;
        }

        @Override
        public boolean isPaused() {
            return tv.state == MediaStatus.PLAYER_STATE_PAUSED;
        }

        @Override
        public boolean isBuffering() {
            // Always false here, unlike the framework's client, which is true while the player
            // state is buffering; this receiver never enters that state.
            return false;
        }

        @Override
        public boolean isLiveStream() {
            return tv.media != null && tv.media.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
        }

        @Override
        public boolean isPlayingAd() {
            return false;
        }

        @Override
        public int getPlayerState() {
            return tv.state;
        }

        @Override
        public long getApproximateStreamPosition() {
            // The framework's client estimates the position, moving it on with time while playing;
            // here it stays at the last value set by load or playTo.
            return tv.position;
        }

        @Override
        public long getStreamDuration() {
            return tv.duration();
        }

        @Override
        public MediaQueueItem getCurrentItem() {
            return tv.media == null ? null : new MediaQueueItem.Builder(tv.media).setItemId(1).build();
        }

        @Override
        public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
            // itemId and customData are ignored: the one loaded title is dropped and the player
            // goes idle, and null is given where the framework returns a PendingResult.
            tv.media = null;
            tv.state = MediaStatus.PLAYER_STATE_IDLE;
            return null;
        }

        @Override
        public PendingResult<MediaChannelResult> play() {
            // play, pause, stop and both seeks change the state at once, tell callbacks and
            // listeners synchronously, and give null where the framework returns a PendingResult.
            tv.state = MediaStatus.PLAYER_STATE_PLAYING;
            tv.statusUpdated();
            return null;
        }

        @Override
        public PendingResult<MediaChannelResult> pause() {
            tv.state = MediaStatus.PLAYER_STATE_PAUSED;
            tv.statusUpdated();
            return null;
        }

        @Override
        public void togglePlayback() {
            if (isPlaying()) {
                pause();
            } else {
                play();
            }
        }

        @Override
        public PendingResult<MediaChannelResult> stop() {
            tv.state = MediaStatus.PLAYER_STATE_IDLE;
            tv.statusUpdated();
            return null;
        }

        @Override
        public PendingResult<MediaChannelResult> seek(long position) {
            tv.playTo(position);
            return null;
        }

        @Override
        public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
            tv.playTo(options.getPosition());
            return null;
        }

        @Override
        public boolean addProgressListener(ProgressListener listener, long periodMs) {
            // periodMs is ignored: listeners hear progress only when playTo runs, from a test or a
            // seek, never on a timer as in the framework; a listener added twice is called twice.
            tv.progressListeners.add(listener);
            return true;
        }

        @Override
        public void removeProgressListener(ProgressListener listener) {
            tv.progressListeners.remove(listener);
        }

        @Override
        public void registerCallback(Callback callback) {
            tv.callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(Callback callback) {
            tv.callbacks.remove(callback);
        }

        @Override
        public void addListener(Listener listener) {
            tv.mediaListeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            tv.mediaListeners.remove(listener);
        }
    }
}
