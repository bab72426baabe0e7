// Stand-in for Mux Data's view presentation (com.mux.stats.sdk.muxstats), not served here.
package com.mux.stats.sdk.muxstats;

public enum MuxSDKViewPresentation {
    NORMAL,
    FULLSCREEN
}
