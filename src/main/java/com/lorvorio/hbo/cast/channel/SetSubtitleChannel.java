/*
 * "setSubtitle" channel message. The constructor turns the app's localized off label, or any
 * capitalization of "off", into the fixed token "off".
 */
package com.lorvorio.hbo.cast.channel;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.LogUtils;

public class SetSubtitleChannel implements BaseChannelMessage {
    private static final String TAG = "SetSubtitleChannel";
    private String lang;

    public SetSubtitleChannel(String language) {
        // the localized "off" label is sent as "off"
        if (MyApplication.getAppContext().getString(R.string.off).equalsIgnoreCase(language)
                || "off".equalsIgnoreCase(language)) {
            // The match ignores case, so "OFF" and "Off" also become "off". Any other value is
            // stored unchanged.
            language = "off";
        }

        this.lang = language;
    }

    @Override
    public String buildMessage() {
        String message = "{\"eventType\":\"setSubtitle\", \"lang\":\"" + lang + "\"}";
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

    /**
     * Bypasses the constructor's normalization, so a value set here is sent exactly as given.
     */
    public void setLang(String lang) {
        this.lang = lang;
    }
}
