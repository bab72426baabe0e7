package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Common part of the account (hbouser) answers: the message text, which error bodies use to name
 * the failure.
 */
public class EvergentBaseResp implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
