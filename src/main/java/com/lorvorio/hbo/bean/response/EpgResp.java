/*
 * Serializable holder for an electronic programme guide response: a total count and a list of
 * ResultsBean entries. Each entry describes one channel's schedule window, with its start and end,
 * territory and bookkeeping fields, and carries its programme rows as a list of
 * ProgramInfomationTableBean. All values pass through unchanged.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class EpgResp implements Serializable {
    private List<ResultsBean> results;
    /**
     * Primitive int, so it reads 0 when never set. Nothing here keeps it equal to results.size(),
     * so do not assume the two match.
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

    /**
     * Static nested class, so entries can be created and serialized without an outer EpgResp
     * instance.
     */
    public static class ResultsBean implements Serializable {
        private String channel;
        private String createdAt;
        /**
         * Start and end are plain strings with no parsing or ordering check here; a caller
         * comparing times must parse them first.
         */
        private String end;
        private String publisher;
        private String start;
        private String tenantName;
        private String territory;
        private String updatedAt;
        /**
         * Stored and returned as is; being an int, it defaults to 0.
         */
        private int __v;
        private String _id;
        /**
         * Programme rows for this entry; the list is null until set. Java serialization of this
         * entry needs each element's type to be serializable too.
         */
        private List<ProgramInfomationTableBean> programInfomationTable;

        public String getChannel() {
            return channel;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getEnd() {
            return end;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getStart() {
            return start;
        }

        public String getTenantName() {
            return tenantName;
        }

        public String getTerritory() {
            return territory;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int get__v() {
            return __v;
        }

        public String get_id() {
            return _id;
        }

        public List<ProgramInfomationTableBean> getProgramInfomationTable() {
            return programInfomationTable;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setProgramInfomationTable(List<ProgramInfomationTableBean> programInfomationTable) {
            this.programInfomationTable = programInfomationTable;
        }
    }
}
