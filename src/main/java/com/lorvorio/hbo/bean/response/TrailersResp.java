/*
 * Serializable page of trailer results with the same two fields as TrailersAndRecResp: a
 * separately set total and a list of ContentBean items.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class TrailersResp implements Serializable {
    /**
     * Not computed from results; it can differ from results.size().
     */
    private int total;
    private List<ContentBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ContentBean> getResults() {
        return results;
    }

    public void setResults(List<ContentBean> results) {
        this.results = results;
    }
}
