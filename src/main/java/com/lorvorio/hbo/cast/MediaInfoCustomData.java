/*
 * Plain mutable holder for per-item cast data: the current content's id and type, its opening and
 * ending credits, and the id, title and image URL of the following item. Every field starts null
 * and changes only through its setter, and no accessor checks its value.
 */
package com.lorvorio.hbo.cast;

import com.lorvorio.hbo.bean.response.Credit;

public class MediaInfoCustomData {

    private String contentId;

    private String contentType;

    /**
     * Credit paired with opencredit. Either one may be null while the other is set.
     */
    private Credit endcredit;

    /**
     * This field and the next two are set independently, so any of them can be null while the
     * others hold values.
     */
    private String nextContentId;

    private String nextContentImageUrl;

    private String nextContentTitle;

    private Credit opencredit;

    public String getContentId() {
        return this.contentId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Credit getEndcredit() {
        return this.endcredit;
    }

    public String getNextContentId() {
        return this.nextContentId;
    }

    public String getNextContentImageUrl() {
        return this.nextContentImageUrl;
    }

    public String getNextContentTitle() {
        return this.nextContentTitle;
    }

    public Credit getOpencredit() {
        return this.opencredit;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndcredit(Credit endcredit) {
        this.endcredit = endcredit;
    }

    public void setNextContentId(String nextContentId) {
        this.nextContentId = nextContentId;
    }

    public void setNextContentImageUrl(String nextContentImageUrl) {
        this.nextContentImageUrl = nextContentImageUrl;
    }

    public void setNextContentTitle(String nextContentTitle) {
        this.nextContentTitle = nextContentTitle;
    }

    public void setOpencredit(Credit opencredit) {
        this.opencredit = opencredit;
    }
}
