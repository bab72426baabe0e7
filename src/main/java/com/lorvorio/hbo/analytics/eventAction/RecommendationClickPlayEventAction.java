/*
 * Reports a click or play on a recommended title, with where it happened and its row and column.
 * The constructor fixes the content, collection and position. setIsPlay can flip the flag before
 * sending, and that one flag drives both the action name and the location.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class RecommendationClickPlayEventAction extends GtmEventAction {
    private final ContentBean mContentBean;
    private final String mCollectionName;
    private boolean isPlay;
    private boolean isFromCollectionPage;
    //[x,y]  x为第几个row,y为row里的第几个
    private final int[] title_index = new int[2];

    public RecommendationClickPlayEventAction(ContentBean bean, String collection_name,
                                              int row_index, int column_index, boolean isPlay,
                                              boolean isFromCollectionPage) {
        this.mContentBean = bean;
        this.mCollectionName = collection_name;
        this.title_index[0] = row_index;
        this.title_index[1] = column_index;
        this.isPlay = isPlay;
        this.isFromCollectionPage = isFromCollectionPage;
    }

    public void setIsPlay(boolean b) {
        this.isPlay = b;
    }

    private String formatTitleIndex() {
        //{x,y}  x为第几个row,y为row里的第几个
        if (title_index[0] > 0 && title_index[1] > 0) {
            return "{" + title_index[0] +
                    "," +
                    title_index[1] + "}";
        }
        return "";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return isPlay ? "Play" : "Click";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        gtmBean.setCollectionName(mCollectionName);
        //detail_page, Home, Collection_CollectionName
        gtmBean.setLoc(isPlay ? "detail_page" : isFromCollectionPage ? "Collection_" + mCollectionName : "Home");
        gtmBean.setTitleIndex(formatTitleIndex());
        return gtmBean;
    }

    @Override
    protected String getLabel() {
        // mContentBean is dereferenced here, so this event needs a non-null bean.
        return "Title=" + mContentBean.getEnglishTitle();
    }

    public ContentBean getContentBean() {
        return mContentBean;
    }
}
