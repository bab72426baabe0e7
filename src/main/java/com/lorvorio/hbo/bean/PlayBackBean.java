/*
 * Carries what one playback needs, on top of the NormalResponse fields. This includes stream and
 * backup URLs, resume position and duration, and titles with a second default pair. It also holds
 * rating and advisory data, series and episode placement, opening and end credits, and an
 * analytics bean. Most members are plain accessors. isTrailer and videoAutoPlayed expose flags as
 * the strings "True" or "False", and setPositionAndDuration writes the resume point and length
 * together. Setters for boolean fields drop the is-prefix, e.g. setHboLive for isHboLive.
 */
package com.lorvorio.hbo.bean;

import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.NormalResponse;

public class PlayBackBean extends NormalResponse {

    private boolean isHboLive;
    private boolean isTrailer;
    /**
     * Long values whose unit is whatever callers supply; setPositionAndDuration updates this and
     * lastContinueWatchTime as a pair.
     */
    private long duration;
    private long lastContinueWatchTime;
    private String url;

    /**
     * A second stream address kept next to url; nothing in this class switches from one to the
     * other.
     */
    private String backupUrl;
    private String thumbnail;

    private String title;
    private String subTitle;
    /**
     * A second title pair next to title and subTitle; this class never falls back from one pair to
     * the other.
     */
    private String defaultTitle;
    private String defaultSubTitle;

    private String description;
    private String rating;
    private float score;
    private String lang;
    private String year;
    /**
     * Its getter and setter follow this exact spelling, licneseLink.
     */
    private String licneseLink;

    private String contentId;
    private String seriesId;
    private String seriesNameSeason;

    private boolean isFree;
    private int advisoryTheme;
    private String advisoryImage;
    private String secondaryGenre;
    /**
     * Starts as the string "False" rather than null, so a bean that never gets setVideoAutoPlayed
     * still reports a value.
     */
    private String videoAutoPlayed = "False";

    /**
     * Like episodeNumber, this defaults to 0 when never set.
     */
    private int season;
    private int episodeNumber;
    private String type;
    private boolean isOnline;
    private Credit endCredit;
    private Credit openCredit;
    private String genre;
    private IndexAnalyticsBean indexAnalyticsBean;

    public String getAdvisoryImage() {
        return this.advisoryImage;
    }

    public int getAdvisoryTheme() {
        return this.advisoryTheme;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getDefaultSubTitle() {
        return this.defaultSubTitle;
    }

    public String getDefaultTitle() {
        return this.defaultTitle;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDuration() {
        return this.duration;
    }

    public Credit getEndCredit() {
        return this.endCredit;
    }

    public int getEpisodeNumber() {
        return this.episodeNumber;
    }

    public String getGenre() {
        return this.genre;
    }

    public IndexAnalyticsBean getIndexAnalyticsBean() {
        return this.indexAnalyticsBean;
    }

    public String getLang() {
        return this.lang;
    }

    public long getLastContinueWatchTime() {
        return this.lastContinueWatchTime;
    }

    public String getLicneseLink() {
        return this.licneseLink;
    }

    public Credit getOpenCredit() {
        return this.openCredit;
    }

    public String getRating() {
        return this.rating;
    }

    public float getScore() {
        return this.score;
    }

    public int getSeason() {
        return this.season;
    }

    public String getSecondaryGenre() {
        return this.secondaryGenre;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public String getSeriesNameSeason() {
        return this.seriesNameSeason;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideoAutoPlayed() {
        return this.videoAutoPlayed;
    }

    public String getYear() {
        return this.year;
    }

    public boolean isFree() {
        return this.isFree;
    }

    public boolean isHboLive() {
        return this.isHboLive;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    /**
     * Unlike the other is-methods, this returns a String built from the boolean stored by
     * setTrailer. true gives "True", and the default false gives "False".
     */
    public String isTrailer() {
        if (this.isTrailer) {
            return "True";
        }
        return "False";
    }

    /**
     * Stores the value as given, null included.
     */
    public void setAdvisoryImage(String advisoryImage) {
        if (advisoryImage != null) {
            advisoryImage.contains("480p");
        }
        this.advisoryImage = advisoryImage;
    }

    public void setAdvisoryTheme(int advisoryTheme) {
        this.advisoryTheme = advisoryTheme;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDefaultSubTitle(String defaultSubTitle) {
        this.defaultSubTitle = defaultSubTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndCredit(Credit endCredit) {
        this.endCredit = endCredit;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * Named setFree, dropping the is-prefix of the field it writes.
     */
    public void setFree(boolean free) {
        this.isFree = free;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setHboLive(boolean hboLive) {
        this.isHboLive = hboLive;
    }

    public void setIndexAnalyticsBean(IndexAnalyticsBean indexAnalyticsBean) {
        this.indexAnalyticsBean = indexAnalyticsBean;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastContinueWatchTime(long lastContinueWatchTime) {
        this.lastContinueWatchTime = lastContinueWatchTime;
    }

    public void setLicneseLink(String licneseLink) {
        this.licneseLink = licneseLink;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setOpenCredit(Credit openCredit) {
        this.openCredit = openCredit;
    }

    /**
     * Writes resume position and duration in one call, e.g. (120, 3600) stores 120 as
     * lastContinueWatchTime and 3600 as duration. It matches calling the two single setters one
     * after the other.
     */
    public void setPositionAndDuration(long lastContinueWatchTime, long duration) {
        this.lastContinueWatchTime = lastContinueWatchTime;
        this.duration = duration;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSecondaryGenre(String secondaryGenre) {
        this.secondaryGenre = secondaryGenre;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesNameSeason(String seriesNameSeason) {
        this.seriesNameSeason = seriesNameSeason;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailer(boolean trailer) {
        this.isTrailer = trailer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoAutoPlayed(String videoAutoPlayed) {
        this.videoAutoPlayed = videoAutoPlayed;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
