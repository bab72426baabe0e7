package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * responseCode is "1" on success. A bare instance is also posted as the "parental control
 * changed" event.
 */
public class UpdateParentalControlResp implements Serializable {

    private String message;
    private String responseCode;

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
