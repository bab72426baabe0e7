/*
 * Holds the details of one promotion as read from a JSON response. Under Gson's default field
 * naming each JSON key maps to the field of the same name, except VODPromotions, which the
 * SerializedName annotation binds to vODPromotions. Numeric and boolean fields use wrapper types,
 * so a key missing from the response leaves its field null instead of 0 or false.
 */
package com.lorvorio.hbo.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Does not implement Serializable, unlike the beans in ProfileResp, so it cannot be placed inside
 * an object graph sent through Java serialization.
 */
public class PromotionDetailBean {

    /**
     * The annotation fixes the JSON key as "VODPromotions"; renaming the field keeps that key, but
     * removing the annotation would make the key no longer match the field name.
     */
    @SerializedName("VODPromotions")
    private String vODPromotions;


    private Double amount;
    private String displayName;
    private String dmaName;
    private Integer duration;
    /**
     * isFreeTrial and isSelfPromotion are Strings while the next two flags are Boolean, so the
     * first pair needs text comparison and the second pair a null check before unboxing.
     */
    private String isFreeTrial;
    private Boolean isIgnoreActivePromotionLimit;
    private Boolean isOverrideEligibilityRule;
    private String isSelfPromotion;
    private String period;
    private String product;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    private List<String> promoItems;
    private String promotionCategory;
    private String promotionID;
    private String promotionName;
    private String promotionType;
    private Double promotionalPrice;
    private String skuORQuickCode;
    private Long startDate;
    private Long startDateWithMillSec;

    public Double getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDmaName() {
        return dmaName;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getIsFreeTrial() {
        return isFreeTrial;
    }

    /**
     * Returns the Boolean as is; using it directly in a condition unboxes it and throws
     * NullPointerException when the value was never set.
     */
    public Boolean getIsIgnoreActivePromotionLimit() {
        return isIgnoreActivePromotionLimit;
    }

    public Boolean getIsOverrideEligibilityRule() {
        return isOverrideEligibilityRule;
    }

    public String getIsSelfPromotion() {
        return isSelfPromotion;
    }

    public String getPeriod() {
        return period;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<String> getPromoItems() {
        return promoItems;
    }

    public String getPromotionCategory() {
        return promotionCategory;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionType() {
        return promotionType;
    }

    /**
     * May be null when absent, so unboxing into a double must be guarded.
     */
    public Double getPromotionalPrice() {
        return promotionalPrice;
    }

    public String getSkuORQuickCode() {
        return skuORQuickCode;
    }

    public Long getStartDate() {
        return startDate;
    }

    /**
     * Returned as a Long wrapper, so a missing value comes back null rather than 0.
     */
    public Long getStartDateWithMillSec() {
        return startDateWithMillSec;
    }

    public String getVODPromotions() {
        return vODPromotions;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDmaName(String dmaName) {
        this.dmaName = dmaName;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setIsFreeTrial(String isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public void setIsIgnoreActivePromotionLimit(Boolean isIgnoreActivePromotionLimit) {
        this.isIgnoreActivePromotionLimit = isIgnoreActivePromotionLimit;
    }

    public void setIsOverrideEligibilityRule(Boolean isOverrideEligibilityRule) {
        this.isOverrideEligibilityRule = isOverrideEligibilityRule;
    }

    public void setIsSelfPromotion(String isSelfPromotion) {
        this.isSelfPromotion = isSelfPromotion;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getPromoItems.
     */
    public void setPromoItems(List<String> promoItems) {
        this.promoItems = promoItems;
    }

    public void setPromotionCategory(String promotionCategory) {
        this.promotionCategory = promotionCategory;
    }

    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPromotionalPrice(Double promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public void setSkuORQuickCode(String skuORQuickCode) {
        this.skuORQuickCode = skuORQuickCode;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setStartDateWithMillSec(Long startDateWithMillSec) {
        this.startDateWithMillSec = startDateWithMillSec;
    }

    public void setVODPromotions(String vODPromotions) {
        this.vODPromotions = vODPromotions;
    }
}
