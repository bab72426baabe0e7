/*
 * Stores a parental control reply as five strings: the setting, its level, a PIN, a response code
 * and a message.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class ParentalControlResp implements Serializable {

    private String parentalControl;
    private String responseCode;
    /**
     * Level and PIN are text, not numbers, so leading zeros in a PIN are kept and callers must
     * parse the level themselves.
     */
    private String parentalControlLevel;
    /**
     * Unlike NormalResponse subclasses, this message is returned exactly as stored, with no
     * translation of EV texts.
     */
    private String message;
    private String parentalControlPIN;

    public String getMessage() {
        return message;
    }

    public String getParentalControl() {
        return parentalControl;
    }

    public String getParentalControlLevel() {
        return parentalControlLevel;
    }

    public String getParentalControlPIN() {
        return parentalControlPIN;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParentalControl(String parentalControl) {
        this.parentalControl = parentalControl;
    }

    public void setParentalControlLevel(String parentalControlLevel) {
        this.parentalControlLevel = parentalControlLevel;
    }

    public void setParentalControlPIN(String parentalControlPIN) {
        this.parentalControlPIN = parentalControlPIN;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

}
