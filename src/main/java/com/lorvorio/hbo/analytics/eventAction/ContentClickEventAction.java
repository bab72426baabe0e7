/*
 * Engagement click event for a content item, built from a content bean, a download task, or a
 * title and location with content. The label and the bean's content data pick their source in the
 * same order: a forced content bean set through setForceContentData, then the content bean, then
 * the download task. Position data comes from the index bean of the content or download, unless a
 * forced index bean is present. A static slot lets one instance be held and fetched later.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Theme Browse Collection Pop Up Buttons
 *
 */
public class ContentClickEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private DownloadTaskBean mDownloadTaskBean;
    private String mTitle;
    private String mLoc;

    /**
     * When set, this wins over mContentBean and mDownloadTaskBean in both the label and the bean's
     * content data.
     */
    private ContentBean mForceContentBean;
    private IndexAnalyticsBean forceIndexAnalyticsBean;

    public ContentClickEventAction(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    public ContentClickEventAction(DownloadTaskBean downloadTaskBean) {
        mDownloadTaskBean = downloadTaskBean;
    }

    public ContentClickEventAction(String title, String loc, ContentBean contentBean) {
        mTitle = title;
        mLoc = loc;
        mContentBean = contentBean;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getLabel() {
        resolveIndexAnalyticsBean();
        // The label is "englishTitle | contentId" from the first non-null source, so title
        // "Example" with id "123" gives "Example | 123"; with no source it is an empty string.
        if (mForceContentBean != null) {
            return mForceContentBean.getEnglishTitle() + " | " + mForceContentBean.getContentId();
        } else if (mContentBean != null) {
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        } else if (mDownloadTaskBean != null) {
            return mDownloadTaskBean.getEnglishTitle() + " | " + mDownloadTaskBean.getContentId();
        } else {
            return "";
        }
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // Only one source fills content data; download info is used only when neither content bean
        // is set.
        if (mForceContentBean != null) {
            AnalyticsPopulator.fillContentInfo(gtmBean, mForceContentBean);
        } else if (mContentBean != null) {
            AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        } else if (mDownloadTaskBean != null) {
            AnalyticsPopulator.fillDownloadInfo(gtmBean, mDownloadTaskBean);
        }

        // Position data does not follow the forced content bean: it comes from mContentBean first,
        // so a forced bean changes the label and content fields but not the position.
        IndexAnalyticsBean indexAnalyticsBean = resolveIndexAnalyticsBean();
        if (indexAnalyticsBean != null) {
            String collectionName = indexAnalyticsBean.getCollectionName();
            String loc = indexAnalyticsBean.getLoc();
            int rowIndex = indexAnalyticsBean.getRowIndex();
            int colIndex = indexAnalyticsBean.getColIndex();
            gtmBean.setCollectionName(collectionName);
            gtmBean.setLoc(loc);
            // Position is written as "{row,col}" with no index shift, so row 1 and column 4 give
            // "{1,4}".
            gtmBean.setTitleIndex("{" + rowIndex + "," + colIndex + "}");
        }

        return gtmBean;
    }

    /**
     * The content bean's index data wins over the download task's, a non-null forced index bean
     * overrides both, and the result is null when none is available.
     */
    private IndexAnalyticsBean resolveIndexAnalyticsBean() {
        IndexAnalyticsBean indexAnalyticsBean = null;
        if (mContentBean != null) {
            indexAnalyticsBean = mContentBean.getIndexAnalyticsBean();
        } else if (mDownloadTaskBean != null) {
            indexAnalyticsBean = mDownloadTaskBean.getIndexAnalyticsBean();
        }
        if (forceIndexAnalyticsBean != null) {
            indexAnalyticsBean = forceIndexAnalyticsBean;
        }
        return indexAnalyticsBean;
    }

    /**
     * Returns this so the call can be chained after the constructor, for example before hold().
     */
    public ContentClickEventAction setForceContentData(ContentBean contentBean) {
        mForceContentBean = contentBean;
        return this;
    }

    /**
     * Shared by all instances; hold() replaces any earlier held event, and
     * setHoldClickEventAction(null) clears it.
     */
    private static ContentClickEventAction holdEventAction;

    public void hold() {
        holdEventAction = this;
    }

    public static ContentClickEventAction getHoldClickEventAction() {
        return holdEventAction;
    }

    public static void setHoldClickEventAction(ContentClickEventAction eventAction) {
        holdEventAction = eventAction;
    }
}
