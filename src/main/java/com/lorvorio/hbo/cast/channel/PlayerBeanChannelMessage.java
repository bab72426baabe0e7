/*
 * Turns a PlayBackBean into the JSON "play" message for the cast channel. On each buildMessage
 * call a new private data object runs a chain of build steps. These read the bean, shared
 * preferences, the stored profile, the territory model and device details. The constructor then
 * drops the bean reference so Gson serializes only the flat fields. Because a new object is built
 * each time, changes to preferences or to the profile show up in the next message.
 */
package com.lorvorio.hbo.cast.channel;

import android.os.Build;

import com.google.gson.Gson;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;

import app.api.GeogModel;

import app.util.AppUtils;
import app.util.ContentTypeMapper;
import app.util.LanguageHelper;
import app.util.NetworkUtils;
import app.util.PlaybackSettings;
import app.util.SharedPrefs;

public class PlayerBeanChannelMessage implements BaseChannelMessage {

    private static final String TAG = "PlayerBeanChannelMsg";
    /**
     * Stored by reference and read again on each buildMessage call, so changes made to the bean
     * after construction appear in later messages.
     */
    private PlayBackBean mPlaybackBean;

    public PlayerBeanChannelMessage(PlayBackBean bean) {
        mPlaybackBean = bean;
    }

    @Override
    public String buildMessage() {
        final String s = new Gson().toJson(new PlayerBeanChannelData(mPlaybackBean));
        return s;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    /**
     * Flat payload that Gson turns into the message. Each field name becomes a JSON key, and
     * fields left null are omitted.
     */
    private static class PlayerBeanChannelData {
        private String audio;
        private boolean autoplay;
        private String channelPartnerID;
        private String contentId;
        private String contentType;
        private String description;
        private String eventType;
        private String hboInfo;
        private String imageUrl;
        private String sessionToken;
        private String startTime;
        private String subtitle;
        private String title;
        /**
         * Holds the source bean only while the build chain runs.
         */
        private PlayBackBean playBackBean;

        public PlayerBeanChannelData(PlayBackBean playerBean) {
            playBackBean = playerBean;
            // The build chain must run before the reference is cleared, because every step that
            // reads the bean would otherwise throw a NullPointerException. A null bean passed in
            // fails here in the same way.
            build();
            playBackBean = null; // null fields are left out of the JSON
        }

        /**
         * Order matters for buildHboInfo, which embeds sessionToken and channelPartnerID. Both are
         * read into fields earlier in the chain. If buildHboInfo ran before them, the text "null"
         * would be embedded for each.
         */
        public PlayerBeanChannelData build() {
            return buildEventType()
                    .buildSessionToken()
                    .buildChannelPartnerID()
                    .buildContentId()
                    .buildContentType()
                    .buildTitle()
                    .buildDescription()
                    .buildImageUrl()
                    .buildStartTime()
                    .buildSubtitle()
                    .buildAudio()
                    .buildHboInfo()
                    .buildAutoPlay();
        }

        public PlayerBeanChannelData buildAudio() {
            // Reads the "cast_track1" preference with "" as the default and casts it to String, so
            // the stored value must be a String.
            audio = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "cast_track1", "");
            return this;
        }

        public PlayerBeanChannelData buildAutoPlay() {
            // A primitive boolean, so it is always written to the JSON, even when false.
            autoplay = PlaybackSettings.isAutoContinuePlay();
            return this;
        }

        public PlayerBeanChannelData buildChannelPartnerID() {
            // Defaults to "" when the preference is missing. The value is also embedded in hboInfo
            // later.
            channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
            return this;
        }

        public PlayerBeanChannelData buildContentId() {
            contentId = playBackBean.getContentId();
            return this;
        }

        public PlayerBeanChannelData buildContentType() {
            // Live items send "live"; all other items send the bean's own type unchanged.
            contentType = playBackBean.isHboLive() ? "live" : playBackBean.getType();
            return this;
        }

        public PlayerBeanChannelData buildDescription() {
            // Null is replaced by "" so the key is always present in the JSON. buildTitle does the
            // same for the title.
            description = playBackBean.getDescription() == null ? "" : playBackBean.getDescription();
            return this;
        }

        public PlayerBeanChannelData buildEventType() {
            eventType = "play";
            return this;
        }

        public PlayerBeanChannelData buildHboInfo() {
            // Stays "0" when no profile is stored or when reading it throws. If the profile's
            // account id is null, the concatenation below writes the text "null".
            String accountId = "0";
            try {
                ProfileResp profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");

                if (null != profileResp) {
                    accountId = profileResp.getSpAccountID();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Key=value pairs are joined with '&' and values are inserted as they are. The
            // duration is converted from milliseconds to whole seconds, so 125500 ms gives 125.
            hboInfo = "contentId=" + playBackBean.getContentId()
                    + "&contentType=" + ContentTypeMapper.toTvTypeSafe(playBackBean.getType())
                    + "&lang=" + LanguageHelper.getDefaultLanguageTag()
                    + "&multiProfileId=0&sessionToken=" + sessionToken
                    + "&channelPartnerID=" + channelPartnerID
                    + "&territory=" + GeogModel.getInstance().getTerritory()
                    + "&tvseriesId=" + playBackBean.getSeriesId()
                    + "&contentDurationInSec=" + playBackBean.getDuration() / 1000L
                    + "&isFree=" + playBackBean.isFree()
                    + "&spAccountID=" + accountId
                    + "&appID=hk.hbo.hbogo&appVersion=r107.v7.4.062.03"
                    + "&deviceIP=" + NetworkUtils.getIpAddress()
                    + "&deviceModel=" + Build.MODEL
                    + "&deviceType=android"
                    + "&deviceOS=" + Build.VERSION.RELEASE
                    + "&deviceSerialNo=" + AppUtils.getDeviceId(MyApplication.getAppContext())
                    + "&operatorID=0";
            return this;
        }

        public PlayerBeanChannelData buildImageUrl() {
            imageUrl = playBackBean.getThumbnail();
            return this;
        }

        public PlayerBeanChannelData buildSessionToken() {
            // Defaults to "" when no token is stored. It must run before buildHboInfo, which
            // embeds it.
            sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            return this;
        }

        public PlayerBeanChannelData buildStartTime() {
            // Integer division turns the resume position from milliseconds into whole seconds, so
            // 90500 ms becomes "90".
            startTime = String.valueOf(playBackBean.getLastContinueWatchTime() / 1000L);
            return this;
        }

        public PlayerBeanChannelData buildSubtitle() {
            // Reads the "cast_track2" preference with "" as the default, in the same way
            // buildAudio reads "cast_track1".
            subtitle = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "cast_track2", "");
            return this;
        }

        public PlayerBeanChannelData buildTitle() {
            title = playBackBean.getTitle() == null ? "" : playBackBean.getTitle();
            return this;
        }

        /**
         * Gson reads fields directly, so these getters play no part in the serialized output.
         */
        public String getAudio() {
            return audio;
        }

        public String getChannelPartnerID() {
            return channelPartnerID;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getDescription() {
            return description;
        }

        public String getEventType() {
            return eventType;
        }

        public String getHboInfo() {
            return hboInfo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAutoplay() {
            return autoplay;
        }
    }
}
