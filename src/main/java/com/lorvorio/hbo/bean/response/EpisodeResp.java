/*
 * Serializable model of one episode record. It holds identifiers for the episode and its parents,
 * type and localization flags, season number, image URLs, nested metadata and availability beans,
 * operators, materials, a list of episode content, the last-watched state, a user download entry
 * and rating data. Almost all members are plain get/set pairs. The exceptions are two accessor
 * pairs that share one flag and boolean accessors whose names differ from their field names.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.AvailabilityBean;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.OperatorsBean;
import com.lorvorio.hbo.bean.UserDownload;

import java.io.Serializable;
import java.util.List;

public class EpisodeResp implements Serializable {
    private String _id;
    private String contentId;
    private String parentId;
    private String tvseriesId;
    private String type;
    private String subType;
    private String productId;
    /**
     * Read by both isIsFourbythreeVideo and isFourbythreeVideo, and written by both
     * setIsFourbythreeVideo and setFourbythreeVideo, so either name sees the other's change.
     */
    private boolean isFourbythreeVideo;
    private String contentType;
    private String lang;
    private boolean subtitleLocalized;
    private String territory;
    private boolean localized;
    private String duration;
    private String packageType;
    private MetadataBean metadata;
    private AvailabilityBean availability;
    private int seasonNumber;
    private String image;
    private String image720;
    private String updatedAt;
    private String createdAt;
    private String tenantName;
    /**
     * Stored as is; as an int it defaults to 0.
     */
    private int __v;
    private int tvseasonCount;
    private LastWatched lastWatched;
    private List<OperatorsBean> operators;
    private List<MaterialsBean> materials;
    private List<ContentBean> tvepisodeData;
    /**
     * The field name starts with "is" but its accessors are isFree and setFree, so code looking
     * for getIsFree or setIsFree will not find them.
     */
    private boolean isFree;

    /**
     * Reads the isFree field; false until setFree(true) is called.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    /**
     * Declared between methods; field order has no effect on behaviour, since Java initializes all
     * instance fields before any method can run.
     */
    private UserDownload userDownload;

    /**
     * Returns the ratingData field declared just below; it is null until setRatingData is called.
     */
    public ListRatingResp getRatingData() {
        return ratingData;
    }

    public void setRatingData(ListRatingResp ratingData) {
        this.ratingData = ratingData;
    }

    private ListRatingResp ratingData;


    public String getContentId() {
        return contentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTvseriesId() {
        return tvseriesId;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Same value as isFourbythreeVideo(); the second name reaches the same field.
     */
    public boolean isIsFourbythreeVideo() {
        return isFourbythreeVideo;
    }

    /**
     * Same field as isIsFourbythreeVideo(), so both getters always agree.
     */
    public boolean isFourbythreeVideo() {
        return isFourbythreeVideo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLang() {
        return lang;
    }

    public boolean isSubtitleLocalized() {
        return subtitleLocalized;
    }

    public String getTerritory() {
        return territory;
    }

    public boolean isLocalized() {
        return localized;
    }

    /**
     * Duration is text, not a number; nothing here parses it.
     */
    public String getDuration() {
        return duration;
    }

    public String getPackageType() {
        return packageType;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public AvailabilityBean getAvailability() {
        return availability;
    }

    /**
     * Primitive int, so an episode with no season set reports 0.
     */
    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getImage() {
        return image;
    }

    public String getImage720() {
        return image720;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTenantName() {
        return tenantName;
    }

    public int get__v() {
        return __v;
    }

    public int getTvseasonCount() {
        return tvseasonCount;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object; the same holds for
     * the materials and tvepisodeData getters.
     */
    public List<OperatorsBean> getOperators() {
        return operators;
    }
    public LastWatched getLastWatched() {
        return lastWatched;
    }
    public void setLastWatched(LastWatched lastWatched) {
        this.lastWatched = lastWatched;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public String get_id() {
        return _id;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTvseriesId(String tvseriesId) {
        this.tvseriesId = tvseriesId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Writes the same field as setFourbythreeVideo, so the last of the two calls wins.
     */
    public void setIsFourbythreeVideo(boolean isFourbythreeVideo) {
        this.isFourbythreeVideo = isFourbythreeVideo;
    }

    /**
     * Same field as setIsFourbythreeVideo.
     */
    public void setFourbythreeVideo(boolean isFourbythreeVideo) {
        this.isFourbythreeVideo = isFourbythreeVideo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSubtitleLocalized(boolean subtitleLocalized) {
        this.subtitleLocalized = subtitleLocalized;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setAvailability(AvailabilityBean availability) {
        this.availability = availability;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage720(String image720) {
        this.image720 = image720;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setTvseasonCount(int tvseasonCount) {
        this.tvseasonCount = tvseasonCount;
    }

    public void setOperators(List<OperatorsBean> operators) {
        this.operators = operators;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    /**
     * A list of ContentBean inside an episode record, held by reference and null until set.
     */
    public List<ContentBean> getTvepisodeData() {
        return tvepisodeData;
    }

    public void setTvepisodeData(List<ContentBean> tvepisodeData) {
        this.tvepisodeData = tvepisodeData;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public UserDownload getUserDownload() {
        return userDownload;
    }

    public void setUserDownload(UserDownload userDownload) {
        this.userDownload = userDownload;
    }
}
