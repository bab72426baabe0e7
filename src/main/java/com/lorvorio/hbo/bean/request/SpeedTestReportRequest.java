/*
 * Mutable holder for a network speed-test report. It carries two measured speeds as floats, the
 * client network type, a VPN flag, and the same three nested groups for app, device and user as
 * the search report. Each field is set on its own, and the nested beans must be created and
 * attached through setters before their values travel with the request. Nothing is computed,
 * converted or checked here.
 */
package com.lorvorio.hbo.bean.request;

public class SpeedTestReportRequest {

    private AppInfoBean appInfo;
    private String clientNetworkType;
    private DeviceInfoBean deviceInfo;
    private String env;
    private String lang;
    private String reportType;
    /**
     * The two speeds are primitive floats, so an unset speed reads as 0.0 rather than null. A
     * value that was never set cannot be told apart from a measured zero.
     */
    private float streamingSpeedTestInKbps_cdn1;
    private float streamingSpeedTestInKbps_cdn2;
    private UserReportBean userReport;
    /**
     * A primitive boolean that stays false until setVPN(true) is called. Its getter is isVPN, the
     * usual form for a boolean property.
     */
    private boolean VPN;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public String getEnv() {
        return env;
    }

    public String getLang() {
        return lang;
    }

    public String getReportType() {
        return reportType;
    }

    public float getStreamingSpeedTestInKbps_cdn1() {
        return streamingSpeedTestInKbps_cdn1;
    }

    public float getStreamingSpeedTestInKbps_cdn2() {
        return streamingSpeedTestInKbps_cdn2;
    }

    public UserReportBean getUserReport() {
        return userReport;
    }

    public boolean isVPN() {
        return VPN;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setStreamingSpeedTestInKbps_cdn1(float streamingSpeedTestInKbps_cdn1) {
        this.streamingSpeedTestInKbps_cdn1 = streamingSpeedTestInKbps_cdn1;
    }

    public void setStreamingSpeedTestInKbps_cdn2(float streamingSpeedTestInKbps_cdn2) {
        this.streamingSpeedTestInKbps_cdn2 = streamingSpeedTestInKbps_cdn2;
    }

    public void setUserReport(UserReportBean userReport) {
        this.userReport = userReport;
    }

    public void setVPN(boolean VPN) {
        this.VPN = VPN;
    }

    /**
     * These nested classes copy SearchReportRequest's field by field but are distinct types. An
     * AppInfoBean from either class cannot be used in place of the other.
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
     * All five device attributes are unchecked Strings and are returned exactly as set.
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
     * Holds the session token and user identifiers. getUserReport on the outer request returns
     * null until this bean is attached.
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
