/*
 * Holds sign-up data: credentials, first name, email, country, language, device details, an
 * alert-notification flag and a reCAPTCHA assessment. An instance is built either with the
 * no-argument constructor followed by setters, or with the eight-argument constructor. That
 * constructor fills everything except recaptcha and turns the notification boolean into text.
 */
package com.lorvorio.hbo.bean.request;

import java.io.Serializable;

public class SignUpRequest implements Serializable {

    private String customerPassword;
    private String customerUsername;
    private String firstName;
    private String country;
    private DeviceDetailsBean deviceDetails;
    /**
     * Same fixed default as in SignInRequest. No accessor exists for it, so it stays "Android".
     */
    private String appType = "Android";
    private String email;
    private String lang;
    private String alertNotificationEmail;
    /**
     * Neither constructor assigns this field. It stays null until setRecaptcha is called.
     */
    private RecaptchaAssessmentReq recaptcha;

    public SignUpRequest() {
    }

    public String getAlertNotificationEmail() {
        return alertNotificationEmail;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomerPassword() {
        return customerPassword;
    }

    public String getCustomerUsername() {
        return customerUsername;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLang() {
        return lang;
    }

    public RecaptchaAssessmentReq getRecaptcha() {
        return recaptcha;
    }

    public void setAlertNotificationEmail(String alertNotificationEmail) {
        this.alertNotificationEmail = alertNotificationEmail;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerPassword(String customerPassword) {
        this.customerPassword = customerPassword;
    }

    public void setCustomerUsername(String customerUsername) {
        this.customerUsername = customerUsername;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRecaptcha(RecaptchaAssessmentReq recaptcha) {
        this.recaptcha = recaptcha;
    }

    /**
     * Parameter order differs from field order: email comes before country, and lang before
     * deviceDetails. Most parameters are Strings, so swapping two of them still compiles and
     * stores values in the wrong fields.
     */
    public SignUpRequest(String customerPassword, String customerUsername, String firstName, String email, String country, String lang, DeviceDetailsBean deviceDetails, boolean alertNotificationEnabled) {
        this.customerPassword = customerPassword;
        this.customerUsername = customerUsername;
        this.firstName = firstName;
        this.email = email;
        this.country = country;
        this.deviceDetails = deviceDetails;
        this.lang = lang;
        // The boolean is stored as the text "true" or "false"; for example, passing true makes
        // getAlertNotificationEmail return "true". setAlertNotificationEmail skips this conversion
        // and accepts any string.
        this.alertNotificationEmail = alertNotificationEnabled ? "true" : "false";
    }
}
