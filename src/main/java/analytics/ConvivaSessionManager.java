package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.conviva.sdk.ConvivaAnalytics;
import com.conviva.sdk.ConvivaSdkConstants;
import com.conviva.sdk.ConvivaVideoAnalytics;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.MyApplication;

import java.util.HashMap;
import java.util.Map;

import app.api.SystemConfigRepository;
import app.util.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Static entry point for Conviva playback reporting: one video session at a time, for the content
 * that is playing. Reporting is on only when the system config's convivaandroid switch is "true";
 * until then, and after a failed config request, every call does nothing.
 */
public class ConvivaSessionManager {
    private static final String CUSTOMER_KEY = "YOUR_CONVIVA_CUSTOMER_KEY";

    /**
     * Content id of the current session. A new session for the same content keeps the running one;
     * PlayerFragment clears this when the player closes.
     */
    public static String currentContentId;

    private static boolean enabled;
    private static boolean clientReady;
    private static ConvivaVideoAnalytics videoAnalytics;

    /**
     * Emits the system config once and never errors: a failed request gives an empty config, which
     * leaves reporting off, so a start that waits on it still goes on.
     */
    public static Observable<SystemConfigRsp> fetchSystemConfig() {
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .onErrorReturn(new Function<Throwable, SystemConfigRsp>() {
                    @Override
                    public SystemConfigRsp apply(Throwable throwable) throws Exception {
                        return new SystemConfigRsp();
                    }
                })
                .doOnNext(new Consumer<SystemConfigRsp>() {
                    @Override
                    public void accept(SystemConfigRsp systemConfigRsp) throws Exception {
                        enabled = "true".equalsIgnoreCase(systemConfigRsp.getConvivaandroid());
                        if (enabled) {
                            initClient(MyApplication.getAppContext());
                        }
                    }
                });
    }

    private static void initClient(Context context) {
        if (!clientReady) {
            ConvivaAnalytics.init(context, CUSTOMER_KEY);
            clientReady = true;
        }
    }

    /**
     * Starts reporting a playback: the content's name, stream, live and offline flags and the
     * signed-in account. The previous session ends first, unless it is for the same content.
     */
    public static void createSession(PlayBackBean bean, boolean isDownloaded) {
        if (!enabled || !clientReady || bean == null) {
            return;
        }
        if (videoAnalytics != null && bean.getContentId() != null && bean.getContentId().equals(currentContentId)) {
            return;
        }
        cleanupSession();

        Map<String, Object> contentInfo = new HashMap<>();
        String assetName = TextUtils.isEmpty(bean.getSubTitle()) ? bean.getTitle() : bean.getTitle() + " - " + bean.getSubTitle();
        contentInfo.put(ConvivaSdkConstants.ASSET_NAME, assetName);
        contentInfo.put(ConvivaSdkConstants.STREAM_URL, bean.getUrl());
        contentInfo.put(ConvivaSdkConstants.IS_LIVE, bean.isHboLive());
        contentInfo.put(ConvivaSdkConstants.IS_OFFLINE_PLAYBACK, isDownloaded);
        contentInfo.put(ConvivaSdkConstants.PLAYER_NAME, "Android");
        if (bean.getDuration() > 0) {
            contentInfo.put(ConvivaSdkConstants.DURATION, (int) (bean.getDuration() / 1000));
        }
        String viewerId = getViewerId();
        if (!TextUtils.isEmpty(viewerId)) {
            contentInfo.put(ConvivaSdkConstants.VIEWER_ID, viewerId);
        }
        contentInfo.put("contentId", bean.getContentId());
        contentInfo.put("contentType", bean.getType());
        if (!TextUtils.isEmpty(bean.getSeriesId())) {
            contentInfo.put("seriesId", bean.getSeriesId());
        }

        videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(MyApplication.getAppContext());
        videoAnalytics.reportPlaybackRequested(contentInfo);
        currentContentId = bean.getContentId();
    }

    private static String getViewerId() {
        try {
            ProfileResp profile = SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            return profile == null ? null : profile.getSpAccountID();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The current video session, or null when none is reporting.
     */
    public static ConvivaVideoAnalytics getSession() {
        return videoAnalytics;
    }

    public static void setPlayerState(ConvivaSdkConstants.PlayerState state) {
        if (videoAnalytics != null) {
            videoAnalytics.reportPlaybackMetric(ConvivaSdkConstants.PLAYBACK.PLAYER_STATE, state);
        }
    }

    /**
     * Reports a playback metric (a ConvivaSdkConstants.PLAYBACK name) with its values.
     */
    public static void sendCustomEvent(String metric, Object... values) {
        if (videoAnalytics != null) {
            videoAnalytics.reportPlaybackMetric(metric, values);
        }
    }

    /**
     * position is the seek target in milliseconds.
     */
    public static void reportSeekStarted(int position) {
        sendCustomEvent(ConvivaSdkConstants.PLAYBACK.SEEK_STARTED, position);
    }

    /**
     * A playback error ends the viewing, so it is reported as fatal.
     */
    public static void reportError(String message) {
        if (videoAnalytics != null) {
            videoAnalytics.reportPlaybackError(message, ConvivaSdkConstants.ErrorSeverity.FATAL);
        }
    }

    /**
     * Ends the current session; the next createSession starts a new one.
     */
    public static void cleanupSession() {
        if (videoAnalytics != null) {
            videoAnalytics.reportPlaybackEnded();
            videoAnalytics.release();
            videoAnalytics = null;
        }
    }

    /**
     * Ends the session and releases the Conviva client; a later enabled config starts it again.
     */
    public static void releaseClient() {
        cleanupSession();
        if (clientReady) {
            ConvivaAnalytics.release();
            clientReady = false;
        }
    }
}
