// Stand-in for Mux Data's ExoPlayer monitor (com.mux.stats.sdk.muxstats), not served here:
// an analytics service, so it only keeps the player, the data and the presentation it is given;
// nothing is reported.
package com.mux.stats.sdk.muxstats;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mux.stats.sdk.core.model.MuxStatsData;

public class MuxStatsExoPlayer {

    private final String envKey;
    private SimpleExoPlayer player;
    private MuxStatsData customerData;
    private MuxSDKViewPresentation presentation = MuxSDKViewPresentation.NORMAL;

    public MuxStatsExoPlayer(Context context, String envKey, SimpleExoPlayer player, MuxStatsData data) {
        this.envKey = envKey;
        this.player = player;
        this.customerData = data;
    }

    public void presentationChange(MuxSDKViewPresentation presentation) {
        this.presentation = presentation;
    }

    public MuxStatsData getCustomerData() {
        return customerData;
    }

    public void updateCustomerData(MuxStatsData data) {
        this.customerData = data;
    }

    public void release() {
        player = null;
    }
}
