/*
 * Models a continue-watching reply: a total and a list of ContinueWatchItem entries. Each item
 * keeps its duration and resume position as the raw Strings it was given. They are converted to
 * whole seconds on read through parseTime, which accepts either an "H:M:S" form or a plain
 * millisecond count. An item also carries a hide flag and an optional OverlayBean whose badges
 * getOverTags exposes; both change only through their setters.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.OverlayBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * 负责对接Continue Watching
 */
public class ContinueWatchListRsp {

    private int total;
    /**
     * Exposed through getContinueWatchItems and setContinueWatchItems rather than through
     * accessors named after the field.
     */
    private ArrayList<ContinueWatchItem> results;

    public ArrayList<ContinueWatchItem> getContinueWatchItems() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setContinueWatchItems(ArrayList<ContinueWatchItem> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Serializable, so an item can go through a Java object stream, which then requires its
     * ContentBean and OverlayBean to be serializable too.
     */
    public static class ContinueWatchItem implements Serializable {

        private String watchStatus;
        private String duration;
        private String createdAt;
        private String resumeTime;
        private String contentId;
        private String updatedAt;
        private String contentType;
        private String _id;
        private ContentBean media;
        private String tvseriesId;
        private String multiProfileId;

        /**
         * Changed only through setHide and read only through isHide.
         */
        private boolean isHide;//手动移除

        private OverlayBean mOverlayBean;//多张牌子，预览状态

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * 总时长，单位：秒；为空时返回1
         *
         * @return total duration of the show in seconds
         */
        public long getDuration() {
            // Falls back to 1, not 0, when the string is empty or unparsable, so a result of 1 can
            // mean one second or no usable value.
            return parseTime(duration);
        }

        private long parseTime(String time) {
            if (!TextUtils.isEmpty(time)) {
                String[] strings = time.split(":");
                // Example: "00:15:14" gives 0*3600 + 15*60 + 14 = 914 seconds; a part that is not
                // a number makes Integer.valueOf throw NumberFormatException.
                if (strings.length == 3) {//例 : 00:15:14
                    return Integer.valueOf(strings[0]) * 60 * 60 + Integer.valueOf(strings[1]) * 60 + Integer.valueOf(strings[2]);
                } else if (AppUtils.isInteger(time)) {//毫秒，例 : 525000
                    // Division truncates, so "525000" gives 525 and "1500" gives 1; any other
                    // form, such as "15:14" with two parts, falls through to 1 when
                    // AppUtils.isInteger rejects it.
                    return Long.valueOf(time) / 1000;
                }
            }

            return 1;
        }

        public String getDuration1() {
            return duration;
        }

        public ContentBean getMedia() {
            return media;
        }

        public String getMultiProfileId() {
            return multiProfileId;
        }

        /**
         * Returns null, not an empty list, when no OverlayBean has been set.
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

        /**
         * 上一次看到的时间点,单位：秒。
         *
         * @return resume position in seconds
         */
        public long getResumeTime() {
            // Follows the same rules as getDuration, so an empty resume time reads as 1 second
            // rather than 0.
            return parseTime(resumeTime);
        }

        public String getResumeTimeString() {
            return resumeTime;
        }

        public String getTvseriesId() {
            return tvseriesId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getWatchStatus() {
            return watchStatus;
        }

        public String get_id() {
            return _id;
        }

        public boolean isHide() {
            return isHide;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setHide(boolean hide) {
            isHide = hide;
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

        public void setResumeTime(String resumeTime) {
            this.resumeTime = resumeTime;
        }

        public void setTvseriesId(String tvseriesId) {
            this.tvseriesId = tvseriesId;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setWatchStatus(String watchStatus) {
            this.watchStatus = watchStatus;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
