/*
 * "setAudio" channel message built by string concatenation around the stored language, which the
 * setter can replace before the next build.
 */
package com.lorvorio.hbo.cast.channel;

import app.util.LogUtils;

public class SetAudioChannel implements BaseChannelMessage {
    private static final String TAG = "SetAudioChannel";
    private String lang;

    public SetAudioChannel(String lang) {
        this.lang = lang;
    }

    @Override
    public String buildMessage() {
        // lang is inserted without escaping, and a null lang is written as "null" inside the
        // quotes.
        String message = "{\"eventType\":\"setAudio\", \"lang\":\"" + lang + "\"}";
        LogUtils.debugWithTag(TAG, message);
        return message;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
