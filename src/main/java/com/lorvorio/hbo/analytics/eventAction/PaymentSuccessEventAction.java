/*
 * Reports a successful payment as a conversion event. It tags the event with the current
 * remote-config variant and the plan SKU id passed to the constructor.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

public class PaymentSuccessEventAction extends GtmEventAction {

    private String planSkuId;

    public PaymentSuccessEventAction(String psid) {
        planSkuId = psid;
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
        return AnalyticsLabels.successLabel();
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = super.buildGtmBean();
        // Reads "variant_name" from Firebase Remote Config each time the bean is built and joins
        // it to the plan id with "|", e.g. variant "B" and plan "sku1" give "B|sku1".
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        String variantName = config.getString("variant_name");
        bean.setAbTestType(variantName + "|" + planSkuId);
        return bean;
    }
}
