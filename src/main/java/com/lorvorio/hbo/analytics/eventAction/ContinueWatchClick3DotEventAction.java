/*
 * Engagement click event for expanding a continue-watching item's three-dot menu. It has a fixed
 * label and a fresh bean carrying default and content info.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Theme Browse Collection CW | 3Dot Click
 *
 */
public class ContinueWatchClick3DotEventAction extends GtmEventAction {

    private ContentBean mContentBean;

    public ContinueWatchClick3DotEventAction(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getLabel() {
        return "Label=CW-Expand";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // The content bean is passed without a null check, so handling of null is up to
        // AnalyticsPopulator.fillContentInfo.
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        return gtmBean;
    }
}
