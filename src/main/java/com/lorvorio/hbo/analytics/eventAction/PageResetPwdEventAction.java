/*
 * Reports a reset-password acquisition event whose label is returned exactly as passed in. The two
 * constants are ready-made labels in "Key=Value" form, for the change click and the reset step.
 */
package com.lorvorio.hbo.analytics.eventAction;

public class PageResetPwdEventAction extends GtmEventAction {

    public static final String CLICK_CHANGE = "Click=Change";
    public static final String STEP_RESET_PASSWORD = "Step=Reset Password";
    private String label;

    public PageResetPwdEventAction(String label) {
        this.label = label;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Acquisition";
    }

    @Override
    protected String getAction() {
        return "Reset Password";
    }

    @Override
    protected String getLabel() {
        return label;
    }

}
