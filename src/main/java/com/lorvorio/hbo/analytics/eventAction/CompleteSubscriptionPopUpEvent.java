/*
 * Core pop-up event for completing a subscription, labelled from the section passed in. The bean
 * holds default info only and is built fresh instead of through the base builder.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Complete Subscription Pop Up
 *
 */
public class CompleteSubscriptionPopUpEvent extends GtmEventAction {

    /**
     * Read only by the label builder; it adds nothing to the bean.
     */
    private String section;

    public CompleteSubscriptionPopUpEvent(String section) {
        this.section = section;
    }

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
        return AnalyticsLabels.homeCompleteSubscriptionLabel(section);
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }
}
