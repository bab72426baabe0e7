/*
 * Serializable holder for one app entry's name, ID and channel, each read and written through a
 * getter and setter with no checks; every field is a String, so it can go through Java object
 * serialization as is.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class AppChannelsBean implements Serializable {

    private String appName;
    private String appID;
    private String appChannel;

    public String getAppName() {
        return appName;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
