/*
 * Serializable set of overlay texts for one locale: a title line and two further lines, tagged
 * with the locale string they belong to.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

public class OverlayLocalizationBean implements Serializable {

    /**
     * Stored exactly as given, with no format check or normalisation.
     */
    private String locale;
    private String text1;
    private String text2;
    private String titleText;

    public String getLocale() {
        return locale;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
