/*
 * Holds a login reply: a session token with its expiry, account and contact identifiers, name
 * parts and error details. It extends EvergentBaseResp and adds only stored fields with getters
 * and setters, so no value is checked or derived here. Errors can arrive in two places, the
 * errorMessage string and the nested FailureMessageBean, and nothing here merges them, so callers
 * must look at both.
 */
package com.lorvorio.hbo.bean.response;

public class LoginGuestResp extends EvergentBaseResp {

    /**
     * status and accountStatus are separate strings, and nothing here relates one to the other.
     */
    private String status;
    private String sessionToken;
    /**
     * Expiry time is raw text, and nothing here compares it with the clock, so callers decide when
     * sessionToken is stale.
     */
    private String tokenExpiryTime;
    private String contactID;
    private String cpCustomerID;
    /**
     * name is kept next to firstName and lastName, with no rule here building one from the others.
     */
    private String name;
    private String dmaID;
    private String channelPartner;
    private String channelPartnerID;
    private String accountStatus;
    /**
     * A yes-or-no flag held as a String rather than a boolean, so callers compare its text and
     * must allow for null.
     */
    private String isPrimaryContact;
    private String firstName;
    private String lastName;
    private String errorMessage;

    /**
     * Nested error object with its own code and text; it stays null until setFailureMessage is
     * called.
     */
    private FailureMessageBean failureMessage;

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getChannelPartner() {
        return channelPartner;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getContactID() {
        return contactID;
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getDmaID() {
        return dmaID;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FailureMessageBean getFailureMessage() {
        return failureMessage;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIsPrimaryContact() {
        return isPrimaryContact;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getStatus() {
        return status;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setChannelPartner(String channelPartner) {
        this.channelPartner = channelPartner;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setDmaID(String dmaID) {
        this.dmaID = dmaID;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFailureMessage(FailureMessageBean failureMessage) {
        this.failureMessage = failureMessage;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsPrimaryContact(String isPrimaryContact) {
        this.isPrimaryContact = isPrimaryContact;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    /**
     * Pairs an error code with its text; both are plain strings, and either can be null.
     */
    public static class FailureMessageBean {

        private String errorCode;
        private String errorMessage;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
