/*
 * Sends a Click in the HBOGO-Conversion category with the fixed label "Home_Subscribe_Now_Button".
 * Its buildGtmBean builds the same default-only bean that the base class produces.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 点击HomeFragment 中的Subcribe now 事件
 */
public class HomeSubscribeNowBtn extends GtmEventAction {
    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Conversion";
    }

    @Override
    protected String getLabel() {
        return "Home_Subscribe_Now_Button";
    }
}
