/*
 * Holds a system configuration response as a flat set of String values, one getter and setter per
 * field, with no logic of its own. Several settings come in per-platform variants (the
 * recommendation_*, impression* and conviva* families), and picking the right variant is left to
 * the caller. Two accessor pairs, getDeleteAcc/setDeleteAcc and
 * getRecaptchaCountries/setRecaptchaCountries, leave out the _android suffix of the field they
 * wrap. Every field is null until set.
 */
package com.lorvorio.hbo.bean.response;

/**
 * Unlike the subscription and trailer beans in this package, this class does not implement
 * Serializable, so it cannot be passed where a Serializable is required.
 */
public class SystemConfigRsp {

    /**
     * Kept as raw text. Nothing here turns it into a boolean, so any check against it must match
     * the exact text that was set.
     */
    private String signinforfreecontent;
    /**
     * A single String, not a list. Splitting it into separate entries is up to the caller.
     */
    private String advisoryCountries;
    /**
     * Only the Android variant of this setting is held. It is read and written through
     * getDeleteAcc and setDeleteAcc, whose names lack the suffix.
     */
    private String deleteAcc_android;
    private String hboHelpMail;
    /**
     * Reached through getRecaptchaCountries and setRecaptchaCountries; the _android suffix appears
     * only in the field name.
     */
    private String recaptchaCountries_android;
    /**
     * Same form as advisoryCountries: one String holding the whole value.
     */
    private String creditcardCountries;
    /**
     * The recommendation_* family starts here. Each platform has its own String, so a platform
     * with no value reads null rather than falling back to another platform's value.
     */
    private String recommendation_web;
    private String recommendation_android;
    private String recommendation_ios;
    /**
     * One impression* value per platform, from web through androidtv. Unlike the recommendation_*
     * fields, the names have no separator, so a lookup must use the exact getter, e.g.
     * getImpressionandroidtv.
     */
    private String impressionweb;
    private String impressionandroid;
    private String impressionios;
    private String impressiontvos;
    private String impressionwebos;
    private String impressiontizen;
    private String impressioncast;
    private String impressionandroidtv;
    /**
     * Text value; no default is applied here when it was never set.
     */
    private String dataSaverMode;
    /**
     * The rest of the recommendation_* family. getRecommendation_androidtv and
     * getRecommendation_android are separate, so a value in one says nothing about the other.
     */
    private String recommendation_androidtv;
    private String recommendation_tvos;
    private String recommendation_webos;
    private String recommendation_tizen;
    private String recommendation_cast;
    /**
     * The conviva* values follow the same per-platform pattern but not in one run: appletvLanding
     * sits between convivaandroidtv and convivawebos, and the mobile variants come last.
     */
    private String convivaweb;
    private String convivaandroidtv;
    private String appletvLanding;     //APPLE TV 引导页的链接
    private String convivawebos;
    private String convivatvos;
    private String convivatizen;
    private String convivacast;
    private String convivaios;
    private String convivaandroid;
    /**
     * Stored as a String, not a boolean. Turning it into a yes/no answer is left to the caller, as
     * with the four fields at the end of the list.
     */
    private String pinchToZoom;
    /**
     * A path string kept apart from deleteAcc_android. Nothing here joins it to a host or base
     * path.
     */
    private String deleteAccPath;
    /**
     * Stored exactly as set, with no prefix added.
     */
    private String thumbnailPath;
    /**
     * Raw text; a null here only means the value was never set, and the caller decides what that
     * implies.
     */
    private String supportWidevineL1;
    /**
     * Text, not a flag type; comparison rules belong to the caller.
     */
    private String accountLogEnabled;
    private String androidplayerqualitytoggle;
    /**
     * Last field; like every other field it defaults to null.
     */
    private String androidpip;

    public String getSigninforfreecontent() {
        return signinforfreecontent;
    }

    public void setSigninforfreecontent(String signinforfreecontent) {
        this.signinforfreecontent = signinforfreecontent;
    }

    public String getAdvisoryCountries() {
        return advisoryCountries;
    }

    public void setAdvisoryCountries(String advisoryCountries) {
        this.advisoryCountries = advisoryCountries;
    }

    /**
     * Returns deleteAcc_android. The accessor name drops the field's platform suffix.
     */
    public String getDeleteAcc() {
        return deleteAcc_android;
    }

    public void setDeleteAcc(String deleteAcc_android) {
        this.deleteAcc_android = deleteAcc_android;
    }

    public String getHboHelpMail() {
        return hboHelpMail;
    }

    public void setHboHelpMail(String hboHelpMail) {
        this.hboHelpMail = hboHelpMail;
    }

    /**
     * Returns recaptchaCountries_android under a suffix-free name, matching getDeleteAcc.
     */
    public String getRecaptchaCountries() {
        return recaptchaCountries_android;
    }

    public void setRecaptchaCountries(String recaptchaCountries_android) {
        this.recaptchaCountries_android = recaptchaCountries_android;
    }

    public String getCreditcardCountries() {
        return creditcardCountries;
    }

    public void setCreditcardCountries(String creditcardCountries) {
        this.creditcardCountries = creditcardCountries;
    }

    /**
     * Unlike the impression* getters, these getters keep the underscore from their field names.
     */
    public String getRecommendation_web() {
        return recommendation_web;
    }

    public void setRecommendation_web(String recommendation_web) {
        this.recommendation_web = recommendation_web;
    }

    public String getRecommendation_android() {
        return recommendation_android;
    }

    public void setRecommendation_android(String recommendation_android) {
        this.recommendation_android = recommendation_android;
    }

    public String getRecommendation_ios() {
        return recommendation_ios;
    }

    public void setRecommendation_ios(String recommendation_ios) {
        this.recommendation_ios = recommendation_ios;
    }

    public String getImpressionweb() {
        return impressionweb;
    }

    public void setImpressionweb(String impressionweb) {
        this.impressionweb = impressionweb;
    }

    public String getImpressionandroid() {
        return impressionandroid;
    }

    public void setImpressionandroid(String impressionandroid) {
        this.impressionandroid = impressionandroid;
    }

    public String getImpressionios() {
        return impressionios;
    }

    public void setImpressionios(String impressionios) {
        this.impressionios = impressionios;
    }

    public String getImpressiontvos() {
        return impressiontvos;
    }

    public void setImpressiontvos(String impressiontvos) {
        this.impressiontvos = impressiontvos;
    }

    public String getImpressionwebos() {
        return impressionwebos;
    }

    public void setImpressionwebos(String impressionwebos) {
        this.impressionwebos = impressionwebos;
    }

    public String getImpressiontizen() {
        return impressiontizen;
    }

    public void setImpressiontizen(String impressiontizen) {
        this.impressiontizen = impressiontizen;
    }

    public String getImpressioncast() {
        return impressioncast;
    }

    public void setImpressioncast(String impressioncast) {
        this.impressioncast = impressioncast;
    }

    public String getImpressionandroidtv() {
        return impressionandroidtv;
    }

    public void setImpressionandroidtv(String impressionandroidtv) {
        this.impressionandroidtv = impressionandroidtv;
    }

    public String getDataSaverMode() {
        return dataSaverMode;
    }

    public void setDataSaverMode(String dataSaverMode) {
        this.dataSaverMode = dataSaverMode;
    }

    public String getRecommendation_androidtv() {
        return recommendation_androidtv;
    }

    public void setRecommendation_androidtv(String recommendation_androidtv) {
        this.recommendation_androidtv = recommendation_androidtv;
    }

    public String getRecommendation_tvos() {
        return recommendation_tvos;
    }

    public void setRecommendation_tvos(String recommendation_tvos) {
        this.recommendation_tvos = recommendation_tvos;
    }

    public String getRecommendation_webos() {
        return recommendation_webos;
    }

    public void setRecommendation_webos(String recommendation_webos) {
        this.recommendation_webos = recommendation_webos;
    }

    public String getRecommendation_tizen() {
        return recommendation_tizen;
    }

    public void setRecommendation_tizen(String recommendation_tizen) {
        this.recommendation_tizen = recommendation_tizen;
    }

    public String getRecommendation_cast() {
        return recommendation_cast;
    }

    public void setRecommendation_cast(String recommendation_cast) {
        this.recommendation_cast = recommendation_cast;
    }

    public String getConvivaweb() {
        return convivaweb;
    }

    public void setConvivaweb(String convivaweb) {
        this.convivaweb = convivaweb;
    }

    public String getConvivaandroidtv() {
        return convivaandroidtv;
    }

    public void setConvivaandroidtv(String convivaandroidtv) {
        this.convivaandroidtv = convivaandroidtv;
    }

    public String getAppletvLanding() {
        return appletvLanding;
    }

    public void setAppletvLanding(String appletvLanding) {
        this.appletvLanding = appletvLanding;
    }

    public String getConvivawebos() {
        return convivawebos;
    }

    public void setConvivawebos(String convivawebos) {
        this.convivawebos = convivawebos;
    }

    public String getConvivatvos() {
        return convivatvos;
    }

    public void setConvivatvos(String convivatvos) {
        this.convivatvos = convivatvos;
    }

    public String getConvivatizen() {
        return convivatizen;
    }

    public void setConvivatizen(String convivatizen) {
        this.convivatizen = convivatizen;
    }

    public String getConvivacast() {
        return convivacast;
    }

    public void setConvivacast(String convivacast) {
        this.convivacast = convivacast;
    }

    public String getConvivaios() {
        return convivaios;
    }

    public void setConvivaios(String convivaios) {
        this.convivaios = convivaios;
    }

    public String getConvivaandroid() {
        return convivaandroid;
    }

    public void setConvivaandroid(String convivaandroid) {
        this.convivaandroid = convivaandroid;
    }

    public String getPinchToZoom() {
        return pinchToZoom;
    }

    public void setPinchToZoom(String pinchToZoom) {
        this.pinchToZoom = pinchToZoom;
    }

    public String getDeleteAccPath() {
        return deleteAccPath;
    }

    public void setDeleteAccPath(String deleteAccPath) {
        this.deleteAccPath = deleteAccPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Returns the raw text unchanged; callers must handle null themselves.
     */
    public String getSupportWidevineL1() {
        return supportWidevineL1;
    }

    public void setSupportWidevineL1(String supportWidevineL1) {
        this.supportWidevineL1 = supportWidevineL1;
    }

    public String getAccountLogEnabled() {
        return accountLogEnabled;
    }

    public void setAccountLogEnabled(String accountLogEnabled) {
        this.accountLogEnabled = accountLogEnabled;
    }

    public String getAndroidplayerqualitytoggle() {
        return androidplayerqualitytoggle;
    }

    public void setAndroidplayerqualitytoggle(String androidplayerqualitytoggle) {
        this.androidplayerqualitytoggle = androidplayerqualitytoggle;
    }

    public String getAndroidpip() {
        return androidpip;
    }

    /**
     * Like every setter here, it stores the given reference without any check, so null or empty
     * text is accepted.
     */
    public void setAndroidpip(String androidpip) {
        this.androidpip = androidpip;
    }
}
