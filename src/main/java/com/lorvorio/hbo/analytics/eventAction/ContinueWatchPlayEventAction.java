/*
 * Play event for a continue-watching item. It fixes category, action and label and fills a new
 * bean with default info plus play details drawn from both the content bean and the play-details
 * bean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * CW | Play
 *
 */
public class ContinueWatchPlayEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private PlayDetailsBean mPlayDetailsBean;

    public ContinueWatchPlayEventAction(ContentBean contentBean, PlayDetailsBean playDetailsBean) {
        mContentBean = contentBean;
        mPlayDetailsBean = playDetailsBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Play";
    }

    @Override
    protected String getLabel() {
        return "Label=CW,Loc=Play";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // Unlike the other continue-watching events, content data goes through fillPlayDetailsInfo
        // together with the play details instead of through fillContentInfo alone.
        AnalyticsPopulator.fillPlayDetailsInfo(gtmBean, mContentBean, mPlayDetailsBean);
        return gtmBean;
    }
}
