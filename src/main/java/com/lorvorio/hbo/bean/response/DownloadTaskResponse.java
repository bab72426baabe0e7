/*
 * Plain data holder for a download-task listing: counts of downloads on this device, on other
 * devices and overall, plus one ResultsBean per task. The outer object carries only totals and the
 * list. Each entry pairs the task's identifiers and status with nested device, last-watched and
 * media beans. There is no logic: every value is stored and returned exactly as it was set.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;

import java.util.List;

public class DownloadTaskResponse {

    /**
     * Compile-time constant, so callers that use it get the text "active" copied into their own
     * compiled code; changing it means recompiling those callers too.
     */
    public static final String ACTIVE = "active";

    /**
     * The counts are primitives, so any count that is never set reads as 0, not null, and a zero
     * cannot be told apart from a missing value.
     */
    private int currentDeviceCount;
    private int otherDeviceCount;
    /**
     * Left null until setResults is called; the getter returns this same list object, so a caller
     * that changes it changes this response.
     */
    private List<ResultsBean> results;
    private int total;
    private int totalDownload;

    public int getCurrentDeviceCount() {
        return currentDeviceCount;
    }

    public int getOtherDeviceCount() {
        return otherDeviceCount;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalDownload() {
        return totalDownload;
    }

    public void setCurrentDeviceCount(int currentDeviceCount) {
        this.currentDeviceCount = currentDeviceCount;
    }

    public void setOtherDeviceCount(int otherDeviceCount) {
        this.otherDeviceCount = otherDeviceCount;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalDownload(int totalDownload) {
        this.totalDownload = totalDownload;
    }

    /**
     * One download task. All of its fields are reference types, so each reads as null until it is
     * set.
     */
    public static class ResultsBean {
        private String _id;
        private String status;
        private String contentId;
        private String contentType;
        private String multiProfileId;
        private String userAccountId;
        private DeviceDetailsBean deviceDetails;
        /**
         * Kept as raw text with no parsing here, so its format is whatever the source supplied;
         * compare or parse it only after checking that it is not null.
         */
        private String createdAt;
        private LastWatched lastWatched;
        private String downloadDateTime;
        /**
         * Nested content bean describing the downloaded item, held by reference.
         */
        private ContentBean media;

        public String get_id() {
            return _id;
        }

        public String getStatus() {
            return status;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getMultiProfileId() {
            return multiProfileId;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public DeviceDetailsBean getDeviceDetails() {
            return deviceDetails;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public LastWatched getLastWatched() {
            return lastWatched;
        }

        public String getDownloadDateTime() {
            return downloadDateTime;
        }

        public ContentBean getMedia() {
            return media;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setMultiProfileId(String multiProfileId) {
            this.multiProfileId = multiProfileId;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
            this.deviceDetails = deviceDetails;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setLastWatched(LastWatched lastWatched) {
            this.lastWatched = lastWatched;
        }

        public void setDownloadDateTime(String downloadDateTime) {
            this.downloadDateTime = downloadDateTime;
        }

        public void setMedia(ContentBean media) {
            this.media = media;
        }
    }
}
