/*
 * Reports an option toggle on a screen as an engagement event. AnalyticsLabels.toggleLabel builds
 * the label from the screen name, the option and the new state.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class OptionEventAction extends GtmEventAction {

    private String mOption;
    /**
     * New state passed as "on": true when the option was switched on.
     */
    private boolean mBoolean;
    private String mScreenName;

    public OptionEventAction(String screenName,String option, boolean on) {
        mOption = option;
        mBoolean = on;
        mScreenName = screenName;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Toggle";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.toggleLabel(mScreenName, mOption, mBoolean);
    }

}
