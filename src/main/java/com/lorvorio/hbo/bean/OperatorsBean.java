/*
 * Serializable record of one operator entry: whether access is granted, whether download is
 * allowed, and download expiry as separate day and hour counts, identified by operatorId and _id.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

public class OperatorsBean implements Serializable {
    /**
     * Days and hours are two independent ints; nothing here combines them into one span.
     */
    private int downloadExpiryDays;
    private int downloadExpiryHours;
    /**
     * Its accessors are named isIsDownloadable and setIsDownloadable, keeping the field's
     * is-prefix in the method names.
     */
    private boolean isDownloadable;
    private boolean accessRights;
    private String operatorId;
    private String _id;

    public int getDownloadExpiryDays() {
        return downloadExpiryDays;
    }

    public int getDownloadExpiryHours() {
        return downloadExpiryHours;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String get_id() {
        return _id;
    }

    public boolean isAccessRights() {
        return accessRights;
    }

    public boolean isIsDownloadable() {
        return isDownloadable;
    }

    public void setAccessRights(boolean accessRights) {
        this.accessRights = accessRights;
    }

    public void setDownloadExpiryDays(int downloadExpiryDays) {
        this.downloadExpiryDays = downloadExpiryDays;
    }

    public void setDownloadExpiryHours(int downloadExpiryHours) {
        this.downloadExpiryHours = downloadExpiryHours;
    }

    public void setIsDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
