/*
 * Serializable page of trailer and recommendation results, holding a total count and a list of
 * ContentBean items. total is set separately and is not derived from the list size.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 预告片和相关推荐 bean
 * */
public class TrailersAndRecResp implements Serializable {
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
