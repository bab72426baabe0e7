/*
 * Contract for custom cast channel messages: a string body plus the namespace it is sent on.
 */
package com.lorvorio.hbo.cast.channel;

public interface BaseChannelMessage {
    String NAME_SPACE = "urn:x-cast:com.omg.hbogo";

    String buildMessage();

    String getNamespace();
}
