/*
 * Analytics event for choosing a channel genre in navigation, labelled from the previous channel
 * and the selected live result. Its bean holds default info plus the live result's data and is
 * built without calling the base builder.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.LiveResp;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Click Channel Genre Name
 *
 */
public class ChannelEventAction extends GtmEventAction {

    private String mPreChannel;
    private LiveResp.ResultsBean mResultsBean;

    public ChannelEventAction(String preChannel, LiveResp.ResultsBean resultsBean) {
        mPreChannel = preChannel;
        mResultsBean = resultsBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Navigation";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.channelTypeLabel(mPreChannel, mResultsBean);
    }

    @Override
    protected GtmBean buildGtmBean() {
        // A fresh bean is used here, so the base builder is bypassed and only the populator's
        // default and live fields are set.
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillLiveInfo(gtmBean, mResultsBean);

        return gtmBean;
    }
}
