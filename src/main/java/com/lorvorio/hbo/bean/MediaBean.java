/*
 * Serializable media record mirroring a content entry. It nests an availability window, metadata,
 * and lists of materials and operators, alongside identifiers, image links and localization flags.
 * All members are plain accessors, with no derived values or checks, so any relation between
 * fields is up to whoever fills them.
 */
package com.lorvorio.hbo.bean;

import com.lorvorio.hbo.bean.response.MaterialsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 资源文件
 */
public class MediaBean implements Serializable
{
    /**
     * Null until set. Nothing here derives it from the other fields.
     */
    private AvailabilityBean availability;
    /**
     * Kept separately from _id. No relation between the two identifiers is enforced.
     */
    private String contentId;
    private String contentType;
    private String createdAt;
    /**
     * image and imageSmall are independent strings. Neither is filled from the other.
     */
    private String image;
    private String imageSmall;
    /**
     * localized and subtitleLocalized are separate flags. Setting one does not change the other.
     */
    private boolean localized;
    private MetadataBean metadata;
    private String packageType;
    private String productId;
    private String territory;
    private String updatedAt;
    private int __v;
    private String _id;
    /**
     * Setters keep the given list and getters return that same list, so changes made through
     * either side are visible to the other.
     */
    private List<MaterialsBean> materials;
    /**
     * For Java serialization to succeed, the nested beans and the list elements must also be
     * Serializable. AvailabilityBean is.
     */
    private List<OperatorsBean> operators;
    private String tenantName;
    private boolean subtitleLocalized;

    public AvailabilityBean getAvailability()
    {
        return availability;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getImage()
    {
        return image;
    }

    public String getImageSmall()
    {
        return imageSmall;
    }

    public List<MaterialsBean> getMaterials()
    {
        return materials;
    }

    public MetadataBean getMetadata()
    {
        return metadata;
    }

    public List<OperatorsBean> getOperators()
    {
        return operators;
    }

    public String getPackageType()
    {
        return packageType;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getTenantName()
    {
        return tenantName;
    }

    public String getTerritory()
    {
        return territory;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public int get__v()
    {
        return __v;
    }

    public String get_id()
    {
        return _id;
    }

    public boolean isLocalized()
    {
        return localized;
    }

    public boolean isSubtitleLocalized()
    {
        return subtitleLocalized;
    }

    public void setAvailability(AvailabilityBean availability)
    {
        this.availability = availability;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setImageSmall(String imageSmall)
    {
        this.imageSmall = imageSmall;
    }

    public void setLocalized(boolean localized)
    {
        this.localized = localized;
    }

    public void setMaterials(List<MaterialsBean> materials)
    {
        this.materials = materials;
    }

    public void setMetadata(MetadataBean metadata)
    {
        this.metadata = metadata;
    }

    public void setOperators(List<OperatorsBean> operators)
    {
        this.operators = operators;
    }

    public void setPackageType(String packageType)
    {
        this.packageType = packageType;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setSubtitleLocalized(boolean subtitleLocalized)
    {
        this.subtitleLocalized = subtitleLocalized;
    }

    public void setTenantName(String tenantName)
    {
        this.tenantName = tenantName;
    }

    public void setTerritory(String territory)
    {
        this.territory = territory;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    /**
     * Stores any int. Nothing reads or increments it inside this class.
     */
    public void set__v(int __v)
    {
        this.__v = __v;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }

}
