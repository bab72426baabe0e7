/*
 * Mutable bean with an API user and password, a channel partner ID and a session token for a
 * parental control call. Its four fields match those of ProfileRequest, but the two classes share
 * no type, so one cannot be passed where the other is expected.
 */
package com.lorvorio.hbo.bean.request;

public class ParentalControlRequest {

    private String apiPassword;
    private String apiUser;
    private String channelPartnerID;
    private String sessionToken;

    public String getApiPassword() {
        return apiPassword;
    }

    public String getApiUser() {
        return apiUser;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setApiPassword(String apiPassword) {
        this.apiPassword = apiPassword;
    }

    public void setApiUser(String apiUser) {
        this.apiUser = apiUser;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

}
