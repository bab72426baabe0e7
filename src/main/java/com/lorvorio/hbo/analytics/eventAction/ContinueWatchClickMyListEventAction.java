/*
 * Engagement click event for the my-list action on a continue-watching item. The label is
 * "englishTitle | contentId", or empty when no content bean is given. The bean is built fresh with
 * default info, then gets content info and position data from the content's index bean when each
 * is present.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 点击CW Click My List
 *
 */
public class ContinueWatchClickMyListEventAction extends GtmEventAction {

    private ContentBean mContentBean;

    public ContinueWatchClickMyListEventAction(ContentBean contentBean) {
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
        // For content titled "Example" with id "42" the label is "Example | 42".
        if (mContentBean != null) {
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        } else {
            return "";
        }
    }

    /**
     * Returns the content bean's index data or null; unlike the content-click event there is no
     * override source here.
     */
    private IndexAnalyticsBean resolveIndexAnalyticsBean() {
        IndexAnalyticsBean indexAnalyticsBean = null;
        if (mContentBean != null) {
            indexAnalyticsBean = mContentBean.getIndexAnalyticsBean();
        }
        return indexAnalyticsBean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // Without content, content info is skipped entirely and the bean keeps only default info.
        if (mContentBean != null) {
            AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        }
        IndexAnalyticsBean indexAnalyticsBean = resolveIndexAnalyticsBean();
        if (indexAnalyticsBean != null) {
            String collectionName = indexAnalyticsBean.getCollectionName();
            String loc = indexAnalyticsBean.getLoc();
            int rowIndex = indexAnalyticsBean.getRowIndex();
            int colIndex = indexAnalyticsBean.getColIndex();
            gtmBean.setCollectionName(collectionName);
            gtmBean.setLoc(loc);
            // Uses the same "{row,col}" format as the content-click event, so row 2 and column 0
            // give "{2,0}".
            gtmBean.setTitleIndex("{" + rowIndex + "," + colIndex + "}");
        }
        return gtmBean;
    }
}
