/*
 * Carries display text tied to a locale, with every value, including discount, duration and renew
 * cycle, stored as a String. It only stores and returns values: no formatting, parsing or locale
 * lookup happens here, and unset fields are null. It implements Serializable, so an instance can
 * be written out whole with its fields.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class LocaleDescriptionBean implements Serializable {

    /**
     * localeId and locale are separate values, and nothing here checks that they agree.
     */
    private String localeId;
    private String locale;
    private String displayName;
    private String period;
    private String description;
    private String title;
    private String label;
    private String productDescription;
    /**
     * Discount and duration are text, not numbers, so a caller that needs arithmetic must parse
     * them and handle null or non-numeric values itself.
     */
    private String discount;
    private String duration;
    private String renewCycle;

    /**
     * Both price cycle fields are plain strings, with no link to renewCycle or period enforced
     * here, and any pattern held in priceCycleFormat is not applied by this class.
     */
    private String cardPriceCycle;
    private String priceCycleFormat;

    public String getCardPriceCycle() {
        return cardPriceCycle;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDuration() {
        return duration;
    }

    public String getLabel() {
        return label;
    }

    public String getLocale() {
        return locale;
    }

    public String getLocaleId() {
        return localeId;
    }

    public String getPeriod() {
        return period;
    }


    public String getPriceCycleFormat() {
        return priceCycleFormat;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getRenewCycle() {
        return renewCycle;
    }

    public String getTitle() {
        return title;
    }

    public void setCardPriceCycle(String cardPriceCycle) {
        this.cardPriceCycle = cardPriceCycle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPriceCycleFormat(String priceCycleFormat) {
        this.priceCycleFormat = priceCycleFormat;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setRenewCycle(String renewCycle) {
        this.renewCycle = renewCycle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
