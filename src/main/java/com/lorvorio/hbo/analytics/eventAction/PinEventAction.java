/*
 * Reports a click on the enter-PIN button, labelled from the caller's action string. The GtmBean
 * carries default and content details for the stored content bean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PinEventAction extends GtmEventAction {

    private String mAction;
    private ContentBean mContentBean;

    public PinEventAction(String action, ContentBean contentBean) {
        mAction = action;
        mContentBean = contentBean;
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
        return AnalyticsLabels.enterPinButtonLabel(mAction);
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Creates a new GtmBean instead of calling the superclass, so only default info and
        // content info are set; the action string affects only the label.
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        return gtmBean;
    }

}
