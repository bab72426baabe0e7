/*
 * Mutable bean describing one continue-watching entry to send: which content and series, for which
 * profile and session, the resume point, the update time and a watch status. All eleven fields are
 * Strings with plain accessors, so no value is parsed or validated here.
 */
package com.lorvorio.hbo.bean.request;

public class ContinueWatchRequest {
    /**
     * Both the field and its accessors use the spelling channelPartnerId, unlike the
     * channelPartnerID spelling in several sibling requests, so a name-based mapping sees these as
     * different keys.
     */
    private String channelPartnerId;
    private String contentId;
    private String contentType;
    private String lang;
    private String multiProfileId;
    /**
     * The resume position and updatedAt are kept as text; the caller fixes whatever unit or format
     * they use, and this class converts nothing.
     */
    private String resumeTime;
    private String sessionToken;
    private String territory;
    /**
     * This is held separately from contentId; the two are independent, and neither setter touches
     * the other.
     */
    private String tvseriesId;
    private String updatedAt;
    private String watchStatus;

    public String getChannelPartnerId() {
        return channelPartnerId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLang() {
        return lang;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getResumeTime() {
        return resumeTime;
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

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWatchStatus() {
        return watchStatus;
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

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setResumeTime(String resumeTime) {
        this.resumeTime = resumeTime;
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWatchStatus(String watchStatus) {
        this.watchStatus = watchStatus;
    }
}
