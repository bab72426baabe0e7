/*
 * Wraps a total count and a list of SearchOneRandomResp results. The total is set separately and
 * is not derived from the list's size.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchRandomListResp implements Serializable {

    private int total;
    private List<SearchOneRandomResp> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchOneRandomResp> getResults() {
        return results;
    }

    public void setResults(List<SearchOneRandomResp> results) {
        this.results = results;
    }
}
