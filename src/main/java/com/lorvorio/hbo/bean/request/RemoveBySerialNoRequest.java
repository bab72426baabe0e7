/*
 * Mutable bean naming a device by serial number within the spAccountID account, with a language,
 * for removal. Unlike RemoveDeviceRequest, it carries no session token or channel partner ID.
 */
package com.lorvorio.hbo.bean.request;

public class RemoveBySerialNoRequest {
    private String lang;
    private String serialNo;
    private String spAccountID;

    public String getLang() {
        return lang;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }
}
