/*
 * Reports a click on the parental-control popup's browse button as an engagement Click event with
 * a fixed label and no state.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class ParentControlPopUpBrowserEventAction extends GtmEventAction {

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
        return AnalyticsLabels.browseHboGoButtonLabel();
    }

}
