/*
 * Mutable bean carrying a promotion code, a customer classification, a session token, a
 * transaction ID and a channel partner ID for a promotion eligibility check; all are Strings and
 * start null.
 */
package com.lorvorio.hbo.bean.request;

public class EligibleForPromotionRequest {

    private String channelPartnerID;
    private String customerClassification;
    private String promotionCode;
    private String sessionToken;
    private String txID;

    /**
     * The accessor pair is named ChannelPartnerId while the field is channelPartnerID, so
     * accessor-based and field-based mappers see different property names.
     */
    public String getChannelPartnerId() {
        return channelPartnerID;
    }

    public String getCustomerClassification() {
        return customerClassification;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTxID() {
        return txID;
    }

    public void setChannelPartnerId(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setCustomerClassification(String customerClassification) {
        this.customerClassification = customerClassification;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTxID(String txID) {
        this.txID = txID;
    }
}
