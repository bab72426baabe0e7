/*
 * Sends a Click in HBOGO-Engagement for a content item. buildGtmBean layers the content details,
 * and then the item's IndexAnalyticsBean placement, over the default fields. Every step tolerates
 * a null ContentBean, which yields a default-only bean and an empty label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class MyListEventAction extends GtmEventAction {
    private String mCategory;
    private String mTitle;
    private ContentBean mContentBean;

    public MyListEventAction(String category, String title, ContentBean contentBean) {
        mCategory = category;
        mTitle = title;
        mContentBean = contentBean;
    }

    /**
     * Returns null when there is no content bean, so the caller needs only one null check.
     */
    private IndexAnalyticsBean getIndexAnalytics() {
        return mContentBean != null ? mContentBean.getIndexAnalyticsBean() : null;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        if (mContentBean != null)
            AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        // 填充IndexAnalytics
        IndexAnalyticsBean indexAnalyticsBean = getIndexAnalytics();
        // The placement overrides the collection name and loc. The index is always written, even
        // for zero: row 1, column 4 gives "{1,4}", and row 0 gives "{0,4}".
        if (indexAnalyticsBean != null) {
            String collectionName = indexAnalyticsBean.getCollectionName();
            String loc = indexAnalyticsBean.getLoc();
            int rowIndex = indexAnalyticsBean.getRowIndex();
            int colIndex = indexAnalyticsBean.getColIndex();
            gtmBean.setCollectionName(collectionName);
            gtmBean.setLoc(loc);
            gtmBean.setTitleIndex("{" + rowIndex + "," + colIndex + "}");
        }
        return gtmBean;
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
        // The same "English title | content id" format as the download events; e.g. "Foo | 42".
        if (mContentBean != null)
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        else
            return "";
    }
}
