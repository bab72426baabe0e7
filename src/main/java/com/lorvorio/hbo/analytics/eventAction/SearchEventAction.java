/*
 * Core search event whose label joins the keywords and result count through
 * AnalyticsLabels.searchResultLabel.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class SearchEventAction extends GtmEventAction {
    private String mKeywords;
    private int mResultCount;

    public SearchEventAction(String keywords, int resultCount) {
        mKeywords = keywords;
        mResultCount = resultCount;
    }

    @Override
    protected GtmBean buildGtmBean() {
        // The payload holds only the default info; the keywords travel in the label, not in the
        // search keyword field used by the other search events.
        GtmBean bean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(bean);
        return bean;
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
        return AnalyticsLabels.searchResultLabel(mKeywords, mResultCount);
    }
}
