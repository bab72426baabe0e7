/*
 * Holds one program entry and exposes its metadata through shortcuts that tolerate a missing
 * MetadataBean. The string getters read from the metadata field and return "" when it is null,
 * while getDefaultTitleInfo returns null in that case. getName picks the first non-empty name,
 * trying the title information before the default title information.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;

import java.io.Serializable;

public class ProgramInfomationTableBean implements Serializable {
    private String contentId;
    private String contentType;
    private String image;
    private MetadataBean metadata;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean playable;
    private String productId;
    private ScheduleEventBean scheduleEvent;
    private String _id;

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Unlike the string shortcuts, yields null rather than "" when metadata is absent.
     */
    public TitleInformationsBean getDefaultTitleInfo() {
        return getMetadata() == null ? null : getMetadata().getDefaultTitleInfo();
    }

    public String getDuration() {
        // When metadata exists, its own value is passed through unchanged, so "" is only
        // guaranteed for missing metadata.
        return getMetadata() != null ? getMetadata().getDuration() : "";
    }

    public String getGenre() {
        return getMetadata() != null ? getMetadata().getGenre() : "";
    }

    public String getImage() {
        return image;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Example: title name "" and default name "Movie"
     * gives "Movie"; both names empty or null, or no metadata at all, gives "".
     */
    public String getName() {
        String name = "";
        if (getMetadata() != null) {
            TitleInformationsBean titleInformation = getMetadata().getTitleInformation();
            TitleInformationsBean defaultTitleInfo = getMetadata().getDefaultTitleInfo();
            String titleName = titleInformation != null ? titleInformation.getName() : "";
            String defaultTitleName = defaultTitleInfo != null ? defaultTitleInfo.getName() : "";

            if (!TextUtils.isEmpty(titleName)) {
                name = titleName;
            } else if (!TextUtils.isEmpty(defaultTitleName)) {
                name = defaultTitleName;
            } else
                name = "";
        }
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getRating() {
        return getMetadata() != null ? getMetadata().getRating() : "";
    }

    public ScheduleEventBean getScheduleEvent() {
        return scheduleEvent;
    }

    public String getYear() {
        return getMetadata() != null ? getMetadata().getProductionDateYear() : "";
    }

    public String get_id() {
        return _id;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setScheduleEvent(ScheduleEventBean scheduleEvent) {
        this.scheduleEvent = scheduleEvent;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
