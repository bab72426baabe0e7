/*
 * Plain holder for the user's identifiers and session data, which a host app may attach to a
 * PlayerReport or a CrashReport; it has no logic, and any field left unset stays null.
 */
package com.lorvorio.onwardssdk.bean.base;

public class UserBean {
    private String sessionToken;
    private String spAccountID;
    private String territory;
    private String userID;

    public UserBean() {

    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public String getTerritory() {
        return territory;
    }

    public String getUserID() {
        return userID;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
