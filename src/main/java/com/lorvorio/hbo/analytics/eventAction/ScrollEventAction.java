/*
 * Engagement scroll event, labelled by the depth given at construction through
 * AnalyticsLabels.depthLabel, with the payload from the inherited buildGtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class ScrollEventAction extends GtmEventAction {

    private int mDepth;

    public ScrollEventAction(int depth) {
        mDepth = depth;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Scroll";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.depthLabel(mDepth);
    }
}
