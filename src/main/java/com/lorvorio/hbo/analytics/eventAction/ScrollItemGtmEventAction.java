/*
 * Impression event for a content item shown in a row, carrying a pipe-separated label plus the
 * item's location, collection and grid position. One constructor builds the label from a
 * ContentBean, the other from caller text with an optional service id. Both store the rest the
 * same way.
 */
package com.lorvorio.hbo.analytics.eventAction;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class ScrollItemGtmEventAction extends GtmEventAction {
    private final String mLoc;
    private final String mCollectionName;
    private final int mRowIndex;
    private final int mColIndex;
    //ContentTitle | ContentId | ServiceId
    private String mLabel;

    public ScrollItemGtmEventAction(ContentBean bean, String loc, String collection_name,
                                    int rowIndex, int colIndex) {
        // Title "Dune" with id 123 gives "Dune | 123"; no service part is added on this path.
        mLabel = bean.getEnglishTitle() + " | " +
                bean.getContentId();
        mLoc = loc;
        mCollectionName = collection_name;
        mRowIndex = rowIndex;
        mColIndex = colIndex;
    }

    /**
     * @param label   标签
     * @param service ServiceId
     * @param loc     位置
     */
    public ScrollItemGtmEventAction(String label, String service, String loc, String collection_name,
                                    int row_index, int col_index) {
        mLabel = label;
        // A null or empty service leaves the label as given, so no trailing separator appears.
        if(!TextUtils.isEmpty(service)){
            mLabel = mLabel + " | " + service;
        }
        mLoc = loc;
        mCollectionName = collection_name;
        mRowIndex = row_index;
        mColIndex = col_index;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Impression";
    }

    @Override
    protected String getAction() {
        return "Content_Impression";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = new GtmBean();
        bean.setCollectionName(mCollectionName);
        bean.setLoc(mLoc);
        // Indexes are written as given, zeros included: row 0, column 4 gives "{0,4}", unlike
        // RecommendationClickPlayEventAction, which drops zeros.
        bean.setTitleIndex("{" + mRowIndex + "," + mColIndex + "}");
        AnalyticsPopulator.fillDefaultInfo(bean);
        return bean;
    }

    @Override
    protected String getLabel() {
        return mLabel;
    }
}
