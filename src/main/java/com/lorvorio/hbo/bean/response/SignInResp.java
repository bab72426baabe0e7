/*
 * A plain holder for a sign-in result: every field is a String with a matching getter and setter,
 * and no value is checked or converted. The class is not Serializable, unlike the sign-up holder
 * beside it, so it cannot go through Java serialization as it stands.
 */
package com.lorvorio.hbo.bean.response;

public class SignInResp {

    private String accountStatus;
    private String channelPartner;
    private String channelPartnerID;
    private String contactID;
    private String cpCustomerID;
    private String dmaID;
    private String firstName;
    /**
     * Held as a String, not a boolean, so a caller must interpret its text itself.
     */
    private String isPrimaryContact;
    private String lastName;
    private String message;
    private String name;
    /**
     * Both responseCode and status are kept as text, so any comparison against expected codes is a
     * string comparison made by the caller.
     */
    private String responseCode;
    /**
     * The session token is stored as a plain String and returned unchanged.
     */
    private String sessionToken;
    private String status;
    /**
     * The expiry time is kept as text; nothing here parses it or compares it with the clock.
     */
    private String tokenExpiryTime;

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

    public String getFirstName() {
        return firstName;
    }

    public String getIsPrimaryContact() {
        return isPrimaryContact;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getResponseCode() {
        return responseCode;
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsPrimaryContact(String isPrimaryContact) {
        this.isPrimaryContact = isPrimaryContact;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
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
}
