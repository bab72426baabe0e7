/*
 * Engagement click event for opening the user's list, labelled by AnalyticsLabels.myListTextLabel
 * from the section passed in; it keeps the base bean builder.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 点击我的列表
 *
 */
public class ClickMyListEventAction extends GtmEventAction {

    private String mSection;

    public ClickMyListEventAction(String section) {
        mSection = section;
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
        return AnalyticsLabels.myListTextLabel(mSection);
    }
}
