/*
 * Models a reply holding a total and a list of ResultsBean entries, each with a territory,
 * creation time, id and a list of labelled ClassificationBean values. The only logic is in
 * ClassificationBean, which stores its value as a float but takes and returns it as an int.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;

public class ClassificationResp {


    private List<ResultsBean> results;
    /**
     * Taken as given; not checked against results.size().
     */
    private int total;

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

    public static class ResultsBean {

        private List<ClassificationBean> classification;
        private String createdAt;
        private String territory;
        private String _id;

        public List<ClassificationBean> getClassification() {
            return classification;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getTerritory() {
            return territory;
        }

        public String get_id() {
            return _id;
        }

        public void setClassification(List<ClassificationBean> classification) {
            this.classification = classification;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public static class ClassificationBean {

            private String label;
            // 存为float，读取时截为int
            private float value;

            private boolean hide;

            public String getLabel() {
                return label;
            }

            /**
             * The cast drops any fraction toward zero, so a stored 7.9 reads as 7 and -2.5 reads
             * as -2.
             */
            public int getValue() {
                return (int) value;
            }

            public boolean isHide() {
                return hide;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * Widening an int to float is exact only up to 16777216, so a larger value such as
             * 16777217 is stored as 16777216.
             */
            public void setValue(int value) {
                this.value = value;
            }

            public void setHide(boolean hide) {
                this.hide = hide;
            }
        }
    }
}
