/*
 * Sends a PopUp action in the HBOGO-Core category, unlike its Click siblings in HBOGO-Engagement,
 * with the label from AnalyticsLabels.chooseLanguageLabel(). Both beans are passed as given to
 * BaseDownloadEventAction.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsLabels;

public class DownloadPopUpEventAction extends BaseDownloadEventAction {
    public DownloadPopUpEventAction(ContentBean contentBean, DownloadTaskBean downloadTaskBean) {
        super(contentBean, downloadTaskBean);
    }

    @Override
    protected String getAction() {
        return "PopUp";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.chooseLanguageLabel();
    }
}
