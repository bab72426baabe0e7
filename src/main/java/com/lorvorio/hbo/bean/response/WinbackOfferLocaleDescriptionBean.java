package com.lorvorio.hbo.bean.response;

/**
 * Title and description of a win-back offer in one locale. localeId may use "_" where a language
 * tag uses "-".
 */
public class WinbackOfferLocaleDescriptionBean {

    private String description;
    private String localeId;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getLocaleId() {
        return localeId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
