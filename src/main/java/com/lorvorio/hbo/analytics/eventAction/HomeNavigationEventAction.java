/*
 * Sends a Navigation action in HBOGO-Core. AnalyticsLabels.homeTypeLabel formats the subcategory
 * given at construction into the label, and only default fields are added.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class HomeNavigationEventAction extends GtmEventAction {
    private String mSubCategory;

    public HomeNavigationEventAction(String subCategory){
        mSubCategory = subCategory;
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
        return AnalyticsLabels.homeTypeLabel(mSubCategory);
    }
}
