package com.lorvorio.hbo.bean.request;

/**
 * Body of the reset-PIN mail request: the address the mail goes to, and the language it is
 * written in (set by ParentalControlRepo just before sending).
 */
public class Email {

    private String email;
    private String lang;

    public Email(String email) {
        this.email = email;
    }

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
