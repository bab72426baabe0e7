/*
 * List answer of content items. Unlike ListResultResp, results has no default value and is null
 * until set.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class VodListResp implements Serializable {

    private List<ContentBean> results;

    public List<ContentBean> getResults() {
        return results;
    }

    public void setResults(List<ContentBean> results) {
        this.results = results;
    }
}
