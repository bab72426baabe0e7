/*
 * Holds the welcome pages as a list of results, each carrying its texts and images in several
 * locales. getLocalization picks the one locale entry a page shows, using the app's current
 * language tag and falling back to English. The outer results list and each page's localizations
 * list are null until set.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

/**
 * The welcome pages shown before sign-in, one result per page.
 */
public class WelcomeResp implements Serializable {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One welcome page. Its texts and images exist only inside its locale entries.
     */
    public static class ResultsBean implements Serializable {

        private List<LocalizationsBean> localizations;

        /**
         * The entry in the current language, else the last "en" entry, else null.
         */
        public LocalizationsBean getLocalization() {
            // Holds the English fallback while the loop runs. It stays null when no entry has the
            // locale "en".
            LocalizationsBean mLocalization = null;
            // A null or empty list skips the loop and yields null.
            if (localizations != null && localizations.size() > 0) {
                for (LocalizationsBean localization : localizations) {
                    String locale = localization.getLocale();
                    // The match ignores case, so "zh-hk" matches the tag "zh-HK", and a null
                    // locale matches neither branch. Example: with entries en, zh-HK and the tag
                    // zh-HK, the zh-HK entry is returned at once.
                    if (LanguageHelper.getDefaultLanguageTag().equalsIgnoreCase(locale)) {
                        return localization;
                    } else if ("en".equalsIgnoreCase(locale)) {
                        // Each later "en" entry overwrites the earlier one. Example: with the tag
                        // th and entries en, zh-HK, the en entry is returned. When the tag itself
                        // is "en", the first branch returns the first en entry instead.
                        mLocalization = localization;
                    }
                }
            }
            return mLocalization;
        }

        public List<LocalizationsBean> getLocalizations() {
            return localizations;
        }

        public void setLocalizations(List<LocalizationsBean> localizations) {
            this.localizations = localizations;
        }

        /**
         * The texts and images of one welcome page in one locale.
         */
        public static class LocalizationsBean implements Serializable {

            /**
             * Inside WelcomeResp this nested class shadows the LocalizationsBean of the same
             * package. The localizations field and getLocalization therefore use this one, which
             * has the image fields.
             */
            private String description;
            private String imageLandscape;
            private String imagePortrait;
            private String locale;
            private String title;

            public String getDescription() {
                return description;
            }

            public String getImageLandscape() {
                return imageLandscape;
            }

            public String getImagePortrait() {
                return imagePortrait;
            }

            public String getLocale() {
                return locale;
            }

            public String getTitle() {
                return title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setImageLandscape(String imageLandscape) {
                this.imageLandscape = imageLandscape;
            }

            public void setImagePortrait(String imagePortrait) {
                this.imagePortrait = imagePortrait;
            }

            public void setLocale(String locale) {
                this.locale = locale;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
