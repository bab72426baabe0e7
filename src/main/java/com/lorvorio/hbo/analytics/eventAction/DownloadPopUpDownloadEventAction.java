/*
 * Sends a Click event in HBOGO-Engagement labelled by
 * AnalyticsLabels.chooseLanguageDownloadLabel(). The content and download-task beans are handed to
 * BaseDownloadEventAction, and this class reads neither of them.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsLabels;

public class DownloadPopUpDownloadEventAction extends BaseDownloadEventAction {
    public DownloadPopUpDownloadEventAction(ContentBean contentBean, DownloadTaskBean downloadTaskBean) {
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
        return AnalyticsLabels.chooseLanguageDownloadLabel();
    }
}
