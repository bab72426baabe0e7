/*
 * Fixed engagement click event for clearing downloads; it holds no state and gets its label from
 * AnalyticsLabels.clearDownloadsLabel.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 清除下载
 *
 */
public class ClearDownloadsEventAction extends GtmEventAction {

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
        return AnalyticsLabels.clearDownloadsLabel();
    }
}
