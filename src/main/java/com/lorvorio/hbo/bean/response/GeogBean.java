/*
 * Serializable location and app-configuration record. It holds continent, country, territory, city
 * and IP, a TV flag, environment, a register URL, a default store location, update identifiers and
 * update flags. Its one piece of logic is in getTerritory, which prefers a non-empty default store
 * location over the stored territory, so the getter can return something other than what
 * setTerritory stored.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.io.Serializable;

public class GeogBean implements Serializable {

    private String continent;
    private String territory;
    private String country;
    private CityBean city;
    private String ip;
    private boolean tv;
    private String environment;
    private String reigsterURL;
    private String defaultStoreLocation;
    private String updateContentId;
    private String updateBundleId;
    /**
     * Both update flags are primitive booleans, so each reads false when never set.
     */
    private boolean forceUpdate;
    private boolean optionalUpdate;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    public void setOptionalUpdate(boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public String getUpdateContentId() {
        return updateContentId;
    }

    public void setUpdateContentId(String updateContentId) {
        this.updateContentId = updateContentId;
    }

    public String getUpdateBundleId() {
        return updateBundleId;
    }

    public void setUpdateBundleId(String updateBundleId) {
        this.updateBundleId = updateBundleId;
    }




    public String getDefaultStoreLocation() {
        return defaultStoreLocation;
    }

    public void setDefaultStoreLocation(String defaultStoreLocation) {
        this.defaultStoreLocation = defaultStoreLocation;
    }

    public String getReigsterURL() {
        return reigsterURL;
    }

    public void setReigsterURL(String reigsterURL) {
        this.reigsterURL = reigsterURL;
    }

    /**
     * Starts true on construction, unlike the other booleans, which start false; it stays true
     * unless setLiveChannels changes it.
     */
    private boolean liveChannels = true;

    public String getContinent() {
        return continent;
    }

    /**
     * The getter is derived, not stored. For example, territory "SG" with defaultStoreLocation
     * null or "" returns "SG", but with defaultStoreLocation "ID" it returns "ID".
     */
    public String getTerritory() {
        return TextUtils.isEmpty(defaultStoreLocation) ? territory : defaultStoreLocation;
    }

    public String getCountry() {
        return country;
    }

    public CityBean getCity() {
        return city;
    }

    public String getIp() {
        return ip;
    }

    public boolean isTv() {
        return tv;
    }

    public boolean isLiveChannels() {
        return liveChannels;
    }

    public void setLiveChannels(boolean liveChannels) {
        this.liveChannels = liveChannels;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    /**
     * Sets only the raw field. Calling setTerritory("SG") and then getTerritory() still gives the
     * default store location whenever that location is non-empty.
     */
    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTv(boolean tv) {
        this.tv = tv;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
