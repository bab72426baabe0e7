/*
 * Models a device list reply: a total, an optional message and a list of ResultsBean entries, one
 * per device. Both classes implement Serializable, and every field is a String, boolean, int or
 * list. The whole reply can therefore go through Java object serialization as long as the list
 * itself is serializable. Getters and setters hold no logic, and the three boolean flags on each
 * entry read false when never set.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Device List
 * 负责对接注册了的device
 */
public class DeviceResp implements Serializable {

    /**
     * Taken as given; not checked against the size of results.
     */
    private int total;
    /**
     * Sits alongside results; nothing here ties a message to an empty list.
     */
    private String message;
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ResultsBean implements Serializable {

        private boolean sendCarton;
        private String owner;
        private String serialNo;
        private String deviceName;
        /**
         * The field is named isSessionDevice, but its accessors are isSessionDevice and
         * setSessionDevice, which match the JavaBeans property sessionDevice rather than the field
         * name.
         */
        private boolean isSessionDevice;
        /**
         * deviceId, serialNo, modelNo and externalId are separate Strings; none is derived from
         * another.
         */
        private String deviceId;
        private String modelNo;
        private String externalId;
        /**
         * Kept as a String; no date parsing happens here.
         */
        private String startDate;
        /**
         * A free String; no set of allowed values is enforced.
         */
        private String status;
        private String deviceType;
        /**
         * Like sendCarton, a primitive that defaults to false.
         */
        private boolean returnLater;

        public boolean isSendCarton() {
            return sendCarton;
        }

        public String getOwner() {
            return owner;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public boolean isSessionDevice() {
            return isSessionDevice;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getModelNo() {
            return modelNo;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public boolean isReturnLater() {
            return returnLater;
        }

        public void setSendCarton(boolean sendCarton) {
            this.sendCarton = sendCarton;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setSessionDevice(boolean sessionDevice) {
            isSessionDevice = sessionDevice;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setReturnLater(boolean returnLater) {
            this.returnLater = returnLater;
        }
    }
}
