/*
 * Conversion event for continuing past plan selection, tagging the inherited payload with the
 * remote-config variant and the chosen plan SKU.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

public class SelectPlanEventAction extends GtmEventAction {
    private String planSkuId;

    public SelectPlanEventAction(String planSkuId) {
        this.planSkuId = planSkuId;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Conversion";
    }

    @Override
    protected String getAction() {
        return "Continue";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.selectPlanContinueLabel();
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        //{variant_name}|{planSkuId}
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Variant "B" with SKU "monthly" gives "B|monthly"; Firebase Remote Config returns an
        // empty string for an unset key, which gives "|monthly".
        gtmBean.setAbTestType(remoteConfig.getString("variant_name") + "|" + planSkuId);
        return gtmBean;
    }
}
