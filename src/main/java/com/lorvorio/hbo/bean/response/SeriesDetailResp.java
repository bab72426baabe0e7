/*
 * Holds the detail data for a series as plain fields with getters and setters, plus a few getters
 * that pick a value from several fields. The image getters return the first non-empty of three
 * image fields. The title and description getters look in up to three title-info objects: the
 * series metadata first, then the season object's metadata, then that metadata's default title
 * info. They return an empty string when all three are missing or empty. Nothing is checked or
 * changed when a setter stores a value, so each derived getter reflects whatever fields are set at
 * the time it is called.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.AvailabilityBean;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, serializing an instance only succeeds if every non-null
 * object it refers to, such as the metadata, content and materials objects, can also be
 * serialized.
 */
public class SeriesDetailResp implements Serializable {
    private AvailabilityBean availability;
    private long cacheDuration;
    private String contentId;
    private String contentType;
    private String createdAt;
    private List<String> header;
    private String image;
    private String image720;
    private String imageLandscape;
    private String imagePortrait;
    private String imagePortraitSmall;
    private String imageSmall;
    private String lang;
    private MetadataBean metadata;
    private String packageType;
    private List<ContentBean> promoData;
    private String subType;
    private String tenantName;
    private String territory;
    /**
     * A list of episode content objects, unlike tvseasonData, which is a single object.
     */
    private List<ContentBean> tvepisodeData;
    private int tvseasonCount;
    /**
     * The one season object whose metadata feeds both getSeasonTitleInfo and getDefaultTitleInfo.
     */
    private ContentBean tvseasonData;
    private String type;
    private String updatedAt;
    private int __v;
    private String _id;
    private LastWatched lastWatched;
    /**
     * The getter is isFourbythreeVideo and the setter is setFourbythreeVideo, so the accessor
     * names differ from the usual get/set pattern for this field.
     */
    private boolean isFourbythreeVideo;
    private ArrayList<MaterialsBean> materials;

    public AvailabilityBean getAvailability() {
        return availability;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Walks tvseasonData, then its metadata, and returns null if either is missing, so callers
     * must handle null as well as an empty result.
     */
    public TitleInformationsBean getDefaultTitleInfo() {
        ContentBean tvseasonData = getTvseasonData();
        if (tvseasonData != null) {
            MetadataBean metadata = tvseasonData.getMetadata();
            if (metadata != null)
                return metadata.getDefaultTitleInfo();
        }
        return null;
    }

    public List<String> getHeader() {
        return header;
    }

    public String getImage() {
        return image;
    }

    public String getImage720() {
        return image720;
    }

    /**
     * Checks imageSmall first, then imageLandscape, and falls back to imagePortraitSmall without
     * checking it. The result can therefore be null or empty when all three are unset. If
     * imageSmall is "a.jpg" and imageLandscape is "b.jpg", this returns "a.jpg".
     */
    public String getImageLandscape() {
        if (!TextUtils.isEmpty(imageSmall)) {
            return imageSmall;
        }
        if (!TextUtils.isEmpty(imageLandscape)) {
            return imageLandscape;
        }
        return imagePortraitSmall;
    }

    /**
     * Mirror of getImageLandscape with the portrait order: imagePortraitSmall, then imagePortrait,
     * then imageSmall returned unchecked.
     */
    public String getImagePortrait() {
        if (!TextUtils.isEmpty(imagePortraitSmall)) {
            return imagePortraitSmall;
        }
        if (!TextUtils.isEmpty(imagePortrait)) {
            return imagePortrait;
        }
        return imageSmall;
    }

    public String getImagePortraitSmall() {
        return imagePortraitSmall;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getLang() {
        return lang;
    }

    public LastWatched getLastWatched() {
        return lastWatched;
    }

    public ArrayList<MaterialsBean> getMaterials() {
        return materials;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public String getPackageType() {
        return packageType;
    }

    public List<ContentBean> getPromoData() {
        return promoData;
    }

    /**
     * Reads the same season metadata as getDefaultTitleInfo but returns its title information
     * rather than its default title info; it is null if the season object or its metadata is
     * absent.
     */
    public TitleInformationsBean getSeasonTitleInfo() {
        ContentBean tvseasonData = getTvseasonData();
        if (tvseasonData != null) {
            MetadataBean metadata = tvseasonData.getMetadata();
            if (metadata != null)
                return metadata.getTitleInformation();
        }
        return null;
    }

    /**
     * All three title-info lookups run before any choice is made, so getDescription is called on
     * every non-null source even when the first one wins.
     */
    public String getSeriesDesc() {
        // Starts as "" so that a missing title-info object counts as empty in the checks below. A
        // null returned by getDescription is also treated as empty by TextUtils.isEmpty.
        String seriesDesc = "";
        TitleInformationsBean seriesTitleInfo = getSeriesTitleInfo();
        if (seriesTitleInfo != null)
            seriesDesc = seriesTitleInfo.getDescription();
        String seasonDesc = "";
        TitleInformationsBean seasonTitleInfo = getSeasonTitleInfo();
        if (seasonTitleInfo != null)
            seasonDesc = seasonTitleInfo.getDescription();
        String defDesc = "";
        TitleInformationsBean defaultTitleInfo = getDefaultTitleInfo();
        if (defaultTitleInfo != null)
            defDesc = defaultTitleInfo.getDescription();
        // Priority is series, then season, then default. For example, a null series description, a
        // season description of "S1" and a default of "D" gives "S1".
        if (!TextUtils.isEmpty(seriesDesc)) {
            return seriesDesc;
        }
        if (!TextUtils.isEmpty(seasonDesc)) {
            return seasonDesc;
        }
        if (!TextUtils.isEmpty(defDesc)) {
            return defDesc;
        }
        // Never returns null, even when every source is null or empty.
        return "";
    }

    /**
     * Same three-source fallback as getSeriesDesc, but using getName. A series name of "" and a
     * season name of "Season 2" yields "Season 2"; if all three are empty, the result is "".
     */
    public String getSeriesTitle() {
        String seriesTitle = "";
        TitleInformationsBean seriesTitleInfo = getSeriesTitleInfo();
        if (seriesTitleInfo != null)
            seriesTitle = seriesTitleInfo.getName();
        String seasonTitle = "";
        TitleInformationsBean seasonTitleInfo = getSeasonTitleInfo();
        if (seasonTitleInfo != null)
            seasonTitle = seasonTitleInfo.getName();
        String defTitle = "";
        TitleInformationsBean defaultTitleInfo = getDefaultTitleInfo();
        if (defaultTitleInfo != null)
            defTitle = defaultTitleInfo.getName();
        if (!TextUtils.isEmpty(seriesTitle)) {
            return seriesTitle;
        }
        if (!TextUtils.isEmpty(seasonTitle)) {
            return seasonTitle;
        }
        if (!TextUtils.isEmpty(defTitle)) {
            return defTitle;
        }
        return "";
    }

    /**
     * Reads the top-level metadata rather than the season's metadata, which is why it comes first
     * in the title and description fallbacks.
     */
    public TitleInformationsBean getSeriesTitleInfo() {
        MetadataBean metadata = getMetadata();
        if (metadata == null)
            return null;
        return metadata.getTitleInformation();
    }

    public String getSubType() {
        return subType;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTerritory() {
        return territory;
    }

    public List<ContentBean> getTvepisodeData() {
        return tvepisodeData;
    }

    public int getTvseasonCount() {
        return tvseasonCount;
    }

    public ContentBean getTvseasonData() {
        return tvseasonData;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public boolean isFourbythreeVideo() {
        return isFourbythreeVideo;
    }

    public void setAvailability(AvailabilityBean availability) {
        this.availability = availability;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFourbythreeVideo(boolean fourbythreeVideo) {
        isFourbythreeVideo = fourbythreeVideo;
    }

    public void setHeader(List<String> header) {
        this.header = header;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage720(String image720) {
        this.image720 = image720;
    }

    public void setImageLandscape(String imageLandscape) {
        this.imageLandscape = imageLandscape;
    }

    public void setImagePortrait(String imagePortrait) {
        this.imagePortrait = imagePortrait;
    }

    public void setImagePortraitSmall(String imagePortraitSmall) {
        this.imagePortraitSmall = imagePortraitSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastWatched(LastWatched lastWatched) {
        this.lastWatched = lastWatched;
    }

    public void setMaterials(ArrayList<MaterialsBean> materials) {
        this.materials = materials;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPromoData(List<ContentBean> promoData) {
        this.promoData = promoData;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setTvepisodeData(List<ContentBean> tvepisodeData) {
        this.tvepisodeData = tvepisodeData;
    }

    public void setTvseasonCount(int tvseasonCount) {
        this.tvseasonCount = tvseasonCount;
    }

    public void setTvseasonData(ContentBean tvseasonData) {
        this.tvseasonData = tvseasonData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
