/*
 * Holds a content id, a filter value and localized entries, and picks the entry for the device
 * language with an English fallback.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.util.List;

import app.util.LanguageHelper;

public class L2navBean {
    private String content_id;
    private String filteredBy;
    private List<LocalizationsBean> localizations;

    public String getContent_id() {
        return content_id;
    }

    public String getFilteredBy() {
        return filteredBy;
    }

    /**
     * Returns the first entry whose locale matches the default tag, ignoring case, and whose name
     * is non-empty. Otherwise it returns the last "en" entry seen before that point, or null. A
     * null or empty list also yields null, and there is no first-entry fallback.
     */
    public LocalizationsBean getLocalization() {
        LocalizationsBean localizationsBean = null, enLocalizationsBean = null;
        List<LocalizationsBean> localizationsBeans = getLocalizations();
        if (localizationsBeans != null && localizationsBeans.size() > 0) {
            String preferLanguage = LanguageHelper.getDefaultLanguageTag();
            for (LocalizationsBean bean : localizationsBeans) {
                String locale = bean.getLocale();

                // A preferred-language entry with an empty name is skipped here. If its locale is
                // en it still becomes the English fallback, so with tag en and an empty English
                // name that entry is returned anyway.
                if (preferLanguage.equalsIgnoreCase(locale) &&
                        !TextUtils.isEmpty(bean.getName())) {
                    localizationsBean = bean;
                    break;
                }

                if ("en".equalsIgnoreCase(locale)) {
                    enLocalizationsBean = bean;
                }

            }
        }

        if (localizationsBean == null) localizationsBean = enLocalizationsBean;
        return localizationsBean;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setFilteredBy(String filteredBy) {
        this.filteredBy = filteredBy;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }
}
