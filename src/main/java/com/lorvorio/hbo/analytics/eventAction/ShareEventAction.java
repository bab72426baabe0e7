/*
 * Core share event: the label comes from the title passed in, and the payload is the inherited one
 * with the content's details added by AnalyticsPopulator.fillContentInfo.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class ShareEventAction extends GtmEventAction {
    private String mTitle;
    private ContentBean mContentBean;

    public ShareEventAction(String title, ContentBean bean) {
        mTitle = title;
        mContentBean = bean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Share";
    }

    @Override
    protected String getLabel() {
        // Built from mTitle rather than the bean, so the caller decides the wording.
        return AnalyticsLabels.videoInfoLocLabel(mTitle);
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = super.buildGtmBean();
        AnalyticsPopulator.fillContentInfo(bean, mContentBean);
        return bean;
    }
}
