/*
 * Mutable bean carrying a channel partner ID, a country, a language and a session token for a
 * payment mode request. Each is a String set through its own setter, and nothing here checks the
 * country or language format.
 */
package com.lorvorio.hbo.bean.request;

public class PaymentModeBean {

    private String channelPartnerID;
    private String country;
    private String lang;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getCountry() {
        return country;
    }

    public String getLang() {
        return lang;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
