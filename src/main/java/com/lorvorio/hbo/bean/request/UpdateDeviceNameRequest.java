/*
 * Plain holder that pairs a session token and channel partner ID with a language and a
 * DeviceDetailsBean. Each setter stores its argument, and each getter returns it unchanged, or
 * null if it was never set.
 */
package com.lorvorio.hbo.bean.request;

public class UpdateDeviceNameRequest {
    private String channelPartnerID;
    private DeviceDetailsBean deviceDetails;
    private String lang;
    private String sessionToken;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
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

    /**
     * Stores the reference, so later changes to the passed DeviceDetailsBean show up in this
     * request.
     */
    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }


}
