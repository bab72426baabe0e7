/*
 * Serializable bean holding login inputs: a user name, a password, a language, a nested
 * DeviceDetailsBean and a RecaptchaAssessmentReq carrying a token, a site key and an expected
 * action.
 */
package com.lorvorio.hbo.bean.request;

import java.io.Serializable;

public class LoginGuestRequest implements Serializable {

    private String contactPassword;
    private String contactUserName;
    private DeviceDetailsBean deviceDetails;
    private String lang;
    /**
     * Every new instance sets this to "Android", and no method in this class reads or changes it.
     */
    private String appType = "Android";
    private RecaptchaAssessmentReq recaptcha;

    public String getContactPassword() {
        return this.contactPassword;
    }

    public String getContactUserName() {
        return this.contactUserName;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return this.deviceDetails;
    }

    public String getLang() {
        return this.lang;
    }

    /**
     * This returns null until setRecaptcha is called; nothing here creates an assessment request
     * by default.
     */
    public RecaptchaAssessmentReq getRecaptcha() {
        return recaptcha;
    }

    public void setContactPassword(String contactPassword) {
        this.contactPassword = contactPassword;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetailsBean) {
        this.deviceDetails = deviceDetailsBean;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRecaptcha(RecaptchaAssessmentReq recaptcha) {
        this.recaptcha = recaptcha;
    }
}
