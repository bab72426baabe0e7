/*
 * Holds a total count and a list of ContentBean results. The list is null until set, and the total
 * is not checked against its size.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {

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
