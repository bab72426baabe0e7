/*
 * Reports a play as an engagement Play event built from one of three sources, each set by its own
 * constructor: a content bean with play details, a playback bean, or a download task. getLabel and
 * buildGtmBean check the sources in the same order, and a playback bean given through
 * setForcePlaybackData beats all of them. Collection, location and row/column come from
 * resolveIndexAnalyticsBean, which a bean from setForceIndexAnalyticsBean overrides. One instance
 * can be parked in a static slot through hold and read back later.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayEventAction extends GtmEventAction {

    private PlayDetailsBean mPlayDetailsBean;
    private ContentBean mContentBean;
    private PlayBackBean mPlayBackBean;
    private String mLocation;
    private DownloadTaskBean mDownloadTaskBean;
    // Takes precedence over the other beans when filling the event data.
    private PlayBackBean mForcePlayBackBean;

    // Takes precedence over the index analytics data of the beans.
    private IndexAnalyticsBean forceIndexAnalyticsBean;

    /**
     * A single static slot shared by every caller. hold or setHoldPlayEventAction replaces the
     * previous instance, null clears it, and the getter returns null until one is set.
     */
    private static PlayEventAction holdPlayEventAction;

    public static PlayEventAction getHoldPlayEventAction() {
        return holdPlayEventAction;
    }

    public static void setHoldPlayEventAction(PlayEventAction holdPlayEventAction) {
        PlayEventAction.holdPlayEventAction = holdPlayEventAction;
    }

    public PlayEventAction(ContentBean contentBean, PlayDetailsBean playDetailsBean, String location) {
        super();
        mContentBean = contentBean;
        mPlayDetailsBean = playDetailsBean;
        mLocation = location;
    }

    public PlayEventAction(PlayBackBean playBackBean, String location) {
        super();
        mPlayBackBean = playBackBean;
        mLocation = location;
    }

    public PlayEventAction(DownloadTaskBean bean, String location) {
        super();
        mDownloadTaskBean = bean;
        mLocation = location;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Play";
    }

    @Override
    protected String getLabel() {
        // When index data exists, getLabel also overwrites mLocation with its collection name as a
        // side effect.
        IndexAnalyticsBean indexAnalyticsBean = resolveIndexAnalyticsBean();
        mLocation = indexAnalyticsBean != null ? indexAnalyticsBean.getCollectionName() : mLocation;

        if (mForcePlayBackBean != null) {
            return mForcePlayBackBean.getTitle() + " | " + mForcePlayBackBean.getContentId();
        } else if (mContentBean != null && mPlayDetailsBean != null) {
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        } else if (mPlayBackBean != null) {
            return mPlayBackBean.getTitle() + " | " + mPlayBackBean.getContentId();
        } else if (mDownloadTaskBean != null) {
            return mDownloadTaskBean.getEnglishTitle() + " | " + mDownloadTaskBean.getContentId();
        } else {
            return "";
        }
    }


    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = new GtmBean();
        // Default info goes in first, then the details of at most one source. With no source set,
        // only the defaults remain.
        AnalyticsPopulator.fillDefaultInfo(bean);

        if (mForcePlayBackBean != null) {
            AnalyticsPopulator.fillPlayBackInfo(bean, mForcePlayBackBean);
        } else if (mContentBean != null && mPlayDetailsBean != null) {
            AnalyticsPopulator.fillPlayDetailsInfo(bean, mContentBean, mPlayDetailsBean);
        } else if (mPlayBackBean != null) {
            AnalyticsPopulator.fillPlayBackInfo(bean, mPlayBackBean);
        } else if (mDownloadTaskBean != null) {
            AnalyticsPopulator.fillDownloadInfo(bean, mDownloadTaskBean);
        }


        IndexAnalyticsBean indexAnalyticsBean = resolveIndexAnalyticsBean();

        if (indexAnalyticsBean != null) {
            String collectionName = indexAnalyticsBean.getCollectionName();
            String loc = indexAnalyticsBean.getLoc();
            int rowIndex = indexAnalyticsBean.getRowIndex();
            int colIndex = indexAnalyticsBean.getColIndex();
            bean.setCollectionName(collectionName);
            bean.setLoc(loc);
            // The title index is written as "{row,col}", e.g. row 2 and column 5 give "{2,5}".
            bean.setTitleIndex("{" + rowIndex + "," + colIndex + "}");
        }
        return bean;
    }

    private IndexAnalyticsBean resolveIndexAnalyticsBean() {
        IndexAnalyticsBean indexAnalyticsBean = null;
        // Same source order as getLabel and buildGtmBean, but mForcePlayBackBean is not consulted
        // here. A forced playback bean therefore still uses the original source's index data.
        if (mContentBean != null && mPlayDetailsBean != null) {
            indexAnalyticsBean = mContentBean.getIndexAnalyticsBean();
        } else if (mPlayBackBean != null) {
            indexAnalyticsBean = mPlayBackBean.getIndexAnalyticsBean();
        } else if (mDownloadTaskBean != null) {
            indexAnalyticsBean = mDownloadTaskBean.getIndexAnalyticsBean();
        }

        // A forced index bean wins even when the source bean has its own.
        if (forceIndexAnalyticsBean != null) {
            indexAnalyticsBean = forceIndexAnalyticsBean;
        }
        return indexAnalyticsBean;
    }

    /**
     * Stores this instance in the shared static slot, replacing any earlier one.
     */
    public void hold() {
        holdPlayEventAction = this;
    }


    public void setForceIndexAnalyticsBean(IndexAnalyticsBean indexAnalyticsBean) {
        forceIndexAnalyticsBean = indexAnalyticsBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor, e.g. new PlayEventAction(bean,
     * loc).setForcePlaybackData(other).
     */
    public PlayEventAction setForcePlaybackData(PlayBackBean playBackBean) {
        mForcePlayBackBean = playBackBean;
        return this;
    }

}
