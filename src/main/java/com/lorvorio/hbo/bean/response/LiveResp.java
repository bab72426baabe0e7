/*
 * Holds a paged list of live items: total is a count and results holds the items, each a
 * ResultsBean that inherits code and message handling from NormalResponse. Values are only stored
 * and returned, and nothing here checks that total equals results.size(). Every field stays null
 * or zero until its setter runs. Getters hand back the same list objects the setters received, so
 * changing a returned list changes this response.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveResp implements Serializable {

    /**
     * Primitive int, so an unset total reads as 0, which can't be told apart from a real count of
     * zero.
     */
    private int                    total;
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Each item extends NormalResponse, so besides its own fields it carries code, message and
     * msg, and getMsg on an item applies the same fallback and translation rules.
     */
    public static class ResultsBean extends NormalResponse{

        private String           _id;
        private String           title;
        private String           type;
        private String           url;
        /**
         * backup_url is held next to url, and no logic here chooses between them; callers decide
         * which one to use.
         */
        private String           backup_url;
        private String           image;
        private String           imageName;
        private String           synopsis;
        private String           channelName;
        private String           thumbnail;
        private String           thumbnailName;
        /**
         * Creation time is kept as raw text, with no parsing or time zone handling here.
         */
        private String           createdAt;
        private String           territory;
        private String           tenantName;
        /**
         * Both lists are typed as ArrayList, not List, so setGenres and setChannelId need an
         * ArrayList or a subclass; either may be null when never set.
         */
        private ArrayList<String> genres;
        private ArrayList<String> channelId;

        public String getBackup_url() {
            return backup_url;
        }

        public ArrayList<String> getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public ArrayList<String> getGenres() {
            return genres;
        }

        public String getImage() {
            return image;
        }

        public String getImageName() {
            return imageName;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getTenantName() {
            return tenantName;
        }

        public String getTerritory() {
            return territory;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getThumbnailName() {
            return thumbnailName;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String get_id() {
            return _id;
        }

        public void setBackup_url(String backup_url) {
            this.backup_url = backup_url;
        }

        /**
         * Stores the given list itself, so later changes the caller makes to it show through
         * getChannelId.
         */
        public void setChannelId(ArrayList<String> channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setGenres(ArrayList<String> genres) {
            this.genres = genres;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setThumbnailName(String thumbnailName) {
            this.thumbnailName = thumbnailName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
