/*
 * Mutable bean carrying a token plus app, device, user and session details for a token post. The
 * class holds two different tokens, sessionToken and token, each with its own accessor pair.
 * Because both are Strings, mixing them up still compiles.
 */
package com.lorvorio.hbo.bean.request;

public class PostTokenRequest {
    private String appId;
    private String appVersion;
    /**
     * This is held apart from appId; the two are independent Strings, and neither setter fills the
     * other.
     */
    private String brazeAppId;
    private String channelPartnerID;
    private String deviceId;
    /**
     * The email is stored as given, with no format check.
     */
    private String email;
    private String lang;
    private String sessionToken;
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrazeAppId() {
        return brazeAppId;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getLang() {
        return lang;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrazeAppId(String brazeAppId) {
        this.brazeAppId = brazeAppId;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
