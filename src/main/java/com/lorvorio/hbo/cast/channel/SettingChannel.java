/*
 * "setting" channel message that carries the autoplay flag, built by string concatenation.
 */
package com.lorvorio.hbo.cast.channel;

import app.util.LogUtils;

public class SettingChannel implements BaseChannelMessage {
    private static final String TAG = "SettingChannel";
    private boolean isAutoPlay;

    public SettingChannel(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public String buildMessage() {
        // The boolean is quoted, so the receiver gets a string, for example
        // {"eventType":"setting", "autoplay":"true"}.
        String message = "{\"eventType\":\"setting\", \"autoplay\":\"" + isAutoPlay + "\"}";
        LogUtils.debugWithTag(TAG, message);
        return message;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }
}
