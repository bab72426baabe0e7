/*
 * Models a popular-downloads reply: a total and a list of ResultsBean sections. Each section has a
 * title, description, status, territory, creation time, id and its own list of ContentBean items.
 * Accessors only store and return values, so an unset list reads as null rather than empty.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;

/**
 * Popular Downloads API
 * 负责对接该页面
 */
public class DownloadPopularRsp {

    /**
     * Taken as given; not checked against the number of sections or of content items.
     */
    private int total;
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One titled section; setList stores the list reference and getList returns it, so changes to
     * the returned list show in the bean.
     */
    public static class ResultsBean {

        private String createdAt;
        private String description;

        /**
         * A free String; no allowed values are enforced here.
         */
        private String status;

        private String territory;
        private String title;
        private String _id;

        private List<ContentBean> list;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDescription() {
            return description;
        }


        public List<ContentBean> getList() {
            return list;
        }

        public String getStatus() {
            return status;
        }

        public String getTerritory() {
            return territory;
        }

        public String getTitle() {
            return title;
        }

        public String get_id() {
            return _id;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public void setList(List<ContentBean> list) {
            this.list = list;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

    }
}
