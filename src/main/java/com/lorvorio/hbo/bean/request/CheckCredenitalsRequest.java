/*
 * Serializable bean holding a user name, a password, a channel partner ID and a language for a
 * credential check; the fields are set one by one and start null.
 */
package com.lorvorio.hbo.bean.request;

import java.io.Serializable;

/**
 * Because the class implements Serializable, Java serialization writes all four String fields, the
 * password included.
 */
public class CheckCredenitalsRequest implements Serializable {

    private String channelPartnerID;
    private String contactPassword;
    private String contactUserName;
    private String lang;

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

}
