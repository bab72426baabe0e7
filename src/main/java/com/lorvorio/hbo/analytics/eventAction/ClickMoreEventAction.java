/*
 * Engagement click event for a "more" control; AnalyticsLabels.moreTextLabel builds its label from
 * the text given at construction, and no extra bean data is added.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 点击More
 *
 */
public class ClickMoreEventAction extends GtmEventAction {

    private String mText;

    public ClickMoreEventAction(String text) {
        mText = text;
    }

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
        return AnalyticsLabels.moreTextLabel(mText);
    }
}
