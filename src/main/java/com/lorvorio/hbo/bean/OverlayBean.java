/*
 * Serializable record of an overlay tied to a content item in one territory. It holds the
 * availability and creation times, the batch it belongs to, the media it shows, badge strings,
 * free periods and per-locale texts. Times are kept as raw strings, so any parsing happens in
 * callers. The localizations list holds OverlayLocalizationBean entries. Nothing here chooses one
 * by locale or checks that locales are unique. Every member is a plain accessor with no
 * validation, so null lists stay null.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;
import java.util.List;

public class OverlayBean implements Serializable {

    /**
     * Kept as an unparsed string, like createdAt; no format is enforced on either.
     */
    private String availableFrom;
    private String batchId;
    private String batchName;
    /**
     * A separate field from _id; both keep their underscore names in the getter and setter.
     */
    private String content_id;
    private String createdAt;
    private MediaBean media;
    private String territory;
    private String _id;
    /**
     * Plain strings with no fixed set of allowed values checked here.
     */
    private List<String> badges;
    private List<FreePeriodsBean> freePeriods;
    private List<OverlayLocalizationBean> localizations;

    public String getAvailableFrom() {
        return availableFrom;
    }

    public List<String> getBadges() {
        return badges;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<FreePeriodsBean> getFreePeriods() {
        return freePeriods;
    }

    public List<OverlayLocalizationBean> getLocalizations() {
        return localizations;
    }

    public MediaBean getMedia() {
        return media;
    }

    public String getTerritory() {
        return territory;
    }

    public String get_id() {
        return _id;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFreePeriods(List<FreePeriodsBean> freePeriods) {
        this.freePeriods = freePeriods;
    }

    public void setLocalizations(List<OverlayLocalizationBean> localizations) {
        this.localizations = localizations;
    }


    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


}
