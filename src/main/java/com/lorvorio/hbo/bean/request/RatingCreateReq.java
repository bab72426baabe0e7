/*
 * Bean carrying a rating for one content item by one profile in one session, with a channel
 * partner and a language. Unlike its siblings it is filled through a constructor, though its
 * setters still allow later changes.
 */
package com.lorvorio.hbo.bean.request;

public class RatingCreateReq {

    private String channelPartnerID;
    private String sessionToken;
    private String multiProfileId;
    private String contentId;
    /**
     * The rating is held as text, and no range or number format is checked.
     */
    private String rating;
    private String lang;

    /**
     * This is the only constructor, so the class has no no-argument form. All six parameters are
     * Strings, so swapping two of them, such as contentId and rating, still compiles and must be
     * caught by the caller.
     */
    public RatingCreateReq(String channelPartnerID, String sessionToken, String multiProfileId, String contentId, String rating, String lang) {
        this.channelPartnerID = channelPartnerID;
        this.sessionToken = sessionToken;
        this.multiProfileId = multiProfileId;
        this.contentId = contentId;
        this.rating = rating;
        this.lang = lang;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getContentId() {
        return contentId;
    }

    public String getLang() {
        return lang;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getRating() {
        return rating;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
