/*
 * Reports a sign-in acquisition event with a label used exactly as given. The register and
 * forgot-password events instead wrap their text with AnalyticsLabels.clickLabel.
 */
package com.lorvorio.hbo.analytics.eventAction;

public class PageSignInEventAction extends GtmEventAction {
    /**
     * Ready-made labels in "Step=..." or "Click=..." form, for callers to pass to the constructor.
     */
    public static final String STEP_SIGN_IN = "Step=SignIn";
    public static final String PAGE_CLICK_ON_SIGNIN_WITH_LOCAL_OPERATOR = "Step=SignIn Step-SingIn with Local Operator for the first time?";
    public static final String PAGE_CLICK_ON_SIGN_IN = "Click=SignIn";
    public static final String PAGE_CLICK_ON_FORGET_PASSWORD = "Step=SignIn Step-Forgot Password";


    private String label;

    public PageSignInEventAction(String label) {
        this.label = label;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Acquisition";
    }

    @Override
    protected String getAction() {
        return "SignIn";
    }

    @Override
    protected String getLabel() {
        return label;
    }

}
