/*
 * Feeds Mux playback analytics for an ExoPlayer session. start builds a MuxStatsData from the
 * stored profile, the playback and program entries, a fresh view id and the custom slots. If the
 * content id matches the last one and a monitor exists, it updates that MuxStatsExoPlayer;
 * otherwise it releases the monitor and creates a new one in fullscreen. setCdn, setAudioLanguage
 * and setQuality store the current choice in fields, then use applyCustomData to merge just the
 * changed slot into the live monitor. With no monitor, the fields still carry the choice into the
 * next start, and reset releases the monitor and restores the defaults.
 */
package analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mux.stats.sdk.muxstats.MuxSDKViewPresentation;
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.UUID;

import app.util.SharedPrefs;

import com.mux.stats.sdk.core.model.CustomData;
import com.mux.stats.sdk.core.model.MuxStatsData;
import com.mux.stats.sdk.core.model.PlayerData;
import com.mux.stats.sdk.core.model.VideoData;
import com.mux.stats.sdk.core.model.ViewData;

public class PlaybackAnalytics {
    /**
     * Content id the current monitor was created for. reset does not clear it, but start also
     * needs a non-null monitor to reuse one, so a reset still forces a new monitor.
     */
    private String lastContentId = "";
    /**
     * Null before the first start and after reset; applyCustomData does nothing while it is null.
     */
    private MuxStatsExoPlayer muxPlayer;
    /**
     * Placeholder when no CDN is chosen, so custom slot 3 reads "na-na" until something is set.
     */
    private String cdnName = "na";
    private String cdnHost;
    private String audioLanguage = "na";
    private String audioLabel;
    /**
     * Defaults to the localized auto label; slot 4 is "true" only while this equals that label,
     * ignoring case.
     */
    private String qualityLabel = MyApplication.getAppContext().getString(R.string.auto);

    /**
     * Returns early for the language already stored. The label is stored, but only the language
     * goes into slot 3, e.g. CDN "edge1" and language "en" give "edge1-en".
     */
    public void setAudioLanguage(String language, String label) {
        if (audioLanguage != null && audioLanguage.equals(language)) {
            return;
        }

        this.audioLanguage = language;
        this.audioLabel = label;

        // “CDN-語言”
        CustomData customData = new CustomData();
        customData.setCustomData3(cdnName.concat("-").concat(audioLanguage));
        this.applyCustomData(customData);
    }

    /**
     * The early-return check compares the raw argument with the stored name before normalizing.
     * "off" or null then becomes "na" for both name and host, so setCdn("off", h) with language
     * "en" sends "na-en".
     */
    public void setCdn(String cdnName, String cdnHost) {
        if (this.cdnName != null && this.cdnName.equals(cdnName)) {
            return;
        }

        if ("off".equals(cdnName) || cdnName == null) {
            cdnName = "na";
            cdnHost = "na";
        }

        this.cdnName = cdnName;
        this.cdnHost = cdnHost;

        // “CDN-語言”
        CustomData customData = new CustomData();
        customData.setCustomData3(cdnName.concat("-").concat(audioLanguage));
        this.applyCustomData(customData);
    }

    /**
     * Slot 4 records only whether the label is the auto label, so a switch between two fixed
     * labels sends "false" again.
     */
    public void setQuality(String label) {
        if (qualityLabel != null && qualityLabel.equals(label)) {
            return;
        }

        this.qualityLabel = label;

        // Auto 或是其他
        CustomData customData = new CustomData();
        customData.setCustomData4(MyApplication.getAppContext().getString(R.string.auto).equalsIgnoreCase(qualityLabel) ? "true" : "false");
        this.applyCustomData(customData);
    }

    /**
     * Copies only the non-null slots of the partial CustomData onto the monitor's existing custom
     * data, creating one if absent. A call that sets just slot 3 keeps slots 1, 2 and 4 as last
     * sent. The whole MuxStatsData is then pushed back.
     */
    private void applyCustomData(CustomData customData) {
        if (this.muxPlayer == null) {
            return;
        }
        MuxStatsData data = this.muxPlayer.getCustomerData();
        CustomData playerCustomData = data.getCustomData();
        if (playerCustomData == null) {
            playerCustomData = new CustomData();
        }

        if (customData.getCustomData1() != null) {
            playerCustomData.setCustomData1(customData.getCustomData1());
            Log.d("MuxAnalyze", "CustomData1 ------------a> " + playerCustomData.getCustomData1());
        }

        if (customData.getCustomData2() != null) {
            playerCustomData.setCustomData2(customData.getCustomData2());
            Log.d("MuxAnalyze", "CustomData2 ------------a> " + playerCustomData.getCustomData2());
        }

        if (customData.getCustomData3() != null) {
            playerCustomData.setCustomData3(customData.getCustomData3());
            Log.d("MuxAnalyze", "CustomData3 ------------a> " + playerCustomData.getCustomData3());
        }

        if (customData.getCustomData4() != null) {
            playerCustomData.setCustomData4(customData.getCustomData4());
            Log.d("MuxAnalyze", "CustomData4 ------------a> " + playerCustomData.getCustomData4());
        }

        // Needed when playerCustomData was created above, since only then is it not already
        // attached to data.
        data.setCustomData(playerCustomData);
        this.muxPlayer.updateCustomerData(data);
    }

    /**
     * Releases the monitor before dropping it so it stops reporting, then restores the same
     * defaults as the field initializers.
     */
    public void reset() {
        if (muxPlayer != null) {
            muxPlayer.release();
            muxPlayer = null;
        }

        cdnName = "na";
        cdnHost = null;

        audioLanguage = "na";
        audioLabel = null;

        qualityLabel = MyApplication.getAppContext().getString(R.string.auto);
    }

    public void start(Context context,
                      PlayBackBean playbackEntry,
                      ProgramInfomationTableBean programEntry,
                      SimpleExoPlayer player) {

        // If reading the stored profile fails, the trace is printed and profile stays null; player
        // data then has no account id and slot 2 stays unset.
        ProfileResp profile = null;
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built fresh on every call, so even a reused monitor receives a new view id.
        MuxStatsData data = new MuxStatsData();
        data.setPlayerData(this.buildPlayerData(profile, playbackEntry));
        data.setVideoData(this.buildVideoData(playbackEntry, programEntry));
        data.setViewData(this.buildViewData());
        // A new session carries the CDN, audio and quality chosen beforehand, and the fields keep
        // them for later updates.
        data.setCustomData(this.buildCustomData(profile, playbackEntry));

        // Same content with a live monitor: the data is replaced in place. Different content, or
        // no monitor: the old monitor is released before the new one is made.
        if (lastContentId.equals(playbackEntry.getContentId()) && muxPlayer != null) {
            muxPlayer.updateCustomerData(data);
        } else {
            if (muxPlayer != null) {
                muxPlayer.release();
                muxPlayer = null;
            }

            muxPlayer = new MuxStatsExoPlayer(context, "YOUR_MUX_ENV_KEY", player, data);
            // The fullscreen presentation is set only when a monitor is created, not on an
            // in-place update.
            muxPlayer.presentationChange(MuxSDKViewPresentation.FULLSCREEN);

            lastContentId = playbackEntry.getContentId();
        }
    }

    /**
     * Autoplay is true only for the exact string "True"; any other value, null included, gives
     * false. Player name and version are fixed strings.
     */
    private PlayerData buildPlayerData(ProfileResp profile, PlayBackBean playbackEntry) {
        PlayerData playerData = new PlayerData();
        // Automatically played: Indicates if the video was automatically played (True) or was started manually (False.)
        playerData.setAutoPlayed("True".equals(playbackEntry.getVideoAutoPlayed()));
        // Account ID of the current viewer.
        if (profile != null) {
            playerData.setViewerAccountId(profile.getSpAccountID());
        }
        // Player name
        playerData.setPlayerName("Exo Player");
        playerData.setPlayerVersion("2.12.3");
        return playerData;
    }

    /**
     * Live titles use the program name, e.g. title "Ch1" and program "News" give "[Ch1] News";
     * programEntry is read only in that case. On-demand titles use the subtitle, or the title when
     * the subtitle is null, e.g. "[C42] Ep 3".
     */
    private VideoData buildVideoData(PlayBackBean playbackEntry, ProgramInfomationTableBean programEntry) {
        VideoData videoData = new VideoData();
        // Title: [title] program name for live, [ContentId] title otherwise
        if (playbackEntry.isHboLive()) {
            videoData.setVideoTitle("[" + playbackEntry.getTitle() + "] " + programEntry.getName());
        } else {
            String concatTitle = playbackEntry.getSubTitle() != null ? playbackEntry.getSubTitle() : playbackEntry.getTitle();
            videoData.setVideoTitle("[" + playbackEntry.getContentId() + "] " + concatTitle);
        }
        Log.d("MuxAnalyze", "videoTitle: " + videoData.getVideoTitle());
        // Content id
        videoData.setVideoId(playbackEntry.getContentId());
        // Content type (Live, episode, promo or production)
        videoData.setVideoContentType(playbackEntry.isHboLive() ? "Live" : "episode".equalsIgnoreCase(playbackEntry.getType()) ? "episode" : "promo".equalsIgnoreCase(playbackEntry.getType()) ? "promo" : "production");
        // Language
        videoData.setVideoLanguage(playbackEntry.getLang());
        // Host type (Play method): LIVE or VOD
        videoData.setVideoSourceType(playbackEntry.isHboLive() ? "LIVE" : "VOD");
        // Series name
        if ("episode".equalsIgnoreCase(playbackEntry.getType())) {
            // The series name is set only for episodes, and it is the playback title.
            videoData.setVideoSeries(playbackEntry.getTitle());
        }
        // Type (Live or Video on demand (VOD))
        videoData.setVideoIsLive(playbackEntry.isHboLive());
        // URL
        if (playbackEntry.isOnline()) {
            videoData.setVideoSourceUrl(playbackEntry.getUrl());
        } else {
            if (playbackEntry.getUrl() != null) {
                videoData.setVideoSourceUrl(playbackEntry.getUrl().replace("http://", "file://").replace("https://", "file://"));
            }
        }
        // CDN Name: AWS, AKAMAI, or OFFLINE_DOWNLOAD when offline
        if (playbackEntry.isOnline()) {
            // The CDN name is inferred from a substring of the URL; a null URL gets the second
            // label.
            videoData.setVideoCdnName(playbackEntry.getUrl() != null && playbackEntry.getUrl().contains("cloudfront") ? "AWS" : "AKAMAI");
        } else {
            videoData.setVideoCdnName("OFFLINE_DOWNLOAD");
        }
        return videoData;
    }

    private ViewData buildViewData() {
        ViewData viewData = new ViewData();
        // Each "watch" session has a unique ID.
        viewData.setViewId(UUID.randomUUID().toString());
        return viewData;
    }

    /**
     * Slot 1 is the rating. Slot 2 is a fixed prefix plus " | " and the operator name when that is
     * non-empty, and is left unset without a profile. Slots 3 and 4 come from the current fields.
     */
    private CustomData buildCustomData(ProfileResp profile, PlayBackBean playbackEntry) {
        CustomData customData = new CustomData();

        // Rating
        customData.setCustomData1(playbackEntry.getRating());

        // "HBO_D2C", followed by " | " and the operator name if there is one
        if (profile != null) {
            customData.setCustomData2("HBO_D2C".concat(!TextUtils.isEmpty(profile.getOperatorName()) ? " | " + profile.getOperatorName() : ""));
        }

        // “CDN-語言”
        customData.setCustomData3(cdnName.concat("-").concat(audioLanguage));

        // Auto 或是其他
        customData.setCustomData4(MyApplication.getAppContext().getString(R.string.auto).equalsIgnoreCase(qualityLabel) ? "true" : "false");

        // Debug output of the four slots as first built, with the "b>" marker telling them apart
        // from the merge logs.
        Log.d("MuxAnalyze", "CustomData1 ------------b> " + customData.getCustomData1());
        Log.d("MuxAnalyze", "CustomData2 ------------b> " + customData.getCustomData2());
        Log.d("MuxAnalyze", "CustomData3 ------------b> " + customData.getCustomData3());
        Log.d("MuxAnalyze", "CustomData4 ------------b> " + customData.getCustomData4());
        return customData;
    }
}
