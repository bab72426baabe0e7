/*
 * Conversion payment event for a successful winback purchase, labelled with the promotion id and
 * sent with the default info only.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 支付成功
 */
public class WinbackSuccessEventAction extends GtmEventAction {
    private String promotionID;

    public WinbackSuccessEventAction(String promotionID) {
        this.promotionID = promotionID;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Conversion";
    }

    @Override
    protected String getAction() {
        return "Payment";
    }

    @Override
    protected String getLabel() {
        // Promotion "P1" gives "success_P1".
        return "success_" + promotionID;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }
}
