/*
 * Base reply holding an int code and two message fields, with getMsg choosing one text and
 * translating it.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import app.text.RatingTranslator;

import java.io.Serializable;

import app.util.ErrorMessageUtil;

public class NormalResponse implements Serializable {

    private int    code;
    private String message;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        // Prefers msg and falls back to message only when msg is null or empty; if both are empty,
        // the result is message as stored, possibly null.
        String m;
        if(!TextUtils.isEmpty(msg)){
            m = msg;
        }else{
            m = message;
        }

        // Messages starting with "EV" are codes that get a translated text
        if(!TextUtils.isEmpty(m) && m.startsWith("EV")){
            CharSequence charSequence = RatingTranslator.translate(m);
            // Keeps the raw text when translation yields nothing, so localizeAccountLabel always
            // gets a non-empty string.
            if(TextUtils.isEmpty(charSequence)) charSequence = m;
            final String text = charSequence.toString();
            m = ErrorMessageUtil.localizeAccountLabel(m, text);
        }

        return m;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
