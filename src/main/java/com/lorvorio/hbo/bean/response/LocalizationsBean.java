package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * The texts of a content, rail or menu entry in one locale (for example "en"). The owning beans
 * pick the entry for the current language, falling back to "en".
 */
public class LocalizationsBean implements Serializable {

    private String description;
    private String locale;
    private String name;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
