/*
 * Holds a profile update request with every field as a string, so yes/no flags and the birthday
 * travel as text. It can be built two ways: the empty constructor followed by setters for a full
 * profile update, or the four-argument constructor for the parental-control update. The second way
 * leaves email, first name, birthday and the alert setting null.
 */
package com.lorvorio.hbo.bean.request;

/**
 * Profile update. dateOfBirth is the parsed birthday as text ("0" for under-age, "" when
 * unknown); alertNotificationEmail and parentalControl are "true" or "false".
 */
public class UpdateProfileRequest {

    /**
     * Same "true"/"false" text form as parentalControl.
     */
    private String alertNotificationEmail;
    private String channelPartnerID;
    private String dateOfBirth;
    private String email;
    private String firstName;
    private String lang;
    private String parentalControl;
    /**
     * Together with channelPartnerID, this ties the update to the signed-in session; both are
     * passed to the four-argument constructor as well.
     */
    private String sessionToken;

    /**
     * Every field starts null; the caller fills only the ones it wants sent.
     */
    public UpdateProfileRequest() {
    }

    /**
     * The update sent once a parental-control PIN has been created, marking the profile as under
     * parental control; the other profile fields stay unset.
     */
    public UpdateProfileRequest(String sessionToken, String channelPartnerID, String parentalControl, String lang) {
        this.sessionToken = sessionToken;
        this.channelPartnerID = channelPartnerID;
        // Stored exactly as given, with no check. The class contract expects "true" or "false"
        // here.
        this.parentalControl = parentalControl;
        this.lang = lang;
    }

    public String getAlertNotificationEmail() {
        return alertNotificationEmail;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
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

    public String getParentalControl() {
        return parentalControl;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setAlertNotificationEmail(String alertNotificationEmail) {
        this.alertNotificationEmail = alertNotificationEmail;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public void setParentalControl(String parentalControl) {
        this.parentalControl = parentalControl;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
