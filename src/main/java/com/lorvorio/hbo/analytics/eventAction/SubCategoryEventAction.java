/*
 * Core navigation event between sub-categories; the label pairs the title with the current and
 * destination values through AnalyticsLabels.typePairLabel, and the payload comes from the
 * inherited buildGtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class SubCategoryEventAction extends GtmEventAction {
    private String title;
    private String current;
    private String dest;

    public SubCategoryEventAction(String title, String current, String dest) {
        this.title = title;
        this.current = current;
        this.dest = dest;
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
        return AnalyticsLabels.typePairLabel(title, current, dest);
    }
}
