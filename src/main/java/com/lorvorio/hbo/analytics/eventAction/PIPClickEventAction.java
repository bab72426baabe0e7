/*
 * Reports a player event for the stored playback bean. The label pairs the bean's title with the
 * fixed location "PiP", and the GtmBean carries default and playback details.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PIPClickEventAction extends GtmEventAction {

    private PlayBackBean mPlayBackBean;

    public PIPClickEventAction(PlayBackBean playBackBean) {
        mPlayBackBean = playBackBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Player";
    }

    @Override
    protected String getLabel() {
        // A null playback bean gives an empty label instead of a dereference failure.
        if (mPlayBackBean != null) {
            return AnalyticsLabels.titleLocLabel(mPlayBackBean.getTitle(), "PiP");
        } else {
            return "";
        }
    }


    @Override
    protected GtmBean buildGtmBean() {
        // Creates a new GtmBean rather than using the superclass's, so only default info and
        // playback info are set.
        GtmBean bean = new GtmBean();

        AnalyticsPopulator.fillDefaultInfo(bean);
        AnalyticsPopulator.fillPlayBackInfo(bean, mPlayBackBean);
        return bean;
    }
}
