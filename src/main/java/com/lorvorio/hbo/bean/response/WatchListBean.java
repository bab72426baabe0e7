package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;

import java.io.Serializable;
import java.util.List;

/**
 * One watch-list entry. The same bean is the body of the add and delete requests (session,
 * partner, device, language and status "active"/"inactive") and the entry the server returns
 * (_id and the content in media).
 */
public class WatchListBean implements Serializable {

    private String _id;
    private String channelPartnerID;
    private String contentId;
    private String contentType;
    private DeviceDetailsBean deviceDetails;
    private String lang;
    private ContentBean media;
    private String multiProfileId;
    private String sessionToken;
    private String status;

    private OverlayBean mOverlayBean;// the card overlay, set by ContentOverlayUtils

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public DeviceDetailsBean getDeviceDetails() {
        return deviceDetails;
    }

    public String getLang() {
        return lang;
    }

    public ContentBean getMedia() {
        return media;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    /**
     * The badges of the overlay set on this entry; null when no overlay is set.
     */
    public List<String> getOverTags() {
        OverlayBean overlayBean = getOverlayBean();
        if (overlayBean != null) {
            return overlayBean.getBadges();
        }

        return null;
    }

    public OverlayBean getOverlayBean() {
        return mOverlayBean;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getStatus() {
        return status;
    }

    public String get_id() {
        return _id;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMedia(ContentBean media) {
        this.media = media;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setOverlayBean(OverlayBean overlayBean) {
        mOverlayBean = overlayBean;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
