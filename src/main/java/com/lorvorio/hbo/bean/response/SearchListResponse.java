/*
 * Wraps one search response: a total count and a list of SearchDefinedBean results. Nothing here
 * keeps the total equal to the list's size.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchListResponse implements Serializable {

    private int total;
    private List<SearchDefinedBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchDefinedBean> getResults() {
        return results;
    }

    public void setResults(List<SearchDefinedBean> results) {
        this.results = results;
    }

}
