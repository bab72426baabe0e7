package com.lorvorio.onwardssdk.updater;

/**
 * The player the SDK reports on: it is polled for its state and position, and told the final
 * totals when reporting stops.
 */
public interface PlayerUpdater {
    boolean getPlayWhenReady();

    /**
     * ExoPlayer's playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    int getPlaybackState();

    long getPlayerPosition();

    /**
     * Reporting stopped; the totals are the play, pause, paused-buffering and waiting-buffering
     * times counted for this playback.
     */
    void hadDestroy(long playTime, long pauseTime, long pauseBufferTime, long waitBufferTime);
}
