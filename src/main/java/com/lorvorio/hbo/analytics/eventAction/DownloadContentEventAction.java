/*
 * Shared base for download events that attach one piece of content to the report. The constructor
 * used decides whether a ContentBean or a DownloadTaskBean is kept, and the other field stays
 * null. buildGtmBean and getLabel both read whichever bean is set, and subclasses supply only the
 * action.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 用于下载页面Event
 */
public abstract class DownloadContentEventAction extends GtmEventAction {
    private ContentBean mContentBean;
    private DownloadTaskBean mDownloadTaskBean;

    public DownloadContentEventAction(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    public DownloadContentEventAction(DownloadTaskBean downloadTaskBean) {
        mDownloadTaskBean = downloadTaskBean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        if (mContentBean != null) AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        if (mDownloadTaskBean != null) AnalyticsPopulator.fillDownloadInfo(gtmBean, mDownloadTaskBean);
        return gtmBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        // The ContentBean takes priority when both are set; e.g. English title "Foo" and id "42"
        // give "Foo | 42". With neither bean set, the label is an empty string.
        if (mContentBean != null) return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        else if (mDownloadTaskBean != null) return mDownloadTaskBean.getEnglishTitle() + " | " + mDownloadTaskBean.getContentId();
        else return "";
    }
}
