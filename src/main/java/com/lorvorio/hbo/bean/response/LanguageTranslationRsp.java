/*
 * Wraps LanguageTranslationBean results with a total count; total is set independently and is not
 * derived from the list size.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.greendao.LanguageTranslationBean;

import java.util.List;

public class LanguageTranslationRsp {

    private int total;

    private List<LanguageTranslationBean> results;

    public List<LanguageTranslationBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(List<LanguageTranslationBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
