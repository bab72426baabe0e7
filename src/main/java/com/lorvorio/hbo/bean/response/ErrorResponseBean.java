/*
 * Error body with a numeric code and a message; getMsg rewrites messages starting with "EV"
 * through two helper lookups and returns any other message unchanged.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import app.text.RatingTranslator;

import app.util.ErrorMessageUtil;

public class ErrorResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        // A null or empty message skips the lookups and comes back as it is, so null stays null.
        if (!TextUtils.isEmpty(msg)) {
            if (msg.startsWith("EV")) {
                // Only a non-empty message starting with "EV" reaches here; a message such as
                // "Timeout" returns unchanged from the last line.
                CharSequence ratingLabel = RatingTranslator.translate(msg);
                // If the translator gives nothing, the raw message becomes the default passed to
                // localizeAccountLabel.
                String defaultValue = !TextUtils.isEmpty(ratingLabel) ? ratingLabel.toString() : msg;
                return ErrorMessageUtil.localizeAccountLabel(msg, defaultValue);
            }
        }
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
