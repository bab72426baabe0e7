/*
 * Engagement click event for removing an item from continue watching. The label names the title,
 * index and location, and the bean holds default and content info.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class ContinueWatchRemoveEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private int index;
    private String loc;

    public ContinueWatchRemoveEventAction(ContentBean contentBean, int index, String loc) {
        mContentBean = contentBean;
        this.index = index;
        this.loc = loc;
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
        // Title "Example", index 3 and location "home" give
        // "Label=CW,Title=Example,Remove=3,Loc=home"; the index is written as given, with no
        // shift.
        return "Label=CW,Title=" + mContentBean.getEnglishTitle() + ",Remove=" + index + ",Loc=" + loc;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        return gtmBean;
    }
}
