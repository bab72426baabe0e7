package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * A non-empty responseCode means the device was registered.
 */
public class RegisterDeviceResp implements Serializable {

    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
