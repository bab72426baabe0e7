/*
 * Reports a player button click as an engagement Click event. AnalyticsLabels.videoPlayerLabel
 * builds the label from the caller's action string.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayerButtonEventAction extends GtmEventAction{

    private PlayBackBean mPlayBackBean;
    private String mAction;

    public PlayerButtonEventAction(PlayBackBean playBackBean, String action){
        mPlayBackBean = playBackBean;
        mAction = action;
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
        return AnalyticsLabels.videoPlayerLabel(mAction);
    }


    @Override
    protected GtmBean buildGtmBean() {
        // Builds a new GtmBean instead of the superclass's, filling default info and then the
        // stored playback bean's details.
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlayBackBean);
        return gtmBean;
    }
}
