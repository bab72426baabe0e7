/*
 * Core navigation event from search: the label names the chosen category through
 * AnalyticsLabels.searchTypeLabel, and the keyword is carried in the payload.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

public class SearchNavigationEventAction extends GtmEventAction {
    private String mCategory;
    private String mKeyword;

    public SearchNavigationEventAction(String category, String keyword) {
        mCategory = category;
        mKeyword = keyword;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Navigation";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.searchTypeLabel(mCategory);
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = super.buildGtmBean();
        // Set on top of the inherited payload with no check, so a null or empty keyword is passed
        // on as is.
        bean.setSearchKeyword(mKeyword);
        return bean;
    }
}
