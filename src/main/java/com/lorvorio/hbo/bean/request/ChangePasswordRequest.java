/*
 * Mutable bean carrying the inputs of a password change: channel partner, language, session token,
 * contact user name and password, and the old, new and confirmation passwords. Each field is a
 * plain String that stays null until set. Nothing here compares newPassword with
 * confirmNewpassword or checks oldPassword, so any such check lies with the caller.
 */
package com.lorvorio.hbo.bean.request;

public class ChangePasswordRequest {

    private String channelPartnerID;
    private String contactPassword;
    private String contactUserName;
    private String lang;
    private String newPassword;
    private String oldPassword;
    private String sessionToken;
    /**
     * The accessors for this field sit at the end of the class and use the lowercase spelling
     * Newpassword, so the bean property name is confirmNewpassword.
     */
    private String confirmNewpassword;

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getContactPassword() {
        return contactPassword;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public String getLang() {
        return lang;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setContactPassword(String contactPassword) {
        this.contactPassword = contactPassword;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getConfirmNewpassword() {
        return confirmNewpassword;
    }

    public void setConfirmNewpassword(String confirmNewpassword) {
        this.confirmNewpassword = confirmNewpassword;
    }
}
