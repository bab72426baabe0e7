/*
 * Account deletion event in the engagement category. AnalyticsLabels.accountDeleteLabel builds its
 * label from the text given at construction, and the base bean builder is kept.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * Delete Account
 *
 */
public class DeleteAccountEventAction extends GtmEventAction {

    private String label;

    public DeleteAccountEventAction(String label) {
        this.label = label;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Account Delete";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.accountDeleteLabel(label);
    }
}
