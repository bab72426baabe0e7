/*
 * Onboarding event whose label reports skip or browse from the flag given at construction, sent
 * with the payload from the inherited buildGtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class SkipEventAction extends GtmEventAction {
    private boolean mIsSkip;

    public SkipEventAction(boolean isSkip) {
        mIsSkip = isSkip;
    }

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
        return AnalyticsLabels.skipOrBrowseLabel(mIsSkip);
    }
}
