/*
 * Builds an engagement analytics event for the player's recommendation rail in one of two modes,
 * chosen by which constructor is used. The content constructor yields a title label for a picked
 * recommendation. The playback constructor yields a rail open or close label and adds playback
 * details to the payload. YmalEventDispatcher reads the two getters to decide between sending at
 * once and debouncing.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayerYouMayAlsoLikeEventAction extends GtmEventAction {

    private PlayBackBean mPlayBackBean;
    private ContentBean mRecommendContent;
    private boolean mOpen;

    public PlayerYouMayAlsoLikeEventAction(ContentBean content) {
        this.mRecommendContent = content;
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
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // In content mode mPlayBackBean is never set, so it stays null here.
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlayBackBean);
        return gtmBean;
    }

    @Override
    protected String getLabel() {
        if (mRecommendContent != null) {
            ContentBean bean = mRecommendContent;
            return AnalyticsLabels.titleLocLabel(bean.getTitleInformation().getName(), "YMAL");
        } else {
            // Playback mode: mOpen true gives "Label=YMALRailOpen", false gives
            // "Label=YMALRailClose".
            return mOpen ? "Label=YMALRailOpen" : "Label=YMALRailClose";
        }
    }

    public ContentBean getRecommendContent() {
        return mRecommendContent;
    }

    public boolean ismOpen() {
        return mOpen;
    }

    public PlayerYouMayAlsoLikeEventAction(PlayBackBean playBackBean, boolean open) {
        this.mPlayBackBean = playBackBean;
        this.mOpen = open;
    }
}
