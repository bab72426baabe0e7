/*
 * Same error body and getMsg rewrite as ErrorResponseBean, except that the message is stored in a
 * field named message while its accessors are still called getMsg and setMsg.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import app.text.RatingTranslator;

import app.util.ErrorMessageUtil;

public class ErrorResponseBean2 {

    private int code;
    /**
     * Stored under the name message, but read and written only through getMsg and setMsg.
     */
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * A null or empty message, or one without the "EV" prefix, is returned unchanged. Otherwise
     * the translated label, or the raw message if the label is empty, is passed as the default to
     * localizeAccountLabel.
     */
    public String getMsg() {
        if (!TextUtils.isEmpty(message)) {
            if (message.startsWith("EV")) {
                CharSequence ratingLabel = RatingTranslator.translate(message);
                String defaultValue = !TextUtils.isEmpty(ratingLabel) ? ratingLabel.toString() : message;
                return ErrorMessageUtil.localizeAccountLabel(message, defaultValue);
            }
        }
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }
}
