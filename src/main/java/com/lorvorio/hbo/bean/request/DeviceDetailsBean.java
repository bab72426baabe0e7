package com.lorvorio.hbo.bean.request;

import java.io.Serializable;

/**
 * The device sent with sign-in, sign-up, downloads, watch-list and rename requests, and read back in
 * download records. serialNo identifies this device.
 */
public class DeviceDetailsBean implements Serializable {

    private String deviceName;
    private String deviceType;
    private String modelNo;
    private String serialNo;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
