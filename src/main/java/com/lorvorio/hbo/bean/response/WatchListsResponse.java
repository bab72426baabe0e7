package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's watch list. A bare instance is also posted as the "watch list changed" event.
 */
public class WatchListsResponse implements Serializable {

    private ArrayList<WatchListBean> results;

    public ArrayList<WatchListBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<WatchListBean> results) {
        this.results = results;
    }
}
