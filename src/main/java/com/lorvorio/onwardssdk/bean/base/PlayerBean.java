/*
 * Plain holder for one playback snapshot that OnwardsSdkImp fills and attaches to a PlayerReport.
 * The integer constants are the player states read from a PlayerUpdater, and the string constants
 * are the text reported for each of them.
 */
package com.lorvorio.onwardssdk.bean.base;

public class PlayerBean {

    /**
     * The numeric order matters: OnwardsSdkImp treats any state value above I_STATE_BUFFERING, so
     * READY and ENDED, as ready when it splits elapsed time into buffering and non-buffering.
     */
    public static final int I_STATE_BUFFERING = 2;
    public static final int I_STATE_ENDED = 4;
    public static final int I_STATE_IDLE = 1;
    public static final int I_STATE_READY = 3;
    public static final String S_STATE_BUFFERING = "Buffering";
    public static final String S_STATE_ENDED = "Ended";
    public static final String S_STATE_IDLE = "Idle";
    /**
     * The ready state is reported as "Playing" whether or not playback is actually running; play
     * versus pause is tracked separately through playWhenReady.
     */
    public static final String S_STATE_READY = "Playing";

    /**
     * Whole seconds, truncated: OnwardsSdkImp sets it from (waitBufferLast + pauseBufferLast)
     * milliseconds divided by 1000, so 2999 ms becomes 2.
     */
    private long bufferTimeInSec;
    /**
     * OnwardsSdkImp fills this with the tracked wall time of the session, (playLast + pauseLast) /
     * 1000, not with the length of the content.
     */
    private long contentDurationInSec;
    private String contentID;
    private String contentType;
    private boolean isFree;
    private boolean isOnline;
    private String playerStatus;
    /**
     * Set from the player position in milliseconds divided by 1000; for example 65432 ms gives 65.
     */
    private long playtimeInSec;
    private String videoURL;

    public PlayerBean() {
    }

    public long getBufferTimeInSec() {
        return bufferTimeInSec;
    }

    public long getContentDurationInSec() {
        return contentDurationInSec;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public long getPlaytimeInSec() {
        return playtimeInSec;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setBufferTimeInSec(long bufferTimeInSec) {
        this.bufferTimeInSec = bufferTimeInSec;
    }

    public void setContentDurationInSec(long contentDurationInSec) {
        this.contentDurationInSec = contentDurationInSec;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public void setPlaytimeInSec(long playtimeInSec) {
        this.playtimeInSec = playtimeInSec;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

}
