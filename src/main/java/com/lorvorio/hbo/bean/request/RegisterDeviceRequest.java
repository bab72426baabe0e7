/*
 * Mutable bean carrying an activation code, a channel partner ID, a customer ID, a language and a
 * session token for a device registration. All five are Strings set separately, and nothing here
 * ties the activation code to the customer ID or checks the format of either.
 */
package com.lorvorio.hbo.bean.request;

public class RegisterDeviceRequest {

    private String activationCode;
    private String channelPartnerID;
    /**
     * Its accessors keep the uppercase ID spelling, getCpCustomerID, unlike getCpCustomerId in
     * RemoveDeviceRequest.
     */
    private String cpCustomerID;
    private String lang;
    private String sessionToken;

    public String getActivationCode() {
        return activationCode;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getLang() {
        return lang;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

}
