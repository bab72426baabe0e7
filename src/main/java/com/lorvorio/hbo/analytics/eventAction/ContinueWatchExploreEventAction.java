/*
 * Explore event for a continue-watching item. Category, action and label are constant, and only
 * the content bean differs between instances; it goes onto a freshly built bean with default info.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * CW | Explore
 *
 */
public class ContinueWatchExploreEventAction extends GtmEventAction {
    private ContentBean mContentBean;

    public ContinueWatchExploreEventAction(ContentBean contentBean) {
        mContentBean = contentBean;
    }
    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Explore";
    }

    @Override
    protected String getLabel() {
        return "Label=CW,Loc=Explore";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // The content bean is handed over unchecked, so a null bean is left to
        // AnalyticsPopulator.fillContentInfo.
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        return gtmBean;
    }
}
