/*
 * Serializable holder for the result of a download-URL request. It carries separate URL maps for
 * the general, tablet and mobile cases, license URLs in a nested bean, two credit objects, timeout
 * values and the stream size. Nothing is computed or checked: every getter returns the stored
 * field as is.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.Map;

public class DownloadUrlRsp implements Serializable {
    private String advisoryThemeUrl;
    private Credit endcredit;
    /**
     * Both timeouts are kept as strings with no parsing here; a caller needing a number must
     * convert them and handle null or badly formed text.
     */
    private String timeoutDownloading;
    private String timeoutPause;
    private LicenseURLsBean licenseURLs;
    /**
     * Three independent maps, one per field name. No fallback runs between them, so a caller that
     * wants a tablet or mobile URL must check the matching map itself and handle null.
     */
    private Map<String, String> downloadURLs;
    private Map<String, String> downloadURLs_TABLET;
    private Map<String, String> downloadURLs_MOBILE;
    /**
     * Primitive long, so an unset size reads as 0 rather than null.
     */
    private long streamSizeInByte;
    private String warningMessage;
    private Credit opencredit;

    public String getAdvisoryThemeUrl() {
        return advisoryThemeUrl;
    }

    public Credit getEndcredit() {
        return endcredit;
    }

    public String getTimeoutDownloading() {
        return timeoutDownloading;
    }

    public String getTimeoutPause() {
        return timeoutPause;
    }

    public LicenseURLsBean getLicenseURLs() {
        return licenseURLs;
    }

    public Map<String, String> getDownloadURLs() {
        // Returns the stored map itself, not a copy, so edits made through the result show up in
        // this object.
        return downloadURLs;
    }

    public Map<String, String> getDownloadURLs_TABLET() {
        return downloadURLs_TABLET;
    }

    public Map<String, String> getDownloadURLs_MOBILE() {
        return downloadURLs_MOBILE;
    }

    public long getStreamSizeInByte() {
        return streamSizeInByte;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public Credit getOpencredit() {
        return opencredit;
    }

    public void setAdvisoryThemeUrl(String advisoryThemeUrl) {
        this.advisoryThemeUrl = advisoryThemeUrl;
    }

    public void setEndcredit(Credit endcredit) {
        this.endcredit = endcredit;
    }

    public void setTimeoutDownloading(String timeoutDownloading) {
        this.timeoutDownloading = timeoutDownloading;
    }

    public void setTimeoutPause(String timeoutPause) {
        this.timeoutPause = timeoutPause;
    }

    public void setLicenseURLs(LicenseURLsBean licenseURLs) {
        this.licenseURLs = licenseURLs;
    }

    public void setDownloadURLs(Map<String, String> downloadURLs) {
        this.downloadURLs = downloadURLs;
    }

    public void setDownloadURLs_TABLET(Map<String, String> downloadURLs_TABLET) {
        this.downloadURLs_TABLET = downloadURLs_TABLET;
    }

    public void setDownloadURLs_MOBILE(Map<String, String> downloadURLs_MOBILE) {
        this.downloadURLs_MOBILE = downloadURLs_MOBILE;
    }

    public void setStreamSizeInByte(long streamSizeInByte) {
        this.streamSizeInByte = streamSizeInByte;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public void setOpencredit(Credit opencredit) {
        this.opencredit = opencredit;
    }

    /**
     * Holds two license URL strings, one for each field name. It implements Serializable, so the
     * enclosing response can be serialized together with it.
     */
    public static class LicenseURLsBean implements Serializable {
        private String playready;
        private String widevine;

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
