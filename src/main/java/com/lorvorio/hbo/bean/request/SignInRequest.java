/*
 * Carries sign-in credentials, language and a DeviceDetailsBean as plain settable fields,
 * alongside an app type fixed at a default.
 */
package com.lorvorio.hbo.bean.request;

public class SignInRequest {
    private String contactPassword;
    private String contactUserName;
    private DeviceDetailsBean deviceDetails;
    /**
     * Starts as "Android", and this class has no getter or setter for it. Nothing here changes it,
     * so every instance holds the same value.
     */
    private String appType = "Android";
    private String lang;

    public String getContactPassword() {
        return contactPassword;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
    }

    public String getLang() {
        return lang;
    }

    public void setContactPassword(String contactPassword) {
        this.contactPassword = contactPassword;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
