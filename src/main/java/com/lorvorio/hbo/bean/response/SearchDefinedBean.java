/*
 * Holds a predefined search keyword with its default name, status, type, localized names and a
 * list of strings, and picks a display title from them.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

/**
 * 搜索预定义关键词
 */
public class SearchDefinedBean implements Serializable {

    private String createdAt;
    private String name;
    private String status;
    private String type;
    private String _id;
    private List<LocalizationsBean> localizations;
    private List<String> list;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getTitle() {
        String language = LanguageHelper.getDefaultLanguageTag();
        // An "en" tag returns the plain name at once, without looking at the localizations.
        if (language.equals("en")) {
            return getName();
        }
        // This local list shadows the field list of strings; it holds the localizations.
        List<LocalizationsBean> list = getLocalizations();
        if (list != null && list.size() > 0) {
            for (LocalizationsBean item : list) {
                // The locale must equal the tag exactly, with case counted, and the first match
                // wins. No match returns getName(), as for tag "fr" with only "th" entries.
                if (item.getLocale().equals(language)) {
                    return item.getName();
                }
            }
        }
        return getName();
    }

    /**
     * Always the default name, whatever the device language.
     */
    public String getGtmTitle() {
        return getName();
    }
}
