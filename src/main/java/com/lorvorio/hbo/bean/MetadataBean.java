/*
 * Serializable holder for one title's metadata: genres, dates, rating, texts, categories, audio
 * options and a list of per-language title entries. Besides plain accessors, it picks one
 * TitleInformationsBean by language. It returns either the "ENG" entry, or the entry for the
 * device's ISO-3 language with a fallback to the first. It also cuts the year out of the
 * production date string. The nested AudioAvailBean describes one audio option with its language,
 * stream and a default flag.
 */
package com.lorvorio.hbo.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

public class MetadataBean implements Serializable {

    /**
     * Explicit, so deserialization matches on this fixed value rather than on one computed from
     * the shape of the class.
     */
    private static final long serialVersionUID = 726352454242L;

    private int advisoryTheme;
    private String description;
    private String duration;
    private String genre;
    private String genreSecondary;
    private String genreTertiary;
    private String jpgName;
    private String lang;
    private String name;
    private String productionDate;
    private String rating;
    private String releaseDate;
    private String summary;
    private String _id;
    private List<String> categories;
    private List<AudioAvailBean> audioAvail;
    private List<TitleInformationsBean> titleInformations;

    public int getAdvisoryTheme() {
        return advisoryTheme;
    }

    public List<AudioAvailBean> getAudioAvail() {
        return audioAvail;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * Walks titleInformations in list order and returns the first entry whose lang equals "ENG"
     * exactly, or null when none matches. The list itself must be set before calling, since the
     * loop iterates it directly.
     */
    public TitleInformationsBean getDefaultTitleInfo() {
        for (TitleInformationsBean titleInformationsBean : getTitleInformations()) {
            if (titleInformationsBean.getLang().equals("ENG")) {
                return titleInformationsBean;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public String getGenreSecondary() {
        return genreSecondary;
    }

    public String getGenreTertiary() {
        return genreTertiary;
    }

    public String getJpgName() {
        return jpgName;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getProductionDate() {
        return productionDate;
    }

    /**
     * Returns the text before the first dash, e.g. "2019-05-01" gives "2019". Null, empty or
     * dash-free values such as "2019" give "". The length check covers inputs made only of dashes,
     * such as "-", where split drops every trailing empty part and returns an empty array.
     */
    public String getProductionDateYear() {
        if (TextUtils.isEmpty(productionDate) || !productionDate.contains("-") || productionDate.split("-").length <= 0) {
            return "";
        }
        return productionDate.split("-")[0];
    }

    public String getRating() {
        return rating;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the first entry whose lang equals the three-letter code from
     * LanguageHelper.getIso3Language(false). Otherwise it falls back to the first entry, so the
     * list must be non-null and non-empty. With duplicate codes, the earliest entry wins.
     */
    public TitleInformationsBean getTitleInformation() {
        String lang3 = LanguageHelper.getIso3Language(false);
        List<TitleInformationsBean> titleInformationsBeans = getTitleInformations();
        for (TitleInformationsBean titleInformationsBean : titleInformationsBeans) {
            if (titleInformationsBean.getLang().equals(lang3)) {
                return titleInformationsBean;
            }
        }
        return titleInformationsBeans.get(0);
    }


    public List<TitleInformationsBean> getTitleInformations() {
        return titleInformations;
    }

    public String get_id() {
        return _id;
    }

    public void setAdvisoryTheme(int advisoryTheme) {
        this.advisoryTheme = advisoryTheme;
    }

    public void setAudioAvail(List<AudioAvailBean> audioAvail) {
        this.audioAvail = audioAvail;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGenreSecondary(String genreSecondary) {
        this.genreSecondary = genreSecondary;
    }


    public void setJpgName(String jpgName) {
        this.jpgName = jpgName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitleInformations(List<TitleInformationsBean> titleInformations) {
        this.titleInformations = titleInformations;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    /**
     * One audio option of the title; several may be listed, and defaultAudio marks the one flagged
     * as default.
     */
    public static class AudioAvailBean implements Serializable {

        private static final long serialVersionUID = 54712380571245712L;
        private boolean defaultAudio;
        private String lang;
        private String stream;
        private String _id;

        public String getLang() {
            return lang;
        }

        public String getStream() {
            return stream;
        }

        public String get_id() {
            return _id;
        }

        public boolean isDefaultAudio() {
            return defaultAudio;
        }

        public void setDefaultAudio(boolean defaultAudio) {
            this.defaultAudio = defaultAudio;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
