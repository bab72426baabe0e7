/*
 * Carries one account and subscription status reply as plain mutable fields, each with a getter
 * and setter, and with no checks or derived values. Primitive fields fall back to Java defaults
 * when never set: false for subscriptionStatus and 0 for the counts and the limit. Values that may
 * arrive in varying shapes are typed Object, so any reader has to test the runtime type before
 * casting. Because the class implements Serializable, a reply can be written to a Java object
 * stream, which also requires every value stored in its Object fields to be serializable.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Current Subscription Information API
 * 获取当前订阅信息
 */
public class AccountInfoBean implements Serializable {

    /**
     * Paired with message; the class never reads either, so callers judge success or failure from
     * these strings.
     */
    private String responseCode;
    private String message;
    /**
     * A primitive, so an absent value reads as false and cannot be told apart from an explicit
     * false.
     */
    private boolean subscriptionStatus;
    private String customerLastName;
    /**
     * Count and limit are ints, so a missing value reads as 0; any comparison is left to callers
     * (for example downloadCount 3 against downloadLimit 5 leaves 2).
     */
    private int downloadCount;
    private int downloadLimit;
    /**
     * Typed Object rather than a date type; getNextBillingDateTime returns whatever was stored,
     * unchanged.
     */
    private Object nextBillingDateTime;
    private int numDeviceRegistered;
    /**
     * Kept as a String even though downloadCount is an int and tvodDownloadLimit is an Object, so
     * the two cannot be compared without conversion.
     */
    private String tvodDownloadCount;
    /**
     * A String, not a boolean, so callers must compare its text rather than test it directly.
     */
    private String isUserFreeTrial;
    /**
     * A single String; the bean does not split it, so any list of codes inside it is left for
     * callers to parse.
     */
    private String subscribedProductCodes;
    private String customerFirstName;
    /**
     * This and the Object fields that follow are stored and returned as given, with no conversion.
     */
    private Object carrier;
    private Object tvodDownloadLimit;
    private Object hasActivationCode;
    private Object accountStatus;
    private Object subscriptionExpDateTime;
    private Object freeTrialStartDate;

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getDownloadLimit() {
        return downloadLimit;
    }

    public Object getNextBillingDateTime() {
        return nextBillingDateTime;
    }

    public int getNumDeviceRegistered() {
        return numDeviceRegistered;
    }

    public String getTvodDownloadCount() {
        return tvodDownloadCount;
    }

    public String getIsUserFreeTrial() {
        return isUserFreeTrial;
    }

    public String getSubscribedProductCodes() {
        return subscribedProductCodes;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public Object getCarrier() {
        return carrier;
    }

    public Object getTvodDownloadLimit() {
        return tvodDownloadLimit;
    }

    public Object getHasActivationCode() {
        return hasActivationCode;
    }

    public Object getAccountStatus() {
        return accountStatus;
    }

    public Object getSubscriptionExpDateTime() {
        return subscriptionExpDateTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubscriptionStatus(boolean subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadLimit(int downloadLimit) {
        this.downloadLimit = downloadLimit;
    }

    public void setNextBillingDateTime(Object nextBillingDateTime) {
        this.nextBillingDateTime = nextBillingDateTime;
    }

    public void setNumDeviceRegistered(int numDeviceRegistered) {
        this.numDeviceRegistered = numDeviceRegistered;
    }

    public void setTvodDownloadCount(String tvodDownloadCount) {
        this.tvodDownloadCount = tvodDownloadCount;
    }

    public void setIsUserFreeTrial(String isUserFreeTrial) {
        this.isUserFreeTrial = isUserFreeTrial;
    }

    public void setSubscribedProductCodes(String subscribedProductCodes) {
        this.subscribedProductCodes = subscribedProductCodes;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public void setCarrier(Object carrier) {
        this.carrier = carrier;
    }

    public void setTvodDownloadLimit(Object tvodDownloadLimit) {
        this.tvodDownloadLimit = tvodDownloadLimit;
    }

    public void setHasActivationCode(Object hasActivationCode) {
        this.hasActivationCode = hasActivationCode;
    }

    public void setAccountStatus(Object accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * The parameter name differs from the field, but the value goes into subscriptionExpDateTime
     * and is read back by getSubscriptionExpDateTime.
     */
    public void setSubscriptionExpDateTime(Object expireDate) {
        this.subscriptionExpDateTime = expireDate;
    }

    /**
     * Sits apart from the other accessors but behaves the same way.
     */
    public Object getFreeTrialStartDate() {
        return freeTrialStartDate;
    }

    public void setFreeTrialStartDate(Object freeTrialStartDate) {
        this.freeTrialStartDate = freeTrialStartDate;
    }
}
