/*
 * Serializable per-language text for a title: name, series title, description, summary, awards,
 * directors, and cast with their characters. MetadataBean keeps a list of these and picks one by
 * comparing lang with String.equals. That comparison is case-sensitive, so lang must match codes
 * such as "ENG" exactly.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;
import java.util.List;

public class TitleInformationsBean implements Serializable {

    /**
     * Explicit, so deserialization matches on this fixed value rather than on one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 545415145712L;

    private String description;
    /**
     * Matched exactly by MetadataBean, so "eng" would not select an entry when "ENG" is sought.
     */
    private String lang;
    private String name;
    private String seriesTitle;
    private String summary;
    private String _id;
    private List<String> awards;
    private List<DirectorBean> directors;
    private List<CharacterCastsBean> characterCasts;

    public List<String> getAwards() {
        return awards;
    }

    public List<CharacterCastsBean> getCharacterCasts() {
        return characterCasts;
    }

    public String getDescription() {
        return description;
    }

    public List<DirectorBean> getDirectors() {
        return directors;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String get_id() {
        return _id;
    }

    public void setAwards(List<String> awards) {
        this.awards = awards;
    }

    public void setCharacterCasts(List<CharacterCastsBean> characterCasts) {
        this.characterCasts = characterCasts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectors(List<DirectorBean> directors) {
        this.directors = directors;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
