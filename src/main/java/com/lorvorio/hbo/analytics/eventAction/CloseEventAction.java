/*
 * Core close event labelled by AnalyticsLabels.clickLabel from the given text. The two-argument
 * constructor also carries a search keyword for the bean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import android.text.TextUtils;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

/**
 * 关闭
 *
 */
public class CloseEventAction extends GtmEventAction {

    private String text;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String keyword;

    public CloseEventAction(String text) {
        this.text = text;
    }

    public CloseEventAction(String text, String keyword) {
        this.text = text;
        this.keyword = keyword;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "Close";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.clickLabel(text);
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        // TextUtils.isEmpty treats null and "" alike, so the keyword is set only when it has
        // characters; otherwise the base bean is returned untouched.
        if (!TextUtils.isEmpty(keyword)) {
            gtmBean.setSearchKeyword(keyword);
        }
        return gtmBean;
    }
}
