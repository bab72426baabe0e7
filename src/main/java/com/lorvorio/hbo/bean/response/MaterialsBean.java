/*
 * Describes one media material by link, type, subtype, language and id, storing each as a String
 * with plain getters and setters.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class MaterialsBean implements Serializable {

    /**
     * Public values for callers to compare against material strings such as type; no method in
     * this class reads them.
     */
    public static final String MATERIALS_SUBTITLE = "subtitle";
    public static final String MATERIALS_AUDIO    = "audio";

    private String href;
    private String subType;
    private String _id;
    /**
     * lang is stored exactly as given, with no normalization.
     */
    private String lang;
    private String type;

    public String getHref() {
        return href;
    }

    public String getLang() {
        return lang;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String get_id(){
        return _id;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
