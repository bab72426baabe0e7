/*
 * Holds a parental-control change: session and partner identifiers, a profile ID, old and new
 * PINs, a control level and a control setting, all as Strings. It declares Serializable, and
 * because every field is a String, everything it holds is serializable too. Setters store values
 * without comparing or validating them.
 */
package com.lorvorio.hbo.bean.request;

import java.io.Serializable;

public class UpdateParentalControlRequest implements Serializable {

    private String channelPartnerID;
    private String sessionToken;
    private String multiProfileId;
    /**
     * The new and old PINs are independent fields. Nothing here checks that either is present or
     * that the two differ.
     */
    private String newParentalControlPin;
    private String oldParentalControlPin;
    private String lang;
    /**
     * The level and the parentalControl setting are separate strings, and setting one leaves the
     * other untouched.
     */
    private String parentalControlLevel;
    private String parentalControl;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getLang() {
        return lang;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getNewParentalControlPin() {
        return newParentalControlPin;
    }

    public String getOldParentalControlPin() {
        return oldParentalControlPin;
    }

    public String getParentalControl() {
        return parentalControl;
    }

    public String getParentalControlLevel() {
        return parentalControlLevel;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setNewParentalControlPin(String newParentalControlPin) {
        this.newParentalControlPin = newParentalControlPin;
    }

    public void setOldParentalControlPin(String oldParentalControlPin) {
        this.oldParentalControlPin = oldParentalControlPin;
    }

    public void setParentalControl(String parentalControl) {
        this.parentalControl = parentalControl;
    }

    public void setParentalControlLevel(String parentalControlLevel) {
        this.parentalControlLevel = parentalControlLevel;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
