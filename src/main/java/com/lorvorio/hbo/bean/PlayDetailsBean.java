/*
 * Serializable detail line for a title: year, restriction text, language and score. Three
 * constructors fill progressively more of these. Fields a constructor skips stay null, or 0 for
 * score, until their setters run.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

public class PlayDetailsBean implements Serializable {

    private String year;
    /**
     * Capitalised field; setRestriction assigns it without this. because the parameter name
     * differs in case.
     */
    private String Restriction;
    private String lang;
    private float score;

    public PlayDetailsBean(String year, String lang) {
        this.year = year;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public String getRestriction() {
        return Restriction;
    }

    public float getScore() {
        return score;
    }

    public String getYear() {
        return year;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRestriction(String restriction) {
        Restriction = restriction;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public PlayDetailsBean(String year, String Restriction, String lang) {
        this.year = year;
        this.Restriction = Restriction;
        this.lang = lang;
    }

    /**
     * The only constructor that sets score; the others leave it at 0.
     */
    public PlayDetailsBean(String year, String Restriction, String lang, float score) {
        this.year = year;
        this.Restriction = Restriction;
        this.lang = lang;
        this.score = score;
    }
}
