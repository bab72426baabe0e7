/*
 * Core search event for a search with no results: a fixed label, with the keyword added to the
 * inherited payload.
 */
package com.lorvorio.hbo.analytics.eventAction;

import android.text.TextUtils;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

public class SearchNoResultEventAction extends GtmEventAction {
    private String mKeyword;

    public SearchNoResultEventAction(String keyword) {
        mKeyword = keyword;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Search";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.noResultType();
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = super.buildGtmBean();
        // Unlike SearchNavigationEventAction, a null or empty keyword is skipped, leaving the
        // field as the inherited payload set it.
        if (!TextUtils.isEmpty(mKeyword))
            bean.setSearchKeyword(mKeyword);
        return bean;
    }
}
