/*
 * Mutable holder for a media-tracks message: lists of available audio and subtitle tracks, the
 * currently selected audio and subtitle, and the event type. It does not implement the
 * channel-message contract. All fields start null, and the setters store the given lists as they
 * are.
 */
package com.lorvorio.hbo.cast.channel;

import java.util.List;

public class MediaTracksMessage {
    private List<String> audio;
    private String currAudio;
    private String currSubtitle;
    private String eventType;
    private List<String> subtitles;

    public List<String> getAudio() {
        return audio;
    }

    public String getCurrAudio() {
        return currAudio;
    }

    public String getCurrSubtitle() {
        return currSubtitle;
    }

    public String getEventType() {
        return eventType;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public void setCurrAudio(String currAudio) {
        this.currAudio = currAudio;
    }

    public void setCurrSubtitle(String currSubtitle) {
        this.currSubtitle = currSubtitle;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }
}
