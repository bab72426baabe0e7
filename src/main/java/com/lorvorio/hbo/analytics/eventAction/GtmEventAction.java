/*
 * Base of every event action here. sendEvents evaluates category, action, label and then
 * buildGtmBean, in that order, and hands all four to GtmAnalytics.logGtmEvent. Subclasses override
 * buildGtmBean to add fields.
 */
package com.lorvorio.hbo.analytics.eventAction;

import java.io.Serializable;

import analytics.AnalyticsPopulator;
import analytics.GtmAnalytics;
import analytics.GtmBean;

public abstract class GtmEventAction implements Serializable {

    public void sendEvents(){
        GtmAnalytics.logGtmEvent(getCategory(), getAction(), getLabel(), buildGtmBean());
    }

    protected abstract String getAction();
    protected abstract String getCategory();
    protected abstract String getLabel();

    protected GtmBean buildGtmBean(){
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }
}
