/*
 * One search category's contents as a list of ContentBean. The list is null until set, so callers
 * must check it before iterating.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The contents of one search category.
 */
public class SearchCategoryResp implements Serializable {

    private List<ContentBean> list;

    public List<ContentBean> getList() {
        return list;
    }

    public void setList(List<ContentBean> list) {
        this.list = list;
    }
}
