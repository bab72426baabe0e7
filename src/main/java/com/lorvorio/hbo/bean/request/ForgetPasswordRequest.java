/*
 * Request body holding an email address and a language code; both stay null until set, as only the
 * implicit constructor exists.
 */
package com.lorvorio.hbo.bean.request;

public class ForgetPasswordRequest {

    private String email;
    private String lang;

    public String getEmail() {
        return email;
    }

    public String getLang() {
        return lang;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
