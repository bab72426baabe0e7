/*
 * Holds four Strings (a channel partner ID, an error, a retry URL and a session token) with plain
 * getters and setters. The snake_case name retry_url is kept in both the field and its accessor
 * names, so any name-based mapping has to use that spelling.
 */
package com.lorvorio.hbo.bean.response;

public class BillingOperatorJsBean {

    private String channelPartnerID;
    private String error;
    private String retry_url;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getError() {
        return error;
    }

    public String getRetry_url() {
        return retry_url;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRetry_url(String retry_url) {
        this.retry_url = retry_url;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
