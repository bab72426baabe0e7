/*
 * Serializable pair of a content item and its location string. The constructor's second argument,
 * named index, is stored as loc, and both values can be replaced through setters.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import java.io.Serializable;

public class ImpressionBean implements Serializable {
    private String loc;
    private ContentBean mContentBean;

    public ContentBean getContentBean() {
        return mContentBean;
    }

    public String getLoc() {
        return loc;
    }

    public ImpressionBean(ContentBean contentBean, String index) {
        mContentBean = contentBean;
        loc = index;
    }

    public void setContentBean(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
