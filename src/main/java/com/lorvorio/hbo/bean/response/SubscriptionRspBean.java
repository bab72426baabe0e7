/*
 * Models a subscription lookup response: a message, a response code and a list of per-service
 * entries, plus a start-date helper that formats a date taken from that list through TimeUtil. The
 * nested entry class is mostly plain fields, but a few getters reshape what they return. The card
 * number is cut to its last four characters, card type spellings are normalized, and a float
 * duration is returned as an int. getLocaleLanguageDescription chooses one localized description
 * against the tag from LanguageHelper. Both classes implement Serializable.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;
import app.util.TimeUtil;

public class SubscriptionRspBean implements Serializable {

    private String message;
    private String responseCode;
    /**
     * Null until set; the date helper below treats a null list and an empty list the same way.
     */
    private List<AccountServiceMessageBean> AccountServiceMessage;

    public List<AccountServiceMessageBean> getAccountServiceMessage() {
        return AccountServiceMessage;
    }

    public void setAccountServiceMessage(List<AccountServiceMessageBean> AccountServiceMessage) {
        this.AccountServiceMessage = AccountServiceMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Formatted start date of the first subscription, or empty if there is none.
     * */
    public String getSubscriptionStartDate(){
        final List<SubscriptionRspBean.AccountServiceMessageBean> accountServiceMessageBeans = getAccountServiceMessage();
        // Returning "" for both null and empty here is what guarantees that get(0) below has at
        // least one element to read.
        if(accountServiceMessageBeans==null || accountServiceMessageBeans.size() <=0){
            return "";
        }

        // Only the first entry counts. It reads startDate, not startDateInMillis, and passes the
        // raw value to TimeUtil.formatMillisYmd unchanged.
        final long startDate = accountServiceMessageBeans.get(0).getStartDate();
        return TimeUtil.formatMillisYmd(startDate);
    }

    public static class AccountServiceMessageBean implements Serializable{
        /**
         * Holds the full number as set; only getCardNumber shortens it.
         */
        private String cardNumber;

        private String cardType;

        private String currencyCode;

        private String description;

        private String displayName;

        private String eligibleForTxnRetry;

        private boolean isContent;

        private boolean isInFreeTrail;

        private boolean isRenewal;

        private String orderID;

        private String paymentMethod;

        private String paymentMethodID;

        private double priceCharged;

        private String productCategory;

        private double retailPrice;

        private String serviceID;

        private String serviceName;

        private long startDate;

        private long startDateInMillis;

        private String status;

        private float validityDuration;

        private String validityPeriod;

        private long validityTill;

        private List<LocaleDescriptionBean> localeDescription;

        private List<PromotionsBean> promotions;

        /**
         * Returns only the last four characters, so "4111222233334444" gives "4444". Null, empty
         * or shorter values such as "123" give "", never a partial tail.
         */
        public String getCardNumber() {
            if(TextUtils.isEmpty(cardNumber)){
                return "";
            }
            return cardNumber.length() >= 4 ? cardNumber.substring(cardNumber.length()-4) : "";
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        /**
         * Null or empty gives the four-letter string "null", not a null reference. Matching is
         * exact and case-sensitive: only the listed spellings map to the upper-case forms, and any
         * other text, including mixed case or an already upper-case value, falls to default
         * unchanged.
         */
        public String getCardType() {
            if(TextUtils.isEmpty(cardType))
                return "null";
            switch (cardType){
                case "visa":
                case "Visa":
                    return "VISA";
                case "Mastercard":
                case "mastercard":
                case "MasterCard":
                    return "MASTERCARD";
                default:
                    return cardType;
            }
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getEligibleForTxnRetry() {
            return eligibleForTxnRetry;
        }

        public void setEligibleForTxnRetry(String eligibleForTxnRetry) {
            this.eligibleForTxnRetry = eligibleForTxnRetry;
        }

        public boolean isIsContent() {
            return isContent;
        }

        public void setIsContent(boolean isContent) {
            this.isContent = isContent;
        }

        public boolean isIsInFreeTrail() {
            return isInFreeTrail;
        }

        public void setIsInFreeTrail(boolean isInFreeTrail) {
            this.isInFreeTrail = isInFreeTrail;
        }

        public boolean isIsRenewal() {
            return isRenewal;
        }

        public void setIsRenewal(boolean isRenewal) {
            this.isRenewal = isRenewal;
        }

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public String getPaymentMethodID() {
            return paymentMethodID;
        }

        public void setPaymentMethodID(String paymentMethodID) {
            this.paymentMethodID = paymentMethodID;
        }

        public double getPriceCharged() {
            return priceCharged;
        }

        public void setPriceCharged(double priceCharged) {
            this.priceCharged = priceCharged;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getServiceID() {
            return serviceID;
        }

        public void setServiceID(String serviceID) {
            this.serviceID = serviceID;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getStartDateInMillis() {
            return startDateInMillis;
        }

        public void setStartDateInMillis(long startDateInMillis) {
            this.startDateInMillis = startDateInMillis;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The stored float is cast to int, which drops any fraction toward zero: 2.9 gives 2 and
         * -0.5 gives 0. The setter only accepts whole numbers.
         */
        public int getValidityDuration() {
            return (int) validityDuration;
        }

        public void setValidityDuration(int validityDuration) {
            this.validityDuration = validityDuration;
        }

        public String getValidityPeriod() {
            return validityPeriod;
        }

        public void setValidityPeriod(String validityPeriod) {
            this.validityPeriod = validityPeriod;
        }

        public long getValidityTill() {
            return validityTill;
        }

        public void setValidityTill(long validityTill) {
            this.validityTill = validityTill;
        }

        public List<LocaleDescriptionBean> getLocaleDescription() {
            return localeDescription;
        }

        public void setLocaleDescription(List<LocaleDescriptionBean> localeDescription) {
            this.localeDescription = localeDescription;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<PromotionsBean> promotions) {
            this.promotions = promotions;
        }

        /**
         * Returns null only when the list is null or empty. Each localeId has '_' replaced by '-'
         * and is compared ignoring case, so "zh_TW" matches the tag "zh-tw". Worked cases with tag
         * "th": [en, ms] gives en, [ms, id] gives ms, and [en, th_TH] gives en, because "th-TH" is
         * not "th" and "en_US" would not count as "en" either.
         */
        public LocaleDescriptionBean getLocaleLanguageDescription(){
            LocaleDescriptionBean res = null;
            if(localeDescription == null || localeDescription.size() == 0){
                return res;
            }
            final String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();

            for (LocaleDescriptionBean descriptionBean : localeDescription) {
                // Returning inside the loop means an exact-language match beats any "en" entry,
                // wherever the two sit in the list.
                if(defaultLanguageTag.equalsIgnoreCase(descriptionBean.getLocaleId().replace("_", "-"))){
                    return descriptionBean;
                }
                // There is no break here. A later "en" entry replaces an earlier one, and the scan
                // continues in case an exact-language match follows.
                if("en".equalsIgnoreCase(descriptionBean.getLocaleId().replace("_", "-"))){
                    res = descriptionBean;
                }
            }
            // Reached only when nothing matched the language tag and no "en" entry exists, so the
            // first entry is the last resort.
            if(res == null){
                res = localeDescription.get(0);
            }

            return res;
        }

    }

}
