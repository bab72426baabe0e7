/*
 * One random search pick held as three independent fields, each null until set. Nothing ties
 * contentId to the id inside media; type tells callers which kind of content media holds.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * One random search pick: its type ("movie" or "tvseries"), content id and content.
 */
public class SearchOneRandomResp implements Serializable {

    private String contentId;
    private ContentBean media;
    private String type;

    public String getContentId() {
        return contentId;
    }

    public ContentBean getMedia() {
        return media;
    }

    public String getType() {
        return type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setMedia(ContentBean media) {
        this.media = media;
    }

    public void setType(String type) {
        this.type = type;
    }
}
