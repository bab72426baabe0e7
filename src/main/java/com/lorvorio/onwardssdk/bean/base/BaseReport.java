/*
 * Builds the base report objects that get sent to the analytics server. The constructor fills
 * device details from Build and DeviceUtils and app details from the PackageManager, records the
 * UTC time, and asks the subclass for its report type. Subclasses such as CrashReport and
 * PlayerReport only add their payload fields and a fixed type string. The remaining members are
 * plain getters and setters, so a value set after construction overwrites the one gathered here.
 */
package com.lorvorio.onwardssdk.bean.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorvorio.onwardssdk.util.DeviceUtils;
import com.lorvorio.onwardssdk.util.ReportTimeUtil;

public abstract class BaseReport {
    private AppInfoBean appInfo;
    /**
     * Starts as an empty string rather than null, and the constructor does not touch it, so it
     * stays empty unless setClientNetworkType is called.
     */
    private String clientNetworkType = "";
    private DeviceInfoBean deviceInfo;
    private String reportType;
    /**
     * Initialised when the object is created, so it records when the report was built, not when it
     * was sent; the format comes from ReportTimeUtil.
     */
    private String timeUTC = ReportTimeUtil.getCurrentDayByUTC();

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
     * Every subclass constructor runs this first, and the abstract reportType() call at the end
     * runs before the subclass's own fields are initialised. Implementations must therefore return
     * a value without reading subclass state, as the constant strings in CrashReport and
     * PlayerReport do.
     */
    public BaseReport(Context context) {
        deviceInfo = new DeviceInfoBean();
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setDeviceType("Android");
        deviceInfo.setDeviceOS(Build.VERSION.RELEASE);
        deviceInfo.setDeviceSerialNo(DeviceUtils.getUniqueId(context));
        appInfo = new AppInfoBean();
        appInfo.setAppID(context.getPackageName());
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The product code is the app's label text, resolved through the label's string
            // resource id rather than read as a literal label.
            int stringId = pInfo.applicationInfo.labelRes;
            appInfo.setProductCode(context.getResources().getString(stringId));
            appInfo.setAppVersion(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo.setProductCode("Unknown");
            appInfo.setAppVersion("Unknown");
        }
        reportType = reportType();
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public String getReportType() {
        return reportType;
    }

    public String getTimeUTC() {
        return timeUTC;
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

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setTimeUTC(String timeUTC) {
        this.timeUTC = timeUTC;
    }

    protected abstract String reportType();
}
