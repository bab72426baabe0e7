/*
 * Reports a gesture on the video player as an engagement "Player Gesture" event.
 * AnalyticsLabels.videoPlayerGestureLabel builds the label from the caller's text.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayerGestureEventAction extends GtmEventAction {

    private PlayBackBean mPlayBackBean;
    private String mText;

    public PlayerGestureEventAction(PlayBackBean playBackBean,String text){
        mPlayBackBean = playBackBean;
        mText = text;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Player Gesture";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.videoPlayerGestureLabel(mText);
    }


    @Override
    protected GtmBean buildGtmBean() {
        // A new GtmBean, not the superclass's, gets default info and then the stored playback
        // bean's details.
        GtmBean gtmBean = new GtmBean();

        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlayBackBean);

        return gtmBean;
    }

}
