/*
 * Sends a PopUp action in the HBOGO-Core category, labelled by AnalyticsLabels.logoutLabel(), with
 * only the default GtmBean fields.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class LogoutPopUpEventAction extends GtmEventAction{
    @Override
    protected String getAction() {
        return "PopUp";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.logoutLabel();
    }
}
