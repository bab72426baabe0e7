/*
 * Serializable header record holding a default name, a content id and a list of localized names.
 * getTitle chooses the localized name whose locale exactly matches the device's default language
 * tag, unless that tag is "en", and otherwise falls back to headerName.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

public class HeaderBean implements Serializable {

    private String headerName;
    private String content_id;
    private List<LocalizationsBean> localizations;

    public String getContent_id() {
        return content_id;
    }

    public String getHeaderName() {
        return headerName;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public String getTitle() {
        // Called on every getTitle call, so the title follows the current default language, not
        // the language at the time the object was built.
        String locale = LanguageHelper.getDefaultLanguageTag();
        // When the tag is "en", the list is never searched and headerName is returned directly.
        if (!locale.equals("en")) {
            List<LocalizationsBean> localizationsBeans = getLocalizations();
            if (localizationsBeans != null && localizationsBeans.size() > 0) {
                // Returns the first exact match. With tag "fr" and entries de→"X" and fr→"Y", the
                // result is "Y", while an entry marked "fr-CA" would not match "fr".
                for (LocalizationsBean localizationsBean : localizationsBeans) {
                    String localeDefault = localizationsBean.getLocale();
                    if (localeDefault.equals(locale)) {
                        return localizationsBean.getName();
                    }
                }
            }
        }
        // Reached for "en", for a null or empty list, and when no entry matches.
        return getHeaderName();
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }
}
