/*
 * Abstract base for download-related analytics events. Subclasses supply category, action and
 * label, and this class adds content and download-task data to the bean made by the base builder.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 含有下载相关的GTM BEAN
 *
 */
public abstract class BaseDownloadEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private DownloadTaskBean mDownloadTaskBean;

    public BaseDownloadEventAction(ContentBean contentBean, DownloadTaskBean downloadTaskBean) {
        mContentBean = contentBean;
        mDownloadTaskBean = downloadTaskBean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Content info is applied before download info, so where both write the same field the
        // download values are the ones left on the bean.
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        AnalyticsPopulator.fillDownloadInfo(gtmBean, mDownloadTaskBean);
        return gtmBean;
    }
}
