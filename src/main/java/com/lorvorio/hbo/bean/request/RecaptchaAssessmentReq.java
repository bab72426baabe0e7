/*
 * Bean holding a token, a site key and an expected action for an assessment request; it can be
 * filled field by field or in one step through build.
 */
package com.lorvorio.hbo.bean.request;

public class RecaptchaAssessmentReq {

    private String token;
    /**
     * The field is named site_key while its accessors use SiteKey, so accessor-based and
     * field-based mappers see different names.
     */
    private String site_key;
    private String expectedAction;

    public static RecaptchaAssessmentReq build(String token, String siteKey, String expectedAction) {
        RecaptchaAssessmentReq req = new RecaptchaAssessmentReq();
        req.setToken(token);
        req.setSiteKey(siteKey);
        req.setExpectedAction(expectedAction);
        return req;
    }

    public String getExpectedAction() {
        return expectedAction;
    }

    public String getSiteKey() {
        return site_key;
    }

    public String getToken() {
        return token;
    }

    public void setExpectedAction(String expectedAction) {
        this.expectedAction = expectedAction;
    }

    public void setSiteKey(String site_key) {
        this.site_key = site_key;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
