/*
 * Serializable holder for three filter strings (genre, sub_type and type), each stored and
 * returned unchanged and null until set.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class FilterBean implements Serializable {
    private String genre;
    private String sub_type;
    private String type;

    public String getGenre() {
        return genre;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getType() {
        return type;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
