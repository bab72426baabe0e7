/*
 * Channel message with a fixed body that asks for the media tracks. It logs the body and returns
 * it.
 */
package com.lorvorio.hbo.cast.channel;

import app.util.LogUtils;

public class GetMediaTracksMessage implements BaseChannelMessage {

    private static final String TAG = "GetMediaTracksMessage";

    @Override
    public String buildMessage() {
        // A constant JSON literal, so every call returns the same text.
        String msg = "{\"eventType\":\"getMediaTracks\"}";
        LogUtils.debugWithTag(TAG, msg);
        return msg;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }
}
