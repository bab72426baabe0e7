package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain list answer. results starts empty, so a bare instance (the stand-in for a failed
 * request) reads as no results rather than null.
 */
public class ListResultResp<T> implements Serializable {

    private List<T> results = new ArrayList<>();

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
