/*
 * Gathers the data for a subscription request: service and promotion IDs, session and partner
 * identifiers, profile, language, country, an auto-payment choice, a skip-default-promotion flag,
 * and optional payment details. The payment details are nested as PaymentmethodInfo, which in turn
 * holds a TransactionReferenceMsg. Two flags are stored in a different form from their accessor
 * types, so their getter and setter pairs convert on the way in and out.
 */
package com.lorvorio.hbo.bean.request;

public class SubscriptionReqBean {

    private String appServiceID;
    private String promotionID;
    /**
     * Stored as a String while its accessors use boolean. setMakeAutoPayment(true) stores "true",
     * and isMakeAutoPayment parses it back.
     */
    private String makeAutoPayment;
    private PaymentmethodInfo paymentmethodInfo;
    private String sessionToken;
    private String channelPartnerID;
    private String multiProfileId;
    private String lang;
    /**
     * A Boolean wrapper, so it is null until setSkipDefaultPromo is called.
     */
    private Boolean isSkipDefaultPromo;
    private String country;

    public String getAppServiceID() {
        return appServiceID;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getCountry() {
        return country;
    }

    public String getLang() {
        return lang;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public PaymentmethodInfo getPaymentmethodInfo() {
        return paymentmethodInfo;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isMakeAutoPayment() {
        // Boolean.valueOf(String) is true only for "true" in any letter case. A never-set null
        // field, or any other text, gives false.
        return Boolean.valueOf(makeAutoPayment);
    }

    public boolean isSkipDefaultPromo() {
        // Returning the wrapper as a primitive boolean unboxes it. Calling this before
        // setSkipDefaultPromo therefore throws NullPointerException.
        return isSkipDefaultPromo;
    }

    public void setAppServiceID(String appServiceID) {
        this.appServiceID = appServiceID;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMakeAutoPayment(boolean makeAutoPayment) {
        // String.valueOf(boolean) yields exactly "true" or "false", which is what
        // isMakeAutoPayment reads back.
        this.makeAutoPayment = String.valueOf(makeAutoPayment);
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setPaymentmethodInfo(PaymentmethodInfo paymentmethodInfo) {
        this.paymentmethodInfo = paymentmethodInfo;
    }

    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSkipDefaultPromo(boolean skipDefaultPromo) {
        isSkipDefaultPromo = skipDefaultPromo;
    }

    /**
     * Pairs a payment label with a transaction reference. It is null on the outer bean until
     * setPaymentmethodInfo is called.
     */
    public static class PaymentmethodInfo {

        private String label;
        private TransactionReferenceMsg transactionReferenceMsg;

        public String getLabel() {
            return label;
        }

        public TransactionReferenceMsg getTransactionReferenceMsg() {
            return transactionReferenceMsg;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTransactionReferenceMsg(TransactionReferenceMsg transactionReferenceMsg) {
            this.transactionReferenceMsg = transactionReferenceMsg;
        }
    }

    /**
     * Holds a transaction message and an ID as plain Strings, both null until set.
     */
    public static class TransactionReferenceMsg {

        private String txMsg;
        private String txID;

        public String getTxID() {
            return txID;
        }

        public String getTxMsg() {
            return txMsg;
        }

        public void setTxID(String txID) {
            this.txID = txID;
        }

        public void setTxMsg(String txMsg) {
            this.txMsg = txMsg;
        }
    }
}
