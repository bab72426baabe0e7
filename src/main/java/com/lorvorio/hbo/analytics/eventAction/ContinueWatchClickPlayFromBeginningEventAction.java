/*
 * Engagement click event for playing a continue-watching item from the beginning. It has a fixed
 * label and a new bean holding default and content info.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class ContinueWatchClickPlayFromBeginningEventAction extends GtmEventAction {

    private ContentBean mContentBean;

    public ContinueWatchClickPlayFromBeginningEventAction(ContentBean contentBean) {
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
        return "Label=CW-PlayFrombeginning";
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Built fresh rather than through the base builder, so only the populator's default and
        // content fields are set.
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        return gtmBean;
    }
}
