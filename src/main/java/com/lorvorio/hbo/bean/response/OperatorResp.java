/*
 * Holds a list of operator entries and a total count, each entry giving a name, identifiers, a
 * territory, a sign-in link, an icon and a position. It only stores and returns values: nothing
 * here sorts entries, filters them by territory or checks that total matches the list size.
 * Getters return the same list the setter stored.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class OperatorResp implements Serializable {

    /**
     * Primitive, so an unset total reads as 0.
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

    public static class ResultsBean implements Serializable {

        /**
         * _id and operatorId are two distinct identifiers stored side by side, with no rule here
         * linking them.
         */
        private String _id;
        private String name;
        private String operatorId;
        private String territory;
        private String signinUrl;
        private String icon;
        /**
         * position is an int that defaults to 0 when never set, and no code here orders results by
         * it, so callers that need an order must sort the list themselves.
         */
        private int position;
        private String createdAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public int getPosition() {
            return position;
        }

        public String getSigninUrl() {
            return signinUrl;
        }

        public String getTerritory() {
            return territory;
        }

        public String get_id() {
            return _id;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSigninUrl(String signinUrl) {
            this.signinUrl = signinUrl;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
