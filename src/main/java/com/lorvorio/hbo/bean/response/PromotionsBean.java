/*
 * Holds one promotion as Gson maps it from JSON, with plain accessors for prices, dates, flags,
 * ids and a list of per-locale descriptions. Only getLocaleLanguageDescription has logic: it picks
 * the description for LanguageHelper's default language tag, falling back to an "en" entry and
 * then to the first entry. Gson fills fields by their own names, not by accessor names, so
 * renaming a field changes which JSON key fills it.
 */
package com.lorvorio.hbo.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

public class PromotionsBean implements Serializable {

    private float amount;
    private String categoryDescription;
    private String customerClassification;
    private String endDate;
    /**
     * Kept as text, unlike the long start time below, so callers must parse it before doing any
     * arithmetic.
     */
    private String promoEndDateinMillis;
    private long promoStartDateinMillis;
    /**
     * The fields keep the is prefix, so their JSON keys are isDefaultPromo, isFreeTrail and
     * isVODPromotion, while the getters are named isIsDefaultPromo and so on.
     */
    private boolean isDefaultPromo;
    private boolean isFreeTrail;
    private boolean isVODPromotion;
    private List<LocaleDescriptionBean> localeDescription;
    /**
     * The JSON key is externalOfferId; getOfferId and setOfferId only give it a shorter name for
     * callers.
     */
    private String externalOfferId;
    private String promotionDuration;
    /**
     * Boxed, so it stays null when unset, while the primitive amount and prices default to 0.
     */
    private Long promotionExpiry;
    private String promotionId;
    private String promotionName;
    private String promotionPeriod;
    private String promotionType;
    private float promotionalPrice;
    /**
     * Maps the JSON key startDate onto startDateX; keep this annotation if the field is renamed.
     */
    @SerializedName("startDate")
    private String startDateX;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getCustomerClassification() {
        return customerClassification;
    }

    public void setCustomerClassification(String customerClassification) {
        this.customerClassification = customerClassification;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPromoEndDateinMillis() {
        return promoEndDateinMillis;
    }

    public void setPromoEndDateinMillis(String promoEndDateinMillis) {
        this.promoEndDateinMillis = promoEndDateinMillis;
    }

    public long getPromoStartDateinMillis() {
        return promoStartDateinMillis;
    }

    public void setPromoStartDateinMillis(long promoStartDateinMillis) {
        this.promoStartDateinMillis = promoStartDateinMillis;
    }

    public boolean isIsDefaultPromo() {
        return isDefaultPromo;
    }

    public void setIsDefaultPromo(boolean isDefaultPromo) {
        this.isDefaultPromo = isDefaultPromo;
    }

    public boolean isIsFreeTrail() {
        return isFreeTrail;
    }

    public void setIsFreeTrail(boolean isFreeTrail) {
        this.isFreeTrail = isFreeTrail;
    }

    public boolean isIsVODPromotion() {
        return isVODPromotion;
    }

    public void setIsVODPromotion(boolean isVODPromotion) {
        this.isVODPromotion = isVODPromotion;
    }

    public List<LocaleDescriptionBean> getLocaleDescription() {
        return localeDescription;
    }

    /**
     * 语种选择
     */
    public LocaleDescriptionBean getLocaleLanguageDescription() {
        // A null or empty list returns null, so callers must check the result.
        if (localeDescription == null || localeDescription.size() == 0) {
            return null;
        } else {
            // Underscores in locale ids become hyphens and the comparison ignores case, so an
            // entry "zh_CN" matches tag "zh-CN". Every entry needs a non-null locale id, since
            // replace is called on it.
            String languageId = LanguageHelper.getDefaultLanguageTag();
            LocaleDescriptionBean defaultBean = null;
            for (LocaleDescriptionBean bean : localeDescription) {
                if (languageId.equalsIgnoreCase(bean.getLocaleId().replace("_", "-"))) {
                    // A language match returns at once, even if an "en" entry came before it.
                    return bean;
                } else if ("en".equalsIgnoreCase(bean.getLocaleId().replace("_","-"))){
                    // Only an id equal to "en" is kept as the fallback, not "en_US". If there are
                    // several, the last one seen is kept.
                    defaultBean = bean;
                }
            }
            if (defaultBean == null) {
                // For tag "fr", entries "de","en" give "en", and entries "de","es" give "de", the
                // first entry.
                defaultBean = localeDescription.get(0);
            }
            return defaultBean;
        }
    }

    public void setLocaleDescription(List<LocaleDescriptionBean> localeDescription) {
        this.localeDescription = localeDescription;
    }

    public String getOfferId() {
        return externalOfferId;
    }

    public void setOfferId(String offerId) {
        this.externalOfferId = offerId;
    }

    public String getPromotionDuration() {
        return promotionDuration;
    }

    public void setPromotionDuration(String promotionDuration) {
        this.promotionDuration = promotionDuration;
    }

    public Long getPromotionExpiry() {
        return promotionExpiry;
    }

    public void setPromotionExpiry(Long promotionExpiry) {
        this.promotionExpiry = promotionExpiry;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getPromotionPeriod() {
        return promotionPeriod;
    }

    public void setPromotionPeriod(String promotionPeriod) {
        this.promotionPeriod = promotionPeriod;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public float getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(float promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public String getStartDateX() {
        return startDateX;
    }

    public void setStartDateX(String startDateX) {
        this.startDateX = startDateX;
    }
}
