/*
 * Engagement click event for a "more" element, labelled by AnalyticsLabels.moreLabel from the
 * title and subtitle stored at construction.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 点击More Elements
 *
 */
public class ClickMoreElementsEventAction extends GtmEventAction {

    /**
     * Both values are passed to the label builder without any null check.
     */
    private String mTitle;
    private String mSubTitle;

    public ClickMoreElementsEventAction(String title, String subtitle) {
        mTitle = title;
        mSubTitle = subtitle;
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
        return AnalyticsLabels.moreLabel(mTitle, mSubTitle);
    }
}
