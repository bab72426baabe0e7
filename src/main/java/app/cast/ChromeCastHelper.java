/*
 * Process-wide singleton that follows the current cast channel session and turns receiver media
 * data into playback events for registered listeners. Its CastSessionCallback, added in the
 * constructor, picks up a session on start or active change, refreshes the cached custom data, and
 * registers a progress listener every 1000 ms plus a media callback; ending, suspension and start
 * failure undo that for the tracked session. attachToSession does the same pickup on demand.
 * loadPlayBackBean stores a bean and sends it only once a session exists. release removes every
 * hook and clears the singleton, so the next getInstance builds a new helper.
 */
package app.cast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaQueueItem;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.cast.MediaInfoCustomData;
import com.lorvorio.hbo.cast.channel.ConnectInitChannelMessage;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;

import io.reactivex.Observable;

import app.api.ContentRepository;
import app.cast.session.CastChannelSession;
import app.cast.session.CastSession;
import app.cast.session.SessionCallbacks;

import listener.AutoNextListener;
import listener.CastActivityCallback;


import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util.LogUtils;
import app.util.TimeUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class ChromeCastHelper {

    private static final String TAG = "ChromeCastHelper";

    /**
     * Progress and metadata hooks have empty defaults; each progress tick with custom data calls
     * exactly one of the three abstract methods.
     */
    public static abstract class CastPlaybackListener {

        public void onProgress(long position, long duration) {
        }

        public void onMetadataUpdated2(MediaInfoCustomData customData) {
        }

        public abstract void onSkipIntro(long position);

        public abstract void onAutoNextCountdown(long position, long countdown, String nextTitle);

        public abstract void onNormalPlayback();
    }

    private SessionCallbacks<CastChannelSession> sessionListener;
    private CastSession sessionManager;
    private CastChannelSession session;
    private Context context;
    private PlayBackBean playBackBean;
    private com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient;
    private CastProgressListener progressListener;
    /**
     * Copy-on-write, so listeners can be added or removed while a callback loop is iterating them.
     */
    private CopyOnWriteArrayList<CastPlaybackListener> playbackListeners;
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private Handler handler = new Handler();
    private CastActivityCallback connectListener;
    private AutoNextListener autoNextListener;
    /**
     * Receiver custom data for the current media, reset by refreshCustomData and filled lazily by
     * getCustomData.
     */
    private MediaInfoCustomData customData;
    /**
     * Position and duration snapshotted in onSessionEnding, then passed to the top fragment in
     * onSessionStartFailed.
     */
    private long lastPosition;
    private long lastDuration;

    private final com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback mediaCallback = new com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            LogUtils.debugWithTag(TAG, "onMetadataUpdated() called");
            // Refreshed first so that listeners receive data for the new media, not the previous
            // item.
            refreshCustomData();
            if (playbackListeners == null || playbackListeners.size() <= 0) {
                return;
            }
            MediaInfoCustomData customData = getCustomData();
            for (CastPlaybackListener listener : playbackListeners) {
                listener.onMetadataUpdated2(customData);
            }
        }

        @Override
        public void onPreloadStatusUpdated() {
            LogUtils.debugWithTag(TAG, "onPreloadStatusUpdated() called");
        }

        @Override
        public void onQueueStatusUpdated() {
            LogUtils.debugWithTag(TAG, "onQueueStatusUpdated() called");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            LogUtils.debugWithTag(TAG, "onSendingRemoteMediaRequest() called");
        }

        @Override
        public void onStatusUpdated() {
            LogUtils.debugWithTag(TAG, "onStatusUpdated() called");
        }
    };

    /**
     * The session manager may be null, in which case no session callbacks are registered; the
     * context is kept for attachToSession.
     */
    private ChromeCastHelper(Context context) {
        this.playbackListeners = new CopyOnWriteArrayList<>();
        this.context = context;
        sessionManager = CastUtils.getSessionManager(context);
        sessionListener = new CastSessionCallback();
        if (sessionManager != null) {
            sessionManager.addCallbacks(sessionListener, CastChannelSession.class);
        }
    }

    /**
     * Only episodes are changed. The content id and credits come from the receiver, the default
     * title is restored and the show title becomes the subtitle, read from the media info of the
     * given client, which must be set.
     */
    private void applyCustomData(com.google.android.gms.cast.framework.media.RemoteMediaClient client) {
        // Does nothing until both the custom data and a bean exist, so calls made before
        // loadPlayBackBean change nothing.
        if (customData == null || playBackBean == null) return;
        if ("episode".equals(customData.getContentType())) {
            playBackBean.setContentId(customData.getContentId());

            String showTitle = client.getMediaInfo().getMetadata().getString("com.google.android.gms.cast.metadata.TITLE");

            playBackBean.setTitle(playBackBean.getDefaultTitle());
            playBackBean.setSubTitle(showTitle);
            playBackBean.setOpenCredit(customData.getOpencredit());
            playBackBean.setEndCredit(customData.getEndcredit());
        }
    }

    /**
     * Registered at a 1000 ms interval, so the intro and end-credit checks run about once a
     * second.
     */
    private class CastProgressListener implements com.google.android.gms.cast.framework.media.RemoteMediaClient.ProgressListener {

        @Override
        public void onProgressUpdated(long position, long duration) {
            if (customData != null && position >= 0) {
                if (playbackListeners != null && playbackListeners.size() > 0) {
                    for (CastPlaybackListener listener : playbackListeners) {
                        listener.onProgress(position, duration);
                    }
                }

                Credit open_credit = customData.getOpencredit();
                // A missing opening credit yields 0 for both ends, which the open_end > 0 check
                // below treats as no intro.
                long open_start = open_credit == null ? 0 : TimeUtil.parseTimestampMillis(open_credit.getIn());
                long open_end = open_credit == null ? 0 : TimeUtil.parseTimestampMillis(open_credit.getOut());

                Credit end_credit = customData.getEndcredit();
                // Without end credit data, the last 30 seconds count as end credits
                long end_start = end_credit == null ? duration - 30000 : TimeUtil.parseTimestampMillis(end_credit.getIn());
                long end_end = end_credit == null ? duration : TimeUtil.parseTimestampMillis(end_credit.getOut());

                // The intro is checked first and the bounds are exclusive. Example: an intro
                // parsed as 60000 to 120000 with position 90000 calls onSkipIntro(120000), while
                // position 120000 falls through.
                if (open_end > 0 && open_start < position && position < open_end) {
                    LogUtils.debugWithTag(TAG, "Skip Intro");
                    if (playbackListeners != null && playbackListeners.size() > 0) {
                        for (CastPlaybackListener listener : playbackListeners) {
                            listener.onSkipIntro(open_end);
                        }
                    }
                } else if (end_start > 0 && end_start < position && position < end_end && !TextUtils.isEmpty(customData.getNextContentId())) {
                    LogUtils.debugWithTag(TAG, "End Credit");
                    if (playbackListeners != null && playbackListeners.size() > 0) {
                        for (CastPlaybackListener listener : playbackListeners) {
                            listener.onAutoNextCountdown(end_end, end_end - position, customData.getNextContentTitle());
                        }
                    }
                } else {
                    if (playbackListeners != null && playbackListeners.size() > 0) {
                        for (CastPlaybackListener listener : playbackListeners) {
                            listener.onNormalPlayback();
                        }
                    }
                }
            } else {
                // Without custom data or with a negative position, no listener is called at all,
                // not even onProgress.
                LogUtils.debugWithTag(TAG, "Not Ready");
            }
        }
    }

    private void setSession(CastChannelSession session) {
        if (session != null) {
            this.session = session;
        } else {
            this.session = null;
        }
    }

    private void sendCurrentBean() {
        CastUtils.sendPlayBackBean(session, playBackBean);
    }

    /**
     * Sending requires both a session and a bean; the item playing on the receiver is removed from
     * its queue before the new bean is sent.
     */
    private void sendIfReady() {
        if (session != null && playBackBean != null) {
            removeCurrentQueueItem();
            sendCurrentBean();
        }
    }

    /**
     * Double-checked creation; the context only matters on the first call, or on the first call
     * after release.
     */
    public static ChromeCastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ChromeCastHelper.class) {
                if (instance == null) {
                    instance = new ChromeCastHelper(context);
                }
            }
        }
        return instance;
    }

    private static ChromeCastHelper instance;

    /**
     * Clears the cache when there is no session, media info or custom data. Only a changed content
     * id replaces the cache, applies it to the bean and starts a lookup of the next item's title
     * and image.
     */
    private void refreshCustomData() {
        if (session != null && session.getRemoteMediaClient() != null && session.getRemoteMediaClient().getMediaInfo() != null) {
            JSONObject customDataJson = session.getRemoteMediaClient().getMediaInfo().getCustomData();
            if (customDataJson == null) {
                customData = null;
                return;
            }
            MediaInfoCustomData _customData = gson.fromJson(customDataJson.toString(), MediaInfoCustomData.class);
            if (customData == null || !customData.getContentId().equals(_customData.getContentId())) {
                customData = _customData;
                applyCustomData(session.getRemoteMediaClient());
                if (!TextUtils.isEmpty(customData.getNextContentId())) {
                    // Retried up to three times after the first failure, fetched on the io
                    // scheduler and delivered on the main thread.
                    new ContentRepository().getContentDetail(customData.getContentType(), customData.getNextContentId())
                            .retry(3)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ContentBean>() {
                                @Override
                                public void accept(ContentBean nextContent) throws Exception {
                                    // Applied only if the cache still points at the same next
                                    // item, so a late response for replaced media is ignored.
                                    if (customData != null && customData.getNextContentId() != null && customData.getNextContentId().equals(nextContent.getContentId())) {
                                        customData.setNextContentTitle(nextContent.getEpisodeTitle());
                                        customData.setNextContentImageUrl(nextContent.getImage());
                                    }
                                }
                            });
                }
            }
        } else {
            customData = null;
        }
    }

    private Observable<PlayBackBean> wrapBean(PlayBackBean bean, boolean loggedIn) {
        // Observable.just emits at once, so the subscriber in loadPlayBackBean runs synchronously
        // on the caller's thread.
        return Observable.just(bean);
    }

    private void removeCurrentQueueItem() {
        // Needs a non-null session; sendIfReady checks this before calling.
        com.google.android.gms.cast.framework.media.RemoteMediaClient client = session.getRemoteMediaClient();
        if (client != null) {
            MediaQueueItem item = client.getCurrentItem();
            if (item != null) {
                client.queueRemoveItem(item.getItemId(), null);
            }
        }
    }

    public void removeListener(CastPlaybackListener listener) {
        playbackListeners.remove(listener);
    }

    public void loadPlayBackBean(PlayBackBean bean) {
        wrapBean(bean, true).subscribe(new Consumer<PlayBackBean>() {
            @Override
            public void accept(PlayBackBean playBackBean) throws Exception {
                ChromeCastHelper.this.playBackBean = playBackBean;
                if (playBackBean != null) {
                    // A non-empty subtitle becomes the title and the subtitle is cleared, so title
                    // "Show" with subtitle "Ep 1" becomes "Ep 1" with "". applyCustomData later
                    // restores the default title for episodes.
                    String title = playBackBean.getSubTitle();
                    if (!TextUtils.isEmpty(title)) {
                        playBackBean.setTitle(title);
                        playBackBean.setSubTitle("");
                    }
                    sendIfReady();
                }
            }
        });
    }

    public void setConnectListener(CastActivityCallback connectListener) {
        this.connectListener = connectListener;
    }

    public void addListener(CastPlaybackListener listener) {
        playbackListeners.add(listener);
    }

    /**
     * After every hook is removed, setSession(null) followed by refreshCustomData clears the
     * cache, and instance is reset so getInstance creates a fresh helper.
     */
    public void release() {
        if (sessionManager != null) {
            sessionManager.removeCallbacks(sessionListener, CastChannelSession.class);
        }
        if (remoteMediaClient != null && progressListener != null) {
            remoteMediaClient.removeProgressListener(progressListener);
            remoteMediaClient.unregisterCallback(mediaCallback);
            remoteMediaClient = null;
            progressListener = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        sessionManager = null;
        sessionListener = null;
        setSession(null);
        refreshCustomData();
        autoNextListener = null;
        playbackListeners.clear();
        connectListener = null;
        instance = null;
    }

    public void disconnect() {
        // Reads the channel session from the session manager, not the tracked session, so it works
        // even before attachToSession.
        if (sessionManager != null && sessionManager.getChannelSession() != null) {
            CastUtils.disconnectChannel(sessionManager.getChannelSession());
        }
    }

    private class CastSessionCallback implements SessionCallbacks<CastChannelSession> {

        @Override
        public void onSessionEnding(CastChannelSession castSession) {
            LogUtils.debug(TAG + " onSessionEnding:" + castSession);
            // The snapshot is taken here while the media client still exists, since the teardown
            // paths below null it.
            if (remoteMediaClient != null) {
                lastPosition = remoteMediaClient.getApproximateStreamPosition();
                lastDuration = remoteMediaClient.getStreamDuration();
            }
        }

        @Override
        public void onSessionResuming(CastChannelSession castSession) {
            LogUtils.debug(TAG + " onSessionStarting:" + castSession);
        }

        @Override
        public void onSessionStarted(CastChannelSession castSession, String s_) {
            LogUtils.debug(TAG + " onSessionStarted:" + castSession);
            // The session is stored before the cache refresh because refreshCustomData reads the
            // tracked session.
            setSession(castSession);
            refreshCustomData();
            ConnectInitChannelMessage message = new ConnectInitChannelMessage();
            session.sendMessage(message.getNamespace(), message.buildMessage());
            if (session != null) {
                remoteMediaClient = session.getRemoteMediaClient();
                progressListener = new CastProgressListener();
            }

            if (remoteMediaClient != null && progressListener != null) {
                // Progress is polled every 1000 ms; the media callback drives onMetadataUpdated2.
                remoteMediaClient.addProgressListener(progressListener, 1000);
                remoteMediaClient.registerCallback(mediaCallback);
            }

            if (connectListener != null) {
                connectListener.onConnected();
            }
        }

        @Override
        public void onSessionStartFailed(CastChannelSession session, int i) {
            LogUtils.debug(TAG + " onSessionEnded:" + session + " i = " + i);
            // With a connect listener and a loaded bean, the top fragment receives the bean with
            // the last snapshotted position and duration; the bean is then cleared so it is handed
            // back only once.
            if (connectListener != null && playBackBean != null) {
                BaseFragment topFragment = MyApplication.getTopFragment();
                if (topFragment instanceof HomeContentListFragment) {
                    topFragment.onSupportVisible();
                }
                // The screen on top plays the title on from where the receiver stopped.
                if (topFragment != null) {
                    topFragment.disconnected(playBackBean, lastPosition, lastDuration, i);
                }

                playBackBean = null;
            }

            // Teardown applies only when the failing session is the one tracked, so events for
            // another session leave the current state alone.
            if (session == ChromeCastHelper.this.session) {
                setSession(null);
                refreshCustomData();
                if (remoteMediaClient != null && progressListener != null) {
                    if (remoteMediaClient.isPlaying()) {
                        remoteMediaClient.stop();
                    }
                    remoteMediaClient.removeProgressListener(progressListener);
                    remoteMediaClient.unregisterCallback(mediaCallback);

                    remoteMediaClient = null;
                    progressListener = null;
                }
            }
        }

        @Override
        public void onSessionEnded(CastChannelSession castSession, int i) {
            LogUtils.debug(TAG + " onSessionResumeFailed:" + castSession);
            // Same teardown as a start failure, stopping receiver playback first when it is still
            // playing.
            if (castSession == ChromeCastHelper.this.session) {
                setSession(null);
                refreshCustomData();
                if (remoteMediaClient != null && progressListener != null) {
                    if (remoteMediaClient.isPlaying()) {
                        remoteMediaClient.stop();
                    }
                    remoteMediaClient.removeProgressListener(progressListener);
                    remoteMediaClient.unregisterCallback(mediaCallback);

                    remoteMediaClient = null;
                    progressListener = null;
                }
            }
        }

        @Override
        public void onSessionActiveChanged(CastChannelSession castSession, boolean s_) {
            LogUtils.debug(TAG + " onSessionResumed:" + castSession);
            // Same pickup as onSessionStarted, without the init message or the connect callback.
            setSession(castSession);
            refreshCustomData();
            if (session != null) {
                remoteMediaClient = session.getRemoteMediaClient();
                progressListener = new CastProgressListener();
            }

            if (remoteMediaClient != null && progressListener != null) {
                remoteMediaClient.addProgressListener(progressListener, 1000);
                remoteMediaClient.registerCallback(mediaCallback);
            }
        }

        @Override
        public void onSessionResumeFailed(CastChannelSession castSession, String s) {
            LogUtils.debug(TAG + " onSessionResuming:" + castSession);
        }

        @Override
        public void onSessionSuspended(CastChannelSession castSession, int i) {
            LogUtils.debug(TAG + " onSessionStartFailed:" + castSession);
            // A suspension is handled like an end: the session is dropped and the media hooks are
            // removed.
            if (castSession == ChromeCastHelper.this.session) {
                setSession(null);
                refreshCustomData();
                if (remoteMediaClient != null && progressListener != null) {
                    if (remoteMediaClient.isPlaying()) {
                        remoteMediaClient.stop();
                    }
                    remoteMediaClient.removeProgressListener(progressListener);
                    remoteMediaClient.unregisterCallback(mediaCallback);

                    remoteMediaClient = null;
                    progressListener = null;
                }
            }
        }

        @Override
        public void onSessionStatusChanged(CastChannelSession castSession, int i) {
            LogUtils.debug(TAG + " onSessionSuspended:" + castSession + " i = " + i);
        }
    }

    public void setOnAutoNextListener(AutoNextListener listener) {
        autoNextListener = listener;
    }

    /**
     * Returns the cache when set; otherwise it parses custom data from the session manager's
     * channel session and applies it to the bean. The parsed object stays cached even when a
     * missing id or type makes this call return null.
     */
    public MediaInfoCustomData getCustomData() {
        if (customData != null) {
            return customData;
        }
        CastChannelSession session = sessionManager.getChannelSession();
        if (session == null || session.getRemoteMediaClient() == null
                || session.getRemoteMediaClient().getMediaInfo() == null) {
            return null;
        }
        JSONObject customDataJson = session.getRemoteMediaClient().getMediaInfo().getCustomData();
        if (customDataJson == null) {
            return null;
        }
        customData = gson.fromJson(customDataJson.toString(), MediaInfoCustomData.class);
        applyCustomData(session.getRemoteMediaClient());
        String id = customData.getContentId();
        String type = customData.getContentType();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }
        return customData;
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    /**
     * Works only while no session is tracked, taking the current channel session from the context
     * kept at construction and registering the same hooks as a session start.
     */
    public void attachToSession() {
        if (session == null) {
            setSession(CastUtils.getCastSession(context));
            refreshCustomData();
            if (session != null) {
                remoteMediaClient = session.getRemoteMediaClient();
                progressListener = new CastProgressListener();
            }

            if (remoteMediaClient != null && progressListener != null) {
                remoteMediaClient.addProgressListener(progressListener, 1000);
                remoteMediaClient.registerCallback(mediaCallback);
            }
        }
    }
}
