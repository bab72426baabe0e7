/*
 * Engagement click event for a collection's browse button. It records the location, the collection
 * name and the row position on a freshly built bean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Theme Browse Collection Button
 *
 */
public class ClickBrowseCollectionEventAction extends GtmEventAction {

    private String loc;
    private String collectionName;
    private int rowIndex;

    public ClickBrowseCollectionEventAction(String loc, String collectionName, int rowIndex) {
        this.loc = loc;
        this.collectionName = collectionName;
        // Stores the row as one-based, so a row index of 0 is kept as 1.
        this.rowIndex = rowIndex + 1;
    }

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
        return "Theme_Browse_Collection_Button";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // Writes the position as "{row,0}", with the column always 0; a row index of 2 passed in
        // becomes 3 and gives "{3,0}".
        gtmBean.setTitleIndex("{" + rowIndex + ",0}");
        gtmBean.setCollectionName(collectionName);
        gtmBean.setLoc(loc);
        return gtmBean;
    }
}
