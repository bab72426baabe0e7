package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * status is "SUCCESS" when the reset mail went out; otherwise message says why.
 */
public class ForgetPasswordResponse implements Serializable {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
