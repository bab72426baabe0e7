/*
 * Holds a win-back promotion: its ids, the product or quick code, the products on offer, and the
 * offer texts per locale. getLocaleLanguageDescription picks the text to show from the current
 * language tag, falling back to English and then to the first entry. All other members are plain
 * fields, null until set.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;
import java.util.Locale;

import app.util.LanguageHelper;

/**
 * One win-back promotion. A bare instance (no skuORQuickCode) stands in for a promotion the user
 * is not eligible for and is dropped by the offer screen.
 */
public class WinbackPromotionBean {

    private String externalOfferId;
    private List<WinbackOfferLocaleDescriptionBean> localeDescription;
    private String promotionID;
    private List<WinbackPromotionalProductsBean> promotionalProducts;
    private String skuORQuickCode;

    public String getExternalOfferId() {
        return externalOfferId;
    }

    public List<WinbackOfferLocaleDescriptionBean> getLocaleDescription() {
        return localeDescription;
    }

    /**
     * Returns the description matching the current language, else the English one, else the first.
     */
    public WinbackOfferLocaleDescriptionBean getLocaleLanguageDescription() {
        // Holds the fallback. The method returns null only when the list is null or empty.
        WinbackOfferLocaleDescriptionBean enLocaleDescription = null;
        if (localeDescription != null && localeDescription.size() != 0) {
            // Read once before the loop, so every entry is compared with the same tag.
            String currentLangTag = LanguageHelper.getDefaultLanguageTag();
            for (WinbackOfferLocaleDescriptionBean bean : localeDescription) {
                // "_" becomes "-" before the case-insensitive match, so the id "zh_HK" matches the
                // tag "zh-HK". The first match returns at once.
                if (currentLangTag.equalsIgnoreCase(bean.getLocaleId().replace("_", "-"))) {
                    return bean;
                } else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(bean.getLocaleId().replace("_", "-"))) {
                    // Locale.ENGLISH.getLanguage() is "en", so only a bare "en" id counts as
                    // English, not "en_US". If several qualify, the last one wins.
                    enLocaleDescription = bean;
                }
            }
            if (enLocaleDescription == null) {
                // With no English entry, the first entry is used whatever its locale. Example: ids
                // th, ja with the tag ko give th.
                enLocaleDescription = localeDescription.get(0);
            }
        }
        return enLocaleDescription;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public List<WinbackPromotionalProductsBean> getPromotionalProducts() {
        return promotionalProducts;
    }

    public String getSkuORQuickCode() {
        return skuORQuickCode;
    }

    public void setExternalOfferId(String externalOfferId) {
        this.externalOfferId = externalOfferId;
    }

    public void setLocaleDescription(List<WinbackOfferLocaleDescriptionBean> localeDescription) {
        this.localeDescription = localeDescription;
    }

    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }

    public void setPromotionalProducts(List<WinbackPromotionalProductsBean> promotionalProducts) {
        this.promotionalProducts = promotionalProducts;
    }

    public void setSkuORQuickCode(String skuORQuickCode) {
        this.skuORQuickCode = skuORQuickCode;
    }
}
