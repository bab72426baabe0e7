/*
 * Mutable holder for a search report: top-level strings such as keyword, content type, report
 * type, environment and language sit beside three nested groups for the app, the device and the
 * user session. The nested beans have only setters, so a caller creates each one, fills it, and
 * then attaches it with setAppInfo, setDeviceInfo or setUserReport. Every getter returns whatever
 * was last set. No field is validated, defaulted or derived, so any value that was never set reads
 * back as null.
 */
package com.lorvorio.hbo.bean.request;

/**
 * Nested beans are stored by reference. Changing an AppInfoBean after passing it to setAppInfo
 * also changes what getAppInfo returns from this request.
 */
public class SearchReportRequest {

    private AppInfoBean appInfo;
    private String contentType;
    private DeviceInfoBean deviceInfo;
    private String env;
    private String keyword;
    private String lang;
    private String reportType;
    private UserReportBean userReport;
    /**
     * Kept apart from keyword, and neither setter touches the other, so a report can carry one,
     * both or neither.
     */
    private String userSelectedContentID;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public String getContentType() {
        return contentType;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public String getEnv() {
        return env;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLang() {
        return lang;
    }

    public String getReportType() {
        return reportType;
    }

    public UserReportBean getUserReport() {
        return userReport;
    }

    public String getUserSelectedContentID() {
        return userSelectedContentID;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setUserReport(UserReportBean userReport) {
        this.userReport = userReport;
    }

    public void setUserSelectedContentID(String userSelectedContentID) {
        this.userSelectedContentID = userSelectedContentID;
    }

    /**
     * AppInfoBean, DeviceInfoBean and UserReportBean are static nested classes of this request.
     * They are separate types from the same-named classes in SpeedTestReportRequest, so an
     * instance built for one request cannot be passed to the other's setters, even though their
     * fields match.
     */
    public static class AppInfoBean {

        private String appID;
        private String appVersion;
        private String productCode;

        public String getAppID() {
            return appID;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }

    /**
     * Every device attribute, the IP address and serial number included, is a plain String with no
     * format check, so any text the caller supplies is returned unchanged.
     */
    public static class DeviceInfoBean {

        private String deviceIP;
        private String deviceModel;
        private String deviceOS;
        private String deviceSerialNo;
        private String deviceType;

        public String getDeviceIP() {
            return deviceIP;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceOS() {
            return deviceOS;
        }

        public String getDeviceSerialNo() {
            return deviceSerialNo;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceIP(String deviceIP) {
            this.deviceIP = deviceIP;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceOS(String deviceOS) {
            this.deviceOS = deviceOS;
        }

        public void setDeviceSerialNo(String deviceSerialNo) {
            this.deviceSerialNo = deviceSerialNo;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * The session token and user identifiers live in this nested bean rather than on the outer
     * request. Reading them through getUserReport therefore needs setUserReport to have been
     * called first, or the outer getter returns null.
     */
    public static class UserReportBean {

        private String sessionToken;
        private String spAccountID;
        private String territory;
        private String userID;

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
}
