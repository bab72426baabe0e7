/*
 * Holds what playback needs: a main and a cast playback URL, a DRM type, license URLs keyed as
 * widevine and playready, a rating, advisory theme URLs, and opening and end Credit values. It
 * extends NormalResponse, so it also carries the int code and the translated text from getMsg, and
 * it is serializable through that parent. Nothing here chooses a URL or a license by drmType;
 * callers read the fields and decide.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class PlaybackUrlBean extends NormalResponse {

    /**
     * endcredit and opencredit use the Credit type and are null until set.
     */
    private Credit           endcredit;
    private String           advisoryThemeUrl;
    private String           advisoryThemeVideoUrl;
    private Credit           opencredit;
    private String           rating;
    private String           playbackURL;
    /**
     * Kept separate from playbackURL, and no fallback from one to the other happens here.
     */
    private String           castPlaybackURL;
    private String           drmType;
    private LicenseURLsBean licenseURLs;

    public String getAdvisoryThemeUrl() {
        return advisoryThemeUrl;
    }

    public String getAdvisoryThemeVideoUrl() {
        return advisoryThemeVideoUrl;
    }

    public String getCastPlaybackURL() {
        return castPlaybackURL;
    }

    public String getDrmType() {
        return drmType;
    }

    public Credit getEndcredit() {
        return endcredit;
    }

    public LicenseURLsBean getLicenseURLs() {
        return licenseURLs;
    }

    public Credit getOpencredit() {
        return opencredit;
    }

    public String getPlaybackURL() {
        return playbackURL;
    }

    public String getRating() {
        return rating;
    }

    public void setAdvisoryThemeUrl(String advisoryThemeUrl) {
        this.advisoryThemeUrl = advisoryThemeUrl;
    }

    public void setAdvisoryThemeVideoUrl(String advisoryThemeVideoUrl) {
        this.advisoryThemeVideoUrl = advisoryThemeVideoUrl;
    }

    public void setCastPlaybackURL(String castPlaybackURL) {
        this.castPlaybackURL = castPlaybackURL;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public void setEndcredit(Credit endcredit) {
        this.endcredit = endcredit;
    }

    public void setLicenseURLs(LicenseURLsBean licenseURLs) {
        this.licenseURLs = licenseURLs;
    }

    public void setOpencredit(Credit opencredit) {
        this.opencredit = opencredit;
    }

    public void setPlaybackURL(String playbackURL) {
        this.playbackURL = playbackURL;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }


    /**
     * Two license server strings held side by side; either may be null, and this class does not
     * check which one matches drmType.
     */
    public static class LicenseURLsBean implements Serializable {

        private String widevine;
        private String playready;

        public String getPlayready() {
            return playready;
        }

        public String getWidevine() {
            return widevine;
        }

        public void setPlayready(String playready) {
            this.playready = playready;
        }

        public void setWidevine(String widevine) {
            this.widevine = widevine;
        }
    }

}
