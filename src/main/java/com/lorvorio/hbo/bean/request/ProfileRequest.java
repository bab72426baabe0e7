/*
 * Request bean with an API user and password, a channel partner ID and a session token for a
 * profile call.
 */
package com.lorvorio.hbo.bean.request;

import com.lorvorio.hbo.bean.response.EvergentBaseResp;

/**
 * The class extends a base class from the response package, so besides these four fields it
 * carries any state and methods that superclass declares.
 */
public class ProfileRequest extends EvergentBaseResp {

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
