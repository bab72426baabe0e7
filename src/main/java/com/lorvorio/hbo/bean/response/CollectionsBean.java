/*
 * Serializable holder for a sub_type String and a list of FilterBean entries; serializing it also
 * requires each FilterBean in the list to be serializable.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class CollectionsBean implements Serializable {

    private String sub_type;
    private List<FilterBean> filter;

    public String getSub_type() {
        return sub_type;
    }

    public List<FilterBean> getFilter() {
        return filter;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setFilter(List<FilterBean> filter) {
        this.filter = filter;
    }
}
