/*
 * Serializable holder for one season: its content id and type, parent id, season number,
 * territory, package type, tenant name, timestamps, a list of MaterialsBean and a MetadataBean. It
 * has only plain getters and setters, so every value is returned as stored. The time strings are
 * not parsed, and the list and metadata get no defaults.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.MetadataBean;

import java.io.Serializable;
import java.util.List;

public class SeasonResp implements Serializable {

    private String contentId;
    private String contentType;
    /**
     * createdAt and updatedAt are raw strings; parse them before comparing.
     */
    private String createdAt;
    private String packageType;
    /**
     * Kept as a raw id string; nothing here looks up the record it names.
     */
    private String parentId;
    /**
     * A primitive int, so a season that was never set reads 0 rather than null.
     */
    private int seasonNumber;
    private String territory;
    private String updatedAt;
    private int __v;
    private String _id;
    /**
     * The list and metadata are null until set. The getters hand back the same references, so
     * changes made through them affect this object.
     */
    private List<MaterialsBean> materials;
    private MetadataBean metadata;


    private String tenantName;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

}
