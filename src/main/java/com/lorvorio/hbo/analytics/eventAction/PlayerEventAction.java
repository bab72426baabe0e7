/*
 * Reports a player control use as an engagement Player event labelled from the caller's text. An
 * optional selected video quality is written to the GtmBean before the default and playback
 * details are filled in.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayerEventAction extends GtmEventAction {

    private PlayBackBean mPlayBackBean;
    private String mText;

    private String mSelectedVideoQuality;

    public PlayerEventAction(PlayBackBean playBackBean, String text) {
        mPlayBackBean = playBackBean;
        mText = text;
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
        return AnalyticsLabels.videoPlayerControllerLabel(mText);
    }

    /**
     * The argument must not be null, since endsWith is called on it. A value without the trailing
     * "p", such as "720", is stored unchanged.
     */
    public void setSelectedVideoQuality(String selectedVideoQuality) {
        // Drop a trailing "p", e.g. "720p" becomes "720"
        if (selectedVideoQuality.endsWith("p")) {
            selectedVideoQuality = selectedVideoQuality.substring(0, selectedVideoQuality.length() - 1);
        }
        mSelectedVideoQuality = selectedVideoQuality;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();

        // mSelectedVideoQuality is null unless setSelectedVideoQuality ran before the bean is
        // built.
        gtmBean.setPlayerVideoQualityAlt(mSelectedVideoQuality);

        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlayBackBean);

        return gtmBean;
    }
}
