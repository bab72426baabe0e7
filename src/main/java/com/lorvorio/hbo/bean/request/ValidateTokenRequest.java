/*
 * Pairs a session token with a channel partner ID. Both start null and are returned exactly as
 * set.
 */
package com.lorvorio.hbo.bean.request;

public class ValidateTokenRequest {

    private String channelPartnerID;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
