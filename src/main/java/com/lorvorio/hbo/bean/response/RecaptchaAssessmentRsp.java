/*
 * Holds a risk assessment result split into three static nested beans, one each for the submitted
 * event, the risk analysis and the token's properties, plus the assessment's name. Every member is
 * a plain field with a getter and setter. No method checks or combines values, so callers read
 * each section themselves and must null-check it. Flags and the score use boxed types, so an
 * absent value stays null rather than becoming false or 0.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;

public class RecaptchaAssessmentRsp {

    /**
     * Each section is null until set, since nothing here creates one.
     */
    private EventBean event;
    private String name;
    private RiskAnalysisBean riskAnalysis;
    private TokenPropertiesBean tokenProperties;

    public EventBean getEvent() {
        return event;
    }

    public String getName() {
        return name;
    }

    public RiskAnalysisBean getRiskAnalysis() {
        return riskAnalysis;
    }

    public TokenPropertiesBean getTokenProperties() {
        return tokenProperties;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRiskAnalysis(RiskAnalysisBean riskAnalysis) {
        this.riskAnalysis = riskAnalysis;
    }

    public void setTokenProperties(TokenPropertiesBean tokenProperties) {
        this.tokenProperties = tokenProperties;
    }

    /**
     * Static, so it can be created without an outer RecaptchaAssessmentRsp instance.
     */
    public static class EventBean {

        private String expectedAction;
        /**
         * The Boolean wrappers have three states: true, false, or null when the value was never
         * set.
         */
        private Boolean express;
        private Boolean firewallPolicyEvaluation;
        private String hashedAccountId;
        /**
         * A wildcard list: callers can read its elements only as Object and cannot add anything
         * but null through this type.
         */
        private List<?> headers;
        private String ja3;
        private String requestedUri;
        private String siteKey;
        /**
         * The getters return the stored String and list references as they are; nothing here masks
         * or copies them.
         */
        private String token;
        private String userAgent;
        private String userIpAddress;
        private Boolean wafTokenAssessment;

        public String getExpectedAction() {
            return expectedAction;
        }

        public Boolean getExpress() {
            return express;
        }

        public Boolean getFirewallPolicyEvaluation() {
            return firewallPolicyEvaluation;
        }

        public String getHashedAccountId() {
            return hashedAccountId;
        }

        public List<?> getHeaders() {
            return headers;
        }

        public String getJa3() {
            return ja3;
        }

        public String getRequestedUri() {
            return requestedUri;
        }

        public String getSiteKey() {
            return siteKey;
        }

        public String getToken() {
            return token;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getUserIpAddress() {
            return userIpAddress;
        }

        public Boolean getWafTokenAssessment() {
            return wafTokenAssessment;
        }

        public void setExpectedAction(String expectedAction) {
            this.expectedAction = expectedAction;
        }

        public void setExpress(Boolean express) {
            this.express = express;
        }

        public void setFirewallPolicyEvaluation(Boolean firewallPolicyEvaluation) {
            this.firewallPolicyEvaluation = firewallPolicyEvaluation;
        }

        public void setHashedAccountId(String hashedAccountId) {
            this.hashedAccountId = hashedAccountId;
        }

        public void setHeaders(List<?> headers) {
            this.headers = headers;
        }

        public void setJa3(String ja3) {
            this.ja3 = ja3;
        }

        public void setRequestedUri(String requestedUri) {
            this.requestedUri = requestedUri;
        }

        public void setSiteKey(String siteKey) {
            this.siteKey = siteKey;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setUserIpAddress(String userIpAddress) {
            this.userIpAddress = userIpAddress;
        }

        public void setWafTokenAssessment(Boolean wafTokenAssessment) {
            this.wafTokenAssessment = wafTokenAssessment;
        }
    }

    /**
     * Static nested like EventBean; it holds the verdict reason lists and the score.
     */
    public static class RiskAnalysisBean {

        /**
         * Both reason lists are wildcard-typed, so elements come out as Object and need a cast to
         * use.
         */
        private List<?> extendedVerdictReasons;
        private List<?> reasons;
        /**
         * Integer rather than int, so a missing score is null, and unboxing it into an int throws
         * NullPointerException.
         */
        private Integer score;

        public List<?> getExtendedVerdictReasons() {
            return extendedVerdictReasons;
        }

        public List<?> getReasons() {
            return reasons;
        }

        public Integer getScore() {
            return score;
        }

        public void setExtendedVerdictReasons(List<?> extendedVerdictReasons) {
            this.extendedVerdictReasons = extendedVerdictReasons;
        }

        public void setReasons(List<?> reasons) {
            this.reasons = reasons;
        }

        public void setScore(Integer score) {
            this.score = score;
        }
    }

    public static class TokenPropertiesBean {

        private String action;
        /**
         * androidPackageName and iosBundleId are stored side by side; this class does not compare
         * either against the running app.
         */
        private String androidPackageName;
        private String createTime;
        private String hostname;
        /**
         * A raw String; no mapping to a fixed set of values happens here.
         */
        private String invalidReason;
        private String iosBundleId;
        /**
         * Tri-state like the event flags: check it for null before using it in an if, which would
         * unbox it.
         */
        private Boolean valid;

        public String getAction() {
            return action;
        }

        public String getAndroidPackageName() {
            return androidPackageName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHostname() {
            return hostname;
        }

        public String getInvalidReason() {
            return invalidReason;
        }

        public String getIosBundleId() {
            return iosBundleId;
        }

        public Boolean getValid() {
            return valid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAndroidPackageName(String androidPackageName) {
            this.androidPackageName = androidPackageName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public void setInvalidReason(String invalidReason) {
            this.invalidReason = invalidReason;
        }

        public void setIosBundleId(String iosBundleId) {
            this.iosBundleId = iosBundleId;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }
    }
}
