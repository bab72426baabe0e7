/*
 * Sends a Navigation action in HBOGO-Core for a move between two positions. The previous and next
 * int values are passed unchanged to AnalyticsLabels.tabTransitionLabel to build the label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class MainNavigationEventAction extends GtmEventAction {
    private int mPrevious;
    private int mNext;

    public MainNavigationEventAction(int previous, int next){
        mPrevious = previous;
        mNext = next;
    }

    @Override
    protected String getAction() {
        return "Navigation";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.tabTransitionLabel(mPrevious, mNext);
    }
}
