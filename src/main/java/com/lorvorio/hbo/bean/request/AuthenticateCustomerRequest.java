/*
 * Mutable bean holding the inputs of a customer authentication call: a channel partner ID, a
 * language, an operator JWT string and a nested DeviceDetailsBean. Every field starts null and the
 * class does no checking, so callers must set whatever the receiving code needs.
 */
package com.lorvorio.hbo.bean.request;

public class AuthenticateCustomerRequest {

    private String channelPartnerID;
    private DeviceDetailsBean deviceDetails;
    private String lang;
    private String operatorJWT;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
    }

    public String getLang() {
        return lang;
    }

    public String getOperatorJWT() {
        return operatorJWT;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOperatorJWT(String operatorJWT) {
        this.operatorJWT = operatorJWT;
    }

}
