/*
 * Mutable holder for the string attributes that GtmAnalytics copies into analytics bundles; each
 * field starts null and keeps that value until its setter is called. GtmAnalytics treats null and
 * empty alike and leaves the key out, except for countryCode: without it, logGtmEvent and
 * logScreenView send nothing. Setters do no validation or conversion, so dates, counts and flags
 * reach the bundle exactly as the caller formatted them.
 */
package analytics;

/**
 * GtmAnalytics only calls getters on a bean and never a setter, so a bean passed to logGtmEvent or
 * logScreenView is unchanged afterwards.
 */
public class GtmBean {
    /**
     * Sent as series_season. seriesNameSeason is a separate field sent as series_name_season.
     */
    private String seriesSeason;
    private String endDateFirstSubscription;
    /**
     * Sent as subscription_renewed_count. It is held as a string, so the count is passed through
     * without parsing.
     */
    private String subscriptionRenewedCount;

    public String getSeriesSeason() {
        return seriesSeason;
    }

    /**
     * A non-empty title index makes logGtmEvent send title_index and reset the ExploreTracking
     * position. logScreenView ignores it.
     */
    public void setTitleIndex(String titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getSigninType() {
        return signinType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSubscriptionRenewedCount() {
        return subscriptionRenewedCount;
    }

    public void setVideoSubCategory(String videoSubCategory) {
        this.videoSubCategory = videoSubCategory;
    }

    public String getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public String getTitleIndex() {
        return titleIndex;
    }

    public String getUserBirthdate() {
        return userBirthdate;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLtvValue() {
        return userLtvValue;
    }

    public String getUserTelecomProvider() {
        return userTelecomProvider;
    }

    public String getVideo90Completed() {
        return video90Completed;
    }

    public String getVideoAutoPlayed() {
        return videoAutoPlayed;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public String getVideoDetails() {
        return videoDetails;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoSubCategory() {
        return videoSubCategory;
    }


    /**
     * Both logging methods send these two as gtm_container_id and gtm_container_version.
     */
    private String gtmContainerId;
    private String gtmContainerVersion;
    private String playerSubtitle;
    private String playerAudiotrack;
    /**
     * Both logging methods send this as player_videoquality, but in logGtmEvent a non-empty
     * playerVideoQualityAlt replaces it under the same key.
     */
    private String playerVideoQuality;
    private String userId;
    /**
     * Both logging methods add this before the country-code check, yet it is still dropped with
     * the rest of the bundle when the country code is empty.
     */
    private String lastVideoWatchedDate;

    public void setAbTestType(String abTestType) {
        this.abTestType = abTestType;
    }

    public String getAbTestType() {
        return abTestType;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getGtmContainerId() {
        return gtmContainerId;
    }

    public String getGtmContainerVersion() {
        return gtmContainerVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDateFirstSubscription() {
        return dateFirstSubscription;
    }

    public String getEndDateFirstSubscription() {
        return endDateFirstSubscription;
    }

    public String getEvId() {
        return evId;
    }

    public String getIsTrailer() {
        return isTrailer;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastVideoWatchedDate() {
        return lastVideoWatchedDate;
    }

    public String getExtraParam() {
        return extraParam;
    }

    /**
     * Only logGtmEvent sends this, as loading_time.
     */
    public String getLoadingTime() {
        return loadingTime;
    }

    public String getLoc() {
        return loc;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getOperator() {
        return operator;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public String getPlayerAudiotrack() {
        return playerAudiotrack;
    }



    public String getPlayerSessionId() {
        return playerSessionId;
    }

    public String getPlayerSubtitle() {
        return playerSubtitle;
    }

    public String getPlayerVideoQuality() {
        return playerVideoQuality;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public String getPlayerVideoQualityAlt() {
        return playerVideoQualityAlt;
    }

    public String getSeriesEpisode() {
        return seriesEpisode;
    }

    public String getSeriesNameSeason() {
        return seriesNameSeason;
    }

    /**
     * A non-empty value makes logGtmEvent send collection_name and then clear ExploreTracking's
     * collection name. logScreenView does not read it.
     */
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    /**
     * Needed for delivery: if this stays null or is set to an empty string, logGtmEvent and
     * logScreenView build a bundle and then return without logging it.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }



    public void setEvId(String evId) {
        this.evId = evId;
    }




    public void setIsTrailer(String isTrailer) {
        this.isTrailer = isTrailer;
    }



    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastVideoWatchedDate(String lastVideoWatchedDate) {
        this.lastVideoWatchedDate = lastVideoWatchedDate;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }





    public void setLoadingTime(String loadingTime) {
        this.loadingTime = loadingTime;
    }

    /**
     * A non-empty loc is sent by logGtmEvent and clears ExploreTracking's sub-section. Screen
     * views leave it out.
     */
    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Only logGtmEvent sends play_duration; logScreenView ignores it.
     */
    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayerAudiotrack(String playerAudiotrack) {
        this.playerAudiotrack = playerAudiotrack;
    }



    public void setPlayerSessionId(String playerSessionId) {
        this.playerSessionId = playerSessionId;
    }

    public void setPlayerSubtitle(String playerSubtitle) {
        this.playerSubtitle = playerSubtitle;
    }

    public void setPlayerVideoQuality(String playerVideoQuality) {
        this.playerVideoQuality = playerVideoQuality;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Example: with playerVideoQuality "720" and this set to "1080", a logGtmEvent bundle carries
     * player_videoquality=1080, while a logScreenView bundle carries 720.
     */
    public void setPlayerVideoQualityAlt(String playerVideoQualityAlt) {
        this.playerVideoQualityAlt = playerVideoQualityAlt;
    }

    public void setSeriesEpisode(String seriesEpisode) {
        this.seriesEpisode = seriesEpisode;
    }

    public void setSeriesNameSeason(String seriesNameSeason) {
        this.seriesNameSeason = seriesNameSeason;
    }

    public void setSeriesSeason(String seriesSeason) {
        this.seriesSeason = seriesSeason;
    }

    public void setSigninType(String signinType) {
        this.signinType = signinType;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public void setUserBirthdate(String userBirthdate) {
        this.userBirthdate = userBirthdate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    
    public void setUserTelecomProvider(String userTelecomProvider) {
        this.userTelecomProvider = userTelecomProvider;
    }

    public void setVideo90Completed(String video90Completed) {
        this.video90Completed = video90Completed;
    }

    public void setVideoAutoPlayed(String videoAutoPlayed) {
        this.videoAutoPlayed = videoAutoPlayed;
    }

    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }

    public void setVideoDetails(String videoDetails) {
        this.videoDetails = videoDetails;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * logGtmEvent prints these explore attributes in its debug line. When one is non-empty, it
     * also sends it and clears the matching ExploreTracking value.
     */
    private String collectionName;
    private String loc;
    private String titleIndex;
    private String loadingTime;

    /**
     * Most of the fields from here on are sent under the snake_case form of their name, and only
     * when non-empty. playerVideoQualityAlt is different: it shares the player_videoquality key.
     */
    private String subscriptionEndDate;
    private String videoCategory;
    private String videoSubCategory;
    private String videoDetails;
    private String videoName;
    private String videoId;
    private String videoDuration;
    private String videoAutoPlayed;
    private String isTrailer;
    private String seriesNameSeason;
    private String extraParam;
    private String evId;
    private String searchKeyword;
    private String userBirthdate;
    private String countryCode;
    private String signinType;
    private String subscriptionStartDate;
    private String userGender;
    private String userTelecomProvider;
    private String loginStatus;
    private String operator;
    private String playerSessionId;
    private String abTestType;
    private String paymentMode;
    private String dateFirstSubscription;
    private String playDuration;
    private String playerVideoQualityAlt;
    private String lastLoginDate;
    private String seriesEpisode;
    private String userLtvValue;
    private String video90Completed;
    /**
     * Only collectionName, loc and titleIndex appear in the string; these are the three fields
     * whose sending also resets ExploreTracking state.
     */
    @Override
    public String toString() {
        return "GtmBean{" +
                "collectionName='" + collectionName + '\'' +
                ", loc='" + loc + '\'' +
                ", titleIndex='" + titleIndex + '\'' +
                '}';
    }
}
