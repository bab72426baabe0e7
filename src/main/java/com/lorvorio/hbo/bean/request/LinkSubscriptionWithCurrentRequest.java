/*
 * Mutable bean with a channel partner ID, a language, an operator JWT and a session token for
 * linking a subscription.
 */
package com.lorvorio.hbo.bean.request;

public class LinkSubscriptionWithCurrentRequest {
    private String channelPartnerID;
    private String lang;
    private String operatorJWT;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getLang() {
        return lang;
    }

    public String getOperatorJWT() {
        return operatorJWT;
    }

    /**
     * getToken and setToken read and write the sessionToken field, so the bean property is named
     * token while the field is sessionToken.
     */
    public String getToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOperatorJWT(String operatorJWT) {
        this.operatorJWT = operatorJWT;
    }

    public void setToken(String token) {
        this.sessionToken = token;
    }
}
