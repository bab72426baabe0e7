/*
 * Conversion click event for the continue button of a winback offer, labelled with the promotion
 * id and sent with the default info only.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 点继续按钮
 */
public class WinbackClickContinueEventAction extends GtmEventAction {
    private String promotionID;

    public WinbackClickContinueEventAction(String promotionID) {
        this.promotionID = promotionID;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Conversion";
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getLabel() {
        // Promotion "P1" gives "step=Click,P1"; a null id is joined as the text "null".
        return "step=Click," + promotionID;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }
}
