// Stand-in for Mux Data's video data (com.mux.stats.sdk.core.model), not served here.
package com.mux.stats.sdk.core.model;

/**
 * Only the title can be read back here; Mux's class has getters for every field.
 */
public class VideoData {

    private String videoId;
    private String videoTitle;
    private String videoSeries;
    private boolean videoIsLive;
    private String videoLanguage;
    private String videoCdnName;
    private String videoContentType;
    private String videoSourceType;
    private String videoSourceUrl;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoSeries(String videoSeries) {
        this.videoSeries = videoSeries;
    }

    public void setVideoIsLive(boolean videoIsLive) {
        this.videoIsLive = videoIsLive;
    }

    public void setVideoLanguage(String videoLanguage) {
        this.videoLanguage = videoLanguage;
    }

    public void setVideoCdnName(String videoCdnName) {
        this.videoCdnName = videoCdnName;
    }

    public void setVideoContentType(String videoContentType) {
        this.videoContentType = videoContentType;
    }

    public void setVideoSourceType(String videoSourceType) {
        this.videoSourceType = videoSourceType;
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        this.videoSourceUrl = videoSourceUrl;
    }
}
