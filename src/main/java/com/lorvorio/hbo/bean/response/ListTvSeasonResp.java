/*
 * Pairs a count with a list of ContentBean results; the count is stored as given and is not taken
 * from the list size.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class ListTvSeasonResp implements Serializable {
    private int total;
    /** 剧集内容 */
    private List<ContentBean> results;

    public List<ContentBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(List<ContentBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
