/*
 * Sends a Click in HBOGO-Engagement whose label AnalyticsLabels.moreMyListDoneLabel builds from a
 * section string and an action string. The stored action is separate from getAction, which always
 * returns "Click".
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class MyListEditDoneEventAction extends GtmEventAction {
    private String mSection;
    private String mAction;

    public MyListEditDoneEventAction(String section, String action) {
        mSection = section;
        mAction = action;
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.moreMyListDoneLabel(mSection, mAction);
    }
}
