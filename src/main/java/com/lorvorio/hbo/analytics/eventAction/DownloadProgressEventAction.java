/*
 * Reports download progress milestones for one DownloadTaskBean. The task's details are added to
 * the default GtmBean, and the label names the furthest milestone reached. The task must be
 * non-null, because both buildGtmBean and getLabel read it.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class DownloadProgressEventAction extends GtmEventAction{
    protected DownloadTaskBean mDownloadTaskBean;

    public DownloadProgressEventAction(DownloadTaskBean downloadTaskBean) {
        mDownloadTaskBean = downloadTaskBean;
    }


    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillDownloadInfo(gtmBean, mDownloadTaskBean);
        return gtmBean;
    }

    @Override
    protected String getAction() {
        return "Download";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    /**
     * Checks run from the most complete milestone to the least, so the first match wins. For
     * example, a task with the 50 and 25 flags set but not the 75 flag reports
     * "DownloadProgress=50", and one with no flags reports "StartDownload".
     */
    @Override
    protected String getLabel() {
        // status 4: download finished
        if (mDownloadTaskBean.getStatus() == 4){
            return "DownloadProgress=100";
        } else if (mDownloadTaskBean.getComplete75percent())
            return "DownloadProgress=75";
        else if (mDownloadTaskBean.getComplete50percent())
            return "DownloadProgress=50";
        else if (mDownloadTaskBean.getComplete25percent())
            return "DownloadProgress=25";
        else return "StartDownload";
    }
}
