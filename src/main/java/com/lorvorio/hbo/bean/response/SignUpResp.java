/*
 * A Serializable holder for a sign-up result with six String fields and a plain getter and setter
 * for each. Values are stored and returned exactly as set, with no checks.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class SignUpResp implements Serializable {
    private String channelPartnerID;
    private String cpCustomerID;
    private String message;
    /**
     * Kept as text, so a caller checks success by comparing strings.
     */
    private String responseCode;
    private String sessionToken;
    private String spAccountID;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }
}
