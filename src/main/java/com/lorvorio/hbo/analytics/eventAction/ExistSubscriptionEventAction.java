/*
 * Sends a SignUp action in HBOGO-Engagement with the label from
 * AnalyticsLabels.existingSubscriptionLabel(). It sets no fields beyond the default GtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * Sign up in the sign up/sign in/else page
 */
public class ExistSubscriptionEventAction extends GtmEventAction{
    @Override
    protected String getAction() {
        return "SignUp";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.existingSubscriptionLabel();
    }
}
