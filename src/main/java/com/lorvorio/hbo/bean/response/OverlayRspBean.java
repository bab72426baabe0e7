/*
 * Holds a total and a list of OverlayBean; getOverlayBeans and setOverlayBeans read and write the
 * field named results, not a field named after them.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.OverlayBean;

import java.util.List;

public class OverlayRspBean {
    private int total;
    private List<OverlayBean> results;

    public List<OverlayBean> getOverlayBeans() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setOverlayBeans(List<OverlayBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
