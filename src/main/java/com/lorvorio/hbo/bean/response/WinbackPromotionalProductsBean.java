/*
 * Holds one win-back promotional product as read from a JSON response, with a plain getter and
 * setter for each field. Gson fills the fields by their names, with one key renamed, so field
 * names and types must match the response keys. The one method with logic,
 * getLocaleLanguageDescription, picks which locale description entry to show by comparing each
 * entry's locale id with the app's current language tag.
 */
package com.lorvorio.hbo.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

import app.util.LanguageHelper;

public class WinbackPromotionalProductsBean {

    private String productDescription;
    private String period;
    private String duration;
    /**
     * Boolean wrapper fields stay null when their key is absent from the JSON, so callers must
     * null-check a getter's result before unboxing it.
     */
    private Boolean basicService;
    /**
     * The JSON key is "default", which is a Java keyword, so the annotation maps it onto defaultX;
     * the field can be renamed, but changing the annotation value stops that key from being read.
     */
    @SerializedName("default")
    private Boolean defaultX;
    private String productName;
    private String serviceType;
    private String productCategory;
    private String skuORQuickCode;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Primitive floats cannot be null, so a missing price key leaves 0.0f, which cannot be told
     * apart from a real zero price.
     */
    private float retailPrice;
    private Boolean renewable;

    private String territory;
    /**
     * Kept as text exactly as received; compared as strings, "10" sorts before "2".
     */
    private String displayOrder;
    private String displayName;
    private String createdAt;
    private String updatedAt;

    private float suggestedPrice;

    private Boolean isAdsEnabled;
    private Boolean isInterstitialAdsEnabled;
    private Boolean isBannerAdsEnabled;
    /**
     * _id and __v keep the response's key names verbatim because Gson matches them by field name;
     * __v is read as a float.
     */
    private String _id;
    private float __v;

    /**
     * List fields stay null, not empty, when the response omits their key.
     */
    private List<AppChannelsBean> appChannels;
    private List<WinbackOfferLocaleDescriptionBean> localeDescription;

    private String bbDescription;
    private String dmaName;

    private String storeType;

    private List<ScOfferTypesBean> scOfferTypes;


    public List<AppChannelsBean> getAppChannels() {
        return appChannels;
    }

    public Boolean getBasicService() {
        return basicService;
    }

    public String getBbDescription() {
        return bbDescription;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Boolean getDefaultX() {
        return defaultX;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getDmaName() {
        return dmaName;
    }

    public String getDuration() {
        return duration;
    }

    public Boolean getIsAdsEnabled() {
        return isAdsEnabled;
    }

    public Boolean getIsBannerAdsEnabled() {
        return isBannerAdsEnabled;
    }

    public Boolean getIsInterstitialAdsEnabled() {
        return isInterstitialAdsEnabled;
    }

    public List<WinbackOfferLocaleDescriptionBean> getLocaleDescription() {
        return localeDescription;
    }

    /**
     * Returns the description matching the current language, else the English one, else the first.
     */
    public WinbackOfferLocaleDescriptionBean getLocaleLanguageDescription() {
        // Holds the last entry whose locale id is exactly "en"; it stays null, and the method
        // returns null, when the list is null or empty.
        WinbackOfferLocaleDescriptionBean enLocaleDescription = null;
        if (localeDescription != null && localeDescription.size() != 0) {
            // The language tag is read on every call, so a change of app language shows up the
            // next time this method runs.
            String currentLangTag = LanguageHelper.getDefaultLanguageTag();
            for (WinbackOfferLocaleDescriptionBean bean : localeDescription) {
                // Underscores in the locale id become hyphens before a case-insensitive compare,
                // so "zh_HK" matches the tag "zh-HK"; the first exact match returns at once and
                // ends the loop.
                if (currentLangTag.equalsIgnoreCase(bean.getLocaleId().replace("_", "-"))) {
                    return bean;
                } else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(bean.getLocaleId().replace("_", "-"))) {
                    enLocaleDescription = bean;
                }
            }
            // With neither a language match nor an "en" entry, the first entry is used; for
            // example, entries [ja, fr] under the tag zh-HK give ja.
            if (enLocaleDescription == null) {
                enLocaleDescription = localeDescription.get(0);
            }
        }
        return enLocaleDescription;
    }

    public String getPeriod() {
        return period;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductName() {
        return productName;
    }

    public List<PromotionsBean> getPromotions() {
        return promotions;
    }

    public Boolean getRenewable() {
        return renewable;
    }

    public float getRetailPrice() {
        return retailPrice;
    }

    public List<ScOfferTypesBean> getScOfferTypes() {
        return scOfferTypes;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSkuORQuickCode() {
        return skuORQuickCode;
    }

    public String getStoreType() {
        return storeType;
    }

    public float getSuggestedPrice() {
        return suggestedPrice;
    }

    public String getTerritory() {
        return territory;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public float get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setAppChannels(List<AppChannelsBean> appChannels) {
        this.appChannels = appChannels;
    }

    public void setBasicService(Boolean basicService) {
        this.basicService = basicService;
    }

    public void setBbDescription(String bbDescription) {
        this.bbDescription = bbDescription;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDefaultX(Boolean defaultX) {
        this.defaultX = defaultX;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDmaName(String dmaName) {
        this.dmaName = dmaName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsAdsEnabled(Boolean isAdsEnabled) {
        this.isAdsEnabled = isAdsEnabled;
    }

    public void setIsBannerAdsEnabled(Boolean isBannerAdsEnabled) {
        this.isBannerAdsEnabled = isBannerAdsEnabled;
    }

    public void setIsInterstitialAdsEnabled(Boolean isInterstitialAdsEnabled) {
        this.isInterstitialAdsEnabled = isInterstitialAdsEnabled;
    }

    public void setLocaleDescription(List<WinbackOfferLocaleDescriptionBean> localeDescription) {
        this.localeDescription = localeDescription;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotions(List<PromotionsBean> promotions) {
        this.promotions = promotions;
    }

    public void setRenewable(Boolean renewable) {
        this.renewable = renewable;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setScOfferTypes(List<ScOfferTypesBean> scOfferTypes) {
        this.scOfferTypes = scOfferTypes;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSkuORQuickCode(String skuORQuickCode) {
        this.skuORQuickCode = skuORQuickCode;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setSuggestedPrice(float suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void set__v(float __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * It is declared after the accessors but parsed like any other field, since Gson ignores
     * declaration order.
     */
    private List<PromotionsBean> promotions;


}
