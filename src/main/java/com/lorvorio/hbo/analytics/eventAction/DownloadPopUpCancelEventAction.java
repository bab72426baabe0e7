/*
 * Sends a Click event in HBOGO-Engagement labelled by AnalyticsLabels.chooseLanguageCancelLabel().
 * Both beans go to BaseDownloadEventAction, and the category and label here do not depend on them.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsLabels;

public class DownloadPopUpCancelEventAction extends BaseDownloadEventAction {
    public DownloadPopUpCancelEventAction(ContentBean contentBean, DownloadTaskBean downloadTaskBean) {
        super(contentBean, downloadTaskBean);
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.chooseLanguageCancelLabel();
    }
}
