package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * One audio or subtitle language: its track code and its display name.
 */
public class LanguageMapBean implements Serializable {

    private String code;
    private String lang;

    public String getCode() {
        return code;
    }

    public String getLang() {
        return lang;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
