/*
 * Serializable holder for one scheduled event: an _id, a published start time kept as unparsed
 * text, and two flags, firstBurst and simulcastAsset, which are false until set.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class ScheduleEventBean implements Serializable {

    private String _id;
    private boolean firstBurst;
    /**
     * Stored as a String; any date parsing happens outside this class.
     */
    private String publishedStartTime;
    private boolean simulcastAsset;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isFirstBurst() {
        return firstBurst;
    }

    public void setFirstBurst(boolean firstBurst) {
        this.firstBurst = firstBurst;
    }

    public String getPublishedStartTime() {
        return publishedStartTime;
    }

    public void setPublishedStartTime(String publishedStartTime) {
        this.publishedStartTime = publishedStartTime;
    }

    public boolean isSimulcastAsset() {
        return simulcastAsset;
    }

    public void setSimulcastAsset(boolean simulcastAsset) {
        this.simulcastAsset = simulcastAsset;
    }
}
