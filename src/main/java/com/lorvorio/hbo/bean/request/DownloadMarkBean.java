/*
 * Mutable bean reporting a download or playback mark for one piece of content, with profile,
 * session, territory and device details. Most fields are plain Strings, with two exceptions. The
 * play time is passed to setPlayDataTime in milliseconds and stored as the text
 * TimeUtil.formatMillisIso returns. The play-now flag is held as a nullable Boolean and read
 * through isPlayNow.
 */
package com.lorvorio.hbo.bean.request;

import app.util.TimeUtil;

public class DownloadMarkBean {
    private String channelPartnerId;
    private String contentId;
    private String contentType;
    private DeviceDetailsBean deviceDetails;
    private String downloadStatus;
    private String lang;
    private String multiProfileId;
    /**
     * The value is stored already formatted and is assigned only inside setPlayDataTime, so it
     * holds either null or a TimeUtil.formatMillisIso result.
     */
    private String playDataTime;
    /**
     * The flag is boxed, so it is null until setPlayNow is called; isPlayNow reports that null the
     * same as false.
     */
    private Boolean playNow;
    private String sessionToken;
    private String territory;
    private String tvseriesId;

    public String getChannelPartnerId() {
        return channelPartnerId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getLang() {
        return lang;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getPlayDataTime() {
        return playDataTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTerritory() {
        return territory;
    }

    public String getTvseriesId() {
        return tvseriesId;
    }

    /**
     * Boolean.TRUE.equals maps null to false instead of throwing on unboxing, so a fresh bean
     * reports false.
     */
    public boolean isPlayNow() {
        return Boolean.TRUE.equals(playNow);
    }

    public void setChannelPartnerId(String channelPartnerId) {
        this.channelPartnerId = channelPartnerId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    /**
     * Takes milliseconds but stores the text TimeUtil.formatMillisIso returns. Only positive
     * values are converted: setPlayDataTime(0) or setPlayDataTime(-5) keeps the previous value,
     * which is null if no positive time was ever set. getPlayDataTime returns that stored String,
     * not the millisecond count.
     */
    public void setPlayDataTime(long playDataTimeMillis) {
        if (playDataTimeMillis > 0) {

            this.playDataTime = TimeUtil.formatMillisIso(playDataTimeMillis);
        }
    }

    /**
     * The primitive argument is autoboxed, so after any call the field is non-null.
     */
    public void setPlayNow(boolean playNow) {
        this.playNow = playNow;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setTvseriesId(String tvseriesId) {
        this.tvseriesId = tvseriesId;
    }
}
