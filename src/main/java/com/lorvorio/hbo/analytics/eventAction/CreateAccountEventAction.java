/*
 * Fixed engagement click event for the create-account button; it holds no state and gets its label
 * from AnalyticsLabels.createAccountLabel.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * Create Account
 *
 */
public class CreateAccountEventAction extends GtmEventAction {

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
        return AnalyticsLabels.createAccountLabel();
    }
}
