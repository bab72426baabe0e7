/*
 * Holds one thematic rail item: ids, dates kept as Strings, image fields for mobile, TV and
 * tablet, and a list of per-locale title and description entries. getTitle and getDescription run
 * the same three-step lookup over that list. They start from the first entry, let an entry whose
 * locale exactly equals the default language tag replace it, and consult the first "en" entry only
 * if the result is null or empty. Dates are never parsed here.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.util.List;

import app.util.LanguageHelper;

public class ThematicrailResp {

    private String availableFrom;
    private String contentId;
    private String createdAt;
    private String imageMobile;
    private String imageMobilePath;
    private String imageTV;
    private String imageTVPath;
    private String imageTablet;
    private String imageTabletPath;
    private String releaseDate;
    private String updatedAt;
    private String _id;
    private List<LocalizationsBean> localizations;

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getImageMobile() {
        return imageMobile;
    }

    public void setImageMobile(String imageMobile) {
        this.imageMobile = imageMobile;
    }

    public String getImageMobilePath() {
        return imageMobilePath;
    }

    public void setImageMobilePath(String imageMobilePath) {
        this.imageMobilePath = imageMobilePath;
    }

    public String getImageTV() {
        return imageTV;
    }

    public void setImageTV(String imageTV) {
        this.imageTV = imageTV;
    }

    public String getImageTVPath() {
        return imageTVPath;
    }

    public void setImageTVPath(String imageTVPath) {
        this.imageTVPath = imageTVPath;
    }

    public String getImageTablet() {
        return imageTablet;
    }

    public void setImageTablet(String imageTablet) {
        this.imageTablet = imageTablet;
    }

    public String getImageTabletPath() {
        return imageTabletPath;
    }

    public void setImageTabletPath(String imageTabletPath) {
        this.imageTabletPath = imageTabletPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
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

    /**
     * Worked cases with tag "th": [ms:"A", en:"B"] gives "A", because English is consulted only
     * when the result is empty. [en:"B", th:""] gives "B", because the empty Thai text triggers
     * the fallback. [en:"B", th:"C"] gives "C". Locales are compared exactly and case-sensitively,
     * with no '_' to '-' conversion, so "th_TH" never matches "th".
     */
    public String getDescription(){
        final String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        final List<LocalizationsBean> localizations = getLocalizations();
        String description = localizations.size()==0 ? "":localizations.get(0).getDescription();
        // There is no break, so if several entries carry the tag the last one wins, even when its
        // text is empty.
        for (LocalizationsBean localization : localizations) {
            if(localization.getLocale().equals(defaultLanguageTag)){
                description = localization.getDescription();
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both a missing and a blank localized text
        // lead to the English search.
        if(TextUtils.isEmpty(description)){
            for (LocalizationsBean localization : localizations) {
                if(localization.getLocale().equals("en")){
                    description = localization.getDescription();
                    // Stops at the first "en" entry. If there is none, the value from above,
                    // possibly empty or null, is returned.
                    break;
                }
            }
        }
        return description;
    }

    /**
     * Same lookup as getDescription, run on titles. The two run independently, so the title and
     * description can come from different entries: with tag "th" and [en: "T1"/"D1", th: "T2"/""],
     * the title is "T2" and the description is "D1".
     */
    public String getTitle(){
        final String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        final List<LocalizationsBean> localizations = getLocalizations();
        String title = localizations.size()==0 ? "" : localizations.get(0).getTitle();
        for (LocalizationsBean localization : localizations) {
            if(localization.getLocale().equals(defaultLanguageTag)){
                title = localization.getTitle();
            }
        }
        if(TextUtils.isEmpty(title)){
            for (LocalizationsBean localization : localizations) {
                if(localization.getLocale().equals("en")){
                    title = localization.getTitle();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * One locale's texts. locale is compared as-is against the language tag by both lookups above.
     */
    public static class LocalizationsBean {

        private String title;
        private String description;
        private String locale;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }
    }
}
