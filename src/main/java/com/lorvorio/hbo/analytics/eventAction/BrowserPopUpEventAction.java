/*
 * Fixed onboarding event for skipping the browser pop-up; category and action are constants and
 * the label comes from AnalyticsLabels.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 浏览器弹窗分析
 *
 */
public class BrowserPopUpEventAction extends GtmEventAction {
    @Override
    protected String getCategory() {
        return "HBOGO-Onboarding";
    }

    @Override
    protected String getAction() {
        return "Skip";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.browseHboGoPopupLabel();
    }
}
