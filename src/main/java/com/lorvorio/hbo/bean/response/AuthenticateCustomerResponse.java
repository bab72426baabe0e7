/*
 * Holds the reply to a customer authentication call, adding session, contact, channel-partner and
 * status fields to those inherited from EvergentBaseResp. All fields here are Strings except two
 * nested beans. ErrorsMessageBean carries channelPartnerID and cpCustomerID again, and
 * FailureMessageBean carries an error code and message. Nothing here interprets the values, and
 * the top-level errorMessage and the one inside failureMessage are stored independently and never
 * merged. Getters return exactly what was set, and null when nothing was set.
 */
package com.lorvorio.hbo.bean.response;

public class AuthenticateCustomerResponse extends EvergentBaseResp {

    /**
     * The token and its expiry are both Strings; nothing here parses the expiry or compares it
     * with the current time.
     */
    private String sessionToken;
    private String tokenExpiryTime;
    private String accountStatus;
    private String contactID;
    /**
     * A String, not a boolean, so callers compare its text.
     */
    private String isPrimaryContact;
    /**
     * Stored separately from firstName and lastName; the class never builds one from the others.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String dmaID;
    /**
     * channelPartner and channelPartnerID are separate Strings, and no link between them is
     * enforced.
     */
    private String channelPartner;
    private String cpCustomerID;
    private String channelPartnerID;
    private String status;
    /**
     * Distinct from FailureMessageBean.errorMessage; setting one does not change the other.
     */
    private String errorMessage;

    /**
     * Null unless set, so callers must check before reading its fields.
     */
    private ErrorsMessageBean errors;
    private FailureMessageBean failureMessage;

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getContactID() {
        return contactID;
    }

    public String getIsPrimaryContact() {
        return isPrimaryContact;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDmaID() {
        return dmaID;
    }

    public String getChannelPartner() {
        return channelPartner;
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ErrorsMessageBean getErrors() {
        return errors;
    }

    public FailureMessageBean getFailureMessage() {
        return failureMessage;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setIsPrimaryContact(String isPrimaryContact) {
        this.isPrimaryContact = isPrimaryContact;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDmaID(String dmaID) {
        this.dmaID = dmaID;
    }

    public void setChannelPartner(String channelPartner) {
        this.channelPartner = channelPartner;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrors(ErrorsMessageBean errors) {
        this.errors = errors;
    }

    public void setFailureMessage(FailureMessageBean failureMessage) {
        this.failureMessage = failureMessage;
    }

    /**
     * Repeats two field names of the outer class as separate values; it neither reads nor writes
     * the outer ones.
     */
    public static class ErrorsMessageBean {
        private String channelPartnerID;
        private String cpCustomerID;

        public String getChannelPartnerID() {
            return channelPartnerID;
        }

        public String getCpCustomerID() {
            return cpCustomerID;
        }

        public void setChannelPartnerID(String channelPartnerID) {
            this.channelPartnerID = channelPartnerID;
        }

        public void setCpCustomerID(String cpCustomerID) {
            this.cpCustomerID = cpCustomerID;
        }
    }

    /**
     * Pairs a code with its message; both are Strings and either may be null.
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
