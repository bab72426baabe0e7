/*
 * Models a product-list response: a message and a response code plus a list of product entries.
 * Each entry carries price, currency, period, flags, attributes, channels, promotions and
 * per-locale descriptions. The nested types are Serializable, so the whole tree can be passed as
 * one serialized object. The Gson SerializedName annotation shows that fields bind to JSON keys by
 * name. The only logic is getLocaleLanguageDescription, which chooses one locale description for
 * the default language tag.
 */
package com.lorvorio.hbo.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

public class IAPProductBean implements Serializable {

    private String message;
    private String responseCode;
    private java.util.List<IAPProductBean.ProductsResponseMessageBean> productsResponseMessage;

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public List<ProductsResponseMessageBean> getProductsResponseMessage() {
        return productsResponseMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setProductsResponseMessage(List<ProductsResponseMessageBean> productsResponseMessage) {
        this.productsResponseMessage = productsResponseMessage;
    }

    /**
     * One product entry; apart from getLocaleLanguageDescription it only stores values.
     */
    public static class ProductsResponseMessageBean implements Serializable {
        private String currencyCode;
        private String period;
        private String serviceType;
        private String productDescription;
        private String productName;
        private String displayOrder;
        private String dmaName;
        private String skuORQuickCode;
        /**
         * retailPrice is the only numeric field; displayOrder and duration arrive as strings and
         * are not converted here.
         */
        private double retailPrice;
        private String productCategory;
        private String  duration;
        /**
         * default is a Java keyword, so the annotation binds the JSON key "default" to defaultX.
         * Without the annotation Gson would look for a "defaultX" key, and the flag would stay
         * false.
         */
        @SerializedName("default")
        private boolean defaultX;
        private boolean basicService;
        /**
         * The accessors put is in front of the field name, giving isIsAdsEnabled and
         * setIsAdsEnabled. Gson binds by field name, so the JSON key is isAdsEnabled.
         */
        private boolean isAdsEnabled;
        private boolean renewable;
        private String displayName;
        private java.util.List<LocaleDescriptionBean> localeDescription;
        /**
         * The accessors are named getAttributesBeans and setAttributesBeans, but binding follows
         * the field name attributes.
         */
        private List<AttributesBean> attributes;
        private java.util.List<AppChannelsBean> appChannels;
        private java.util.List<PromotionsBean> promotions;

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getPeriod() {
            return period;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductName() {
            return productName;
        }

        public String getDisplayOrder() {
            return displayOrder;
        }

        public String getDmaName() {
            return dmaName;
        }

        public String getSkuORQuickCode() {
            return skuORQuickCode;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getDuration() {
            return duration;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public boolean isBasicService() {
            return basicService;
        }

        public boolean isIsAdsEnabled() {
            return isAdsEnabled;
        }

        public boolean isRenewable() {
            return renewable;
        }

        public String getDisplayName() {
            return displayName;
        }

        public List<LocaleDescriptionBean> getLocaleDescription() {
            return localeDescription;
        }

        public List<AttributesBean> getAttributesBeans() {
            return attributes;
        }

        public List<AppChannelsBean> getAppChannels() {
            return appChannels;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setDisplayOrder(String displayOrder) {
            this.displayOrder = displayOrder;
        }

        public void setDmaName(String dmaName) {
            this.dmaName = dmaName;
        }

        public void setSkuORQuickCode(String skuORQuickCode) {
            this.skuORQuickCode = skuORQuickCode;
        }

        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

        public void setBasicService(boolean basicService) {
            this.basicService = basicService;
        }

        public void setIsAdsEnabled(boolean isAdsEnabled) {
            this.isAdsEnabled = isAdsEnabled;
        }

        public void setRenewable(boolean renewable) {
            this.renewable = renewable;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLocaleDescription(List<LocaleDescriptionBean> localeDescription) {
            this.localeDescription = localeDescription;
        }

        public void setAttributesBeans(List<AttributesBean> attributes) {
            this.attributes = attributes;
        }

        public void setAppChannels(List<AppChannelsBean> appChannels) {
            this.appChannels = appChannels;
        }

        public void setPromotions(List<PromotionsBean> promotions) {
            this.promotions = promotions;
        }

        /**
         * id多语言选定策略：当前语言(对应id) -> EN -> 返回第一个
         */
        public LocaleDescriptionBean getLocaleLanguageDescription() {
            // One pass tracks two candidates: an exact match for the default tag and a fallback
            // English entry.
            LocaleDescriptionBean currentLanguage = null, enLanguage = null;

            List<LocaleDescriptionBean> descriptionBeans = this.localeDescription;
            // A null or empty list returns null, because currentLanguage is still null at this
            // point, so callers must handle a null result.
            if(descriptionBeans == null || descriptionBeans.size() == 0) return currentLanguage;

            String defaultLanguage = LanguageHelper.getDefaultLanguageTag();

            for (LocaleDescriptionBean bean : descriptionBeans) {
                // Underscores become hyphens, so an id such as zh_TW compares equal to a tag such
                // as zh-TW, ignoring case; a null localeId throws here.
                String localeId = bean.getLocaleId().replace("_", "-");
                if (defaultLanguage.equalsIgnoreCase(localeId)) {
                    currentLanguage = bean;
                    // Stops at the first entry that matches the default language, so later
                    // duplicates and English entries are not examined.
                    break;
                }
                // No break: the last English entry seen before the loop ends or breaks is kept.
                // When the default tag is itself en, the first check matches that entry first and
                // this branch never runs for it.
                if ("en".equalsIgnoreCase(localeId)) {
                    enLanguage = bean;
                }
            }

            if (currentLanguage == null) {
                currentLanguage = enLanguage;
            }
            // The last resort is the first entry. Example: ids [fr, de] with tag ja give neither a
            // match nor an English entry, so fr is returned; [fr, en] with tag ja return en.
            if (currentLanguage == null) {
                currentLanguage = descriptionBeans.get(0);
            }
            return currentLanguage;
        }

        /**
         * Four string parts of one product attribute, stored as given.
         */
        public static class AttributesBean implements Serializable {
            private String attributeLabel;
            private String attributeName;
            private String attributeType;
            private String attributeValue;

            public String getAttributeLabel() {
                return attributeLabel;
            }

            public String getAttributeName() {
                return attributeName;
            }

            public String getAttributeType() {
                return attributeType;
            }

            public String getAttributeValue() {
                return attributeValue;
            }

            public void setAttributeLabel(String attributeLabel) {
                this.attributeLabel = attributeLabel;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public void setAttributeType(String attributeType) {
                this.attributeType = attributeType;
            }

            public void setAttributeValue(String attributeValue) {
                this.attributeValue = attributeValue;
            }
        }
    }
}
