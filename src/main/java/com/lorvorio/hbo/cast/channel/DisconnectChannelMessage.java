/*
 * Disconnect channel message that Gson serializes as eventType "disconnect" plus a random key.
 */
package com.lorvorio.hbo.cast.channel;

import android.util.Log;

import com.google.gson.Gson;

import java.util.UUID;

public class DisconnectChannelMessage implements BaseChannelMessage {

    private static final String TAG = "DisconnectChannel";
    private String eventType = "disconnect";
    /**
     * Generated once per instance, so repeated buildMessage calls on one object send the same key,
     * while a new instance sends a new one.
     */
    private String key = UUID.randomUUID().toString();

    @Override
    public String buildMessage() {
        final String s = new Gson().toJson(this);
        Log.d(TAG, s);
        return s;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }
}
