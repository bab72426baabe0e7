/*
 * Reports a parental-control limit popup as a core PopUp event with a fixed label from
 * AnalyticsLabels, so it needs no state or arguments.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class ParentControlLimitPopupEventAction extends GtmEventAction {

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "PopUp";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.setParentalControlLabel();
    }

}
