/*
 * Describes a next-episode play event as a category, action and label, plus a GtmBean filled from
 * one of three source beans. Each constructor sets only one field. buildGtmBean and getLabel test
 * the fields in the same order (content, playback, download) and use the first non-null one. With
 * a null argument no source details are added and the label is empty.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class NextEpisodeClickEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private PlayBackBean mPlaybackBean;
    private DownloadTaskBean mDownloadTaskBean;

    public NextEpisodeClickEventAction(ContentBean bean){
        mContentBean = bean;
    }

    public NextEpisodeClickEventAction(PlayBackBean bean){
        mPlaybackBean = bean;
    }

    public NextEpisodeClickEventAction(DownloadTaskBean bean) {
        mDownloadTaskBean = bean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Starts from the superclass's bean and adds source details to it, unlike the subclasses
        // that create a new GtmBean.
        GtmBean gtmBean = super.buildGtmBean();

        if(null != mContentBean){
            AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        }else if(null != mPlaybackBean){
            AnalyticsPopulator.fillPlayBackInfo(gtmBean, mPlaybackBean);
        } else if (null != mDownloadTaskBean) {
            AnalyticsPopulator.fillDownloadInfo(gtmBean, mDownloadTaskBean);
        }

        return gtmBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "NextEpisodePlay";
    }

    @Override
    protected String getLabel() {
        // The label joins a title and content id with " | ", e.g. title "Pilot" and id "123" give
        // "Pilot | 123"; the playback branch uses the default subtitle instead of a title.
        if(null != mContentBean){
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        }else if(null != mPlaybackBean){
            return mPlaybackBean.getDefaultSubTitle() + " | " + mPlaybackBean.getContentId();
        } else if (null != mDownloadTaskBean) {
            return mDownloadTaskBean.getEnglishTitle() + " | " + mDownloadTaskBean.getContentId();
        }
        return "";
    }

}
