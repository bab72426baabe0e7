/*
 * Analytics event for a back press, labelled from the section and screen name. Each constructor
 * sets at most one of a content bean or a playback bean. buildGtmBean passes both to the
 * populator, so the one left unset is passed as null.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 返回按钮
 *
 */
public class BackEventAction extends GtmEventAction {

    /**
     * Section and screen name are combined by AnalyticsLabels.wrappedLabel to form the label.
     */
    private String mSection;
    private String mScreenName;

    private ContentBean mContentBean;
    private PlayBackBean mPlayBackBean;

    public BackEventAction(String section, String screenName) {
        mSection = section;
        mScreenName = screenName;
    }

    public BackEventAction(String section, String screenName, ContentBean contentBean) {
        mSection = section;
        mScreenName = screenName;
        mContentBean = contentBean;
    }

    public BackEventAction(String section, String screenName, PlayBackBean playBackBean) {
        mSection = section;
        mScreenName = screenName;
        mPlayBackBean = playBackBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Back";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.wrappedLabel(mSection, mScreenName);
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Starts from the base bean rather than a new one, so whatever the base builder sets stays
        // in place before content and playback data are added.
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlayBackBean);
        return gtmBean;
    }

}
