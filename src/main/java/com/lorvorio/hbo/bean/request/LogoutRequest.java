/*
 * Mutable bean naming the channel partner, the session token and the profile ID for a logout call.
 * All three are Strings that start null, and no setter checks its input.
 */
package com.lorvorio.hbo.bean.request;

public class LogoutRequest {
    private String channelPartnerID;
    private String profileId;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
