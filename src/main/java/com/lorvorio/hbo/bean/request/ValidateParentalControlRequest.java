/*
 * Bundles a session token, channel partner ID, profile ID and PIN for a parental-control PIN
 * check. It can be built empty and filled with setters, or filled in one step by the four-argument
 * constructor.
 */
package com.lorvorio.hbo.bean.request;

public class ValidateParentalControlRequest {

    private String sessionToken;
    private String channelPartnerID;
    private String multiProfileId;
    private String parentalControlPin;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getParentalControlPin() {
        return parentalControlPin;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setParentalControlPin(String parentalControlPin) {
        this.parentalControlPin = parentalControlPin;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Leaves all four fields null. Each must be set before it is read, or its getter returns null.
     */
    public ValidateParentalControlRequest() {
    }

    /**
     * All four parameters are Strings, so the order (token, partner ID, profile ID, PIN) must be
     * kept exactly. Swapping two compiles and silently stores each value in the wrong field.
     */
    public ValidateParentalControlRequest(String sessionToken, String channelPartnerID, String multiProfileId, String parentalControlPin) {
        this.sessionToken = sessionToken;
        this.channelPartnerID = channelPartnerID;
        this.multiProfileId = multiProfileId;
        this.parentalControlPin = parentalControlPin;
    }
}
