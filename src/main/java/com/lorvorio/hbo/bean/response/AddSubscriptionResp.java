/*
 * Holds the reply to a subscription request: an order identifier, a message and response code, a
 * retry marker and a validity end, all Strings with plain getters and setters and no parsing.
 */
package com.lorvorio.hbo.bean.response;

public class AddSubscriptionResp {

    private String orderID;
    private String message;
    private String responseCode;
    /**
     * A String rather than a boolean, so callers have to compare its text.
     */
    private String eligibleForTxnRetry;
    private String validityTill;

    public String getOrderID() {
        return orderID;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getEligibleForTxnRetry() {
        return eligibleForTxnRetry;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setEligibleForTxnRetry(String eligibleForTxnRetry) {
        this.eligibleForTxnRetry = eligibleForTxnRetry;
    }

    public String getValidityTill() {
        return validityTill;
    }

    public void setValidityTill(String validityTill) {
        this.validityTill = validityTill;
    }
}
