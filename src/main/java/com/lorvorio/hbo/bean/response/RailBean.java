/*
 * Holds a content rail's id, style and localized names, and derives two titles from those names:
 * one for the device language and one in English.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.util.List;

import app.util.LanguageHelper;

public class RailBean {
    private String content_id;
    private List<LocalizationsBean> localizations;
    private StyleBean style;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public String getTitle() {
        String languageId = LanguageHelper.getDefaultLanguageTag();
        String name = "";
        List<LocalizationsBean> list = getLocalizations();
        if (list == null) {
            return name;
        }
        // The first entry's name is the default. The loop then overwrites it with the last entry
        // whose locale equals the tag exactly, with case counted.
        if (list.size() != 0) {
            name = list.get(0).getName();
        }
        for (LocalizationsBean bean : list) {
            if (bean.getLocale().equals(languageId)) {
                name = bean.getName();
            }
        }

        // A null or empty result falls back to the first "en" entry; with no "en" entry it stays
        // as it is. For example, tag "th" with a blank th name takes the en name.
        if (TextUtils.isEmpty(name)) {
            for (LocalizationsBean bean : list) {
                if (bean.getLocale().equals("en")) {
                    name = bean.getName();
                    break;
                }
            }
        }
        return name;
    }

    public String getGtmTitle() {
        List<LocalizationsBean> list = getLocalizations();
        if (list == null) {
            return "";
        }
        for (LocalizationsBean item : list) {
            // Unlike getTitle, this matches "en" ignoring case and returns "" instead of another
            // locale's name.
            if ("en".equalsIgnoreCase(item.getLocale())) {
                return item.getName();
            }
        }
        return "";
    }
}
