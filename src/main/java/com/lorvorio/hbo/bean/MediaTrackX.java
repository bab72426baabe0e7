/*
 * Pairs a Cast MediaTrack with a language string and an order index, so a track offered for
 * casting can carry its language and its position in a list alongside it.
 */
package com.lorvorio.hbo.bean;

import com.google.android.gms.cast.MediaTrack;

/**
 * Cast 视频轨道选择信息类
 */
public class MediaTrackX {


    private MediaTrack mMediaTrack;
    private String lan;
    /**
     * Stays 0 unless setOrderIndex is called, because neither constructor sets it.
     */
    private int orderIndex;

    public MediaTrackX(MediaTrack mMediaTrack, String lan) {
        this.mMediaTrack = mMediaTrack;
        this.lan = lan;
    }
    /**
     * Leaves lan null until setLan is called.
     */
    public MediaTrackX(MediaTrack mMediaTrack) {
        this.mMediaTrack = mMediaTrack;
    }
    public String getLan() {
        return lan;
    }

    public MediaTrack getMediaTrack() {
        return mMediaTrack;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setMediaTrack(MediaTrack mediaTrack) {
        this.mMediaTrack = mediaTrack;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
