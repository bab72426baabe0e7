/*
 * Mutable bean carrying a serial number, a customer ID, a session token, a channel partner ID and
 * a language for removing a device.
 */
package com.lorvorio.hbo.bean.request;

public class RemoveDeviceRequest {

    private String channelPartnerID;
    private String cpCustomerID;
    private String lang;
    private String serialNo;
    private String sessionToken;

    /**
     * For both channelPartnerID and cpCustomerID, the accessors end in Id while the fields end in
     * ID, so accessor-based and field-based mappers see different names.
     */
    public String getChannelPartnerId() {
        return channelPartnerID;
    }

    public String getCpCustomerId() {
        return cpCustomerID;
    }

    public String getLang() {
        return lang;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerId(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCpCustomerId(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
