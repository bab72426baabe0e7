/*
 * Builds the "geog" channel message, which carries the current territory and the default language
 * tag. Gson serializes the message from this object's own fields.
 */
package com.lorvorio.hbo.cast.channel;

import android.util.Log;

import com.google.gson.Gson;

import app.api.GeogModel;

import app.util.LanguageHelper;

public class ConnectInitChannelMessage implements BaseChannelMessage {

    private static final String TAG = "ConnectInitChannelMsg";
    private String eventType;
    private String lang;
    private String territory;

    @Override
    public String buildMessage() {
        // The fields are filled at build time, so each call reflects the current territory and
        // language. The getters return null until buildMessage has run once.
        eventType = "geog";
        territory = GeogModel.getInstance().getTerritory();
        lang = LanguageHelper.getDefaultLanguageTag();

        // Gson writes the instance fields eventType, lang and territory and skips the static TAG
        // by default.
        final String s = new Gson().toJson(this);
        Log.d(TAG, s);
        return s;
    }

    public String getEventType() {
        return eventType;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    public String getTerritory() {
        return territory;
    }
}
