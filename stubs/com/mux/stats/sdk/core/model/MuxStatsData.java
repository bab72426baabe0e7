// Stand-in for Mux Data's customer data (com.mux.stats.sdk.core.model), not served here:
// the player, video, view and custom data of one monitored view.
package com.mux.stats.sdk.core.model;

public class MuxStatsData {

    private PlayerData playerData;
    private VideoData videoData;
    private ViewData viewData;
    private CustomData customData;

    public void setPlayerData(PlayerData playerData) {
        this.playerData = playerData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public void setViewData(ViewData viewData) {
        this.viewData = viewData;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }
}
