/*
 * Records where an item sits: a location string, a collection name and a 1-based row and column.
 * One constructor takes row and column directly. The other derives them from a GridLayoutManager's
 * span count and the item's position.
 */
package com.lorvorio.hbo.bean.response;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.Serializable;

import app.util.DeviceUtils2;

public class IndexAnalyticsBean implements Serializable {

    private String mLoc;
    private String mCollectionName;
    private int mRowIndex, mColIndex;

    public IndexAnalyticsBean(String mLoc, String collectionName, int mRowIndex, int mColIndex) {
        this.mLoc = mLoc;
        mCollectionName = collectionName;
        this.mRowIndex = mRowIndex;
        this.mColIndex = mColIndex;
    }

    public int getColIndex() {
        return mColIndex;
    }

    public String getCollectionName() {
        return mCollectionName;
    }

    public String getLoc() {
        return mLoc;
    }

    public int getRowIndex() {
        return mRowIndex;
    }

    public void setColIndex(int mColIndex) {
        this.mColIndex = mColIndex;
    }

    public void setCollectionName(String mCollectionName) {
        this.mCollectionName = mCollectionName;
    }

    public void setLoc(String mLoc) {
        this.mLoc = mLoc;
    }

    public void setRowIndex(int mRowIndex) {
        this.mRowIndex = mRowIndex;
    }

    public IndexAnalyticsBean(String mLoc, String mCollectionName, GridLayoutManager layoutManager, int position) {
        int spanCount = layoutManager.getSpanCount();
        // fall back to a default column count when the span count is not set
        if (spanCount <= 0) spanCount = DeviceUtils2.isTablet() ? 8 : 3;
        this.mLoc = mLoc;
        this.mCollectionName = mCollectionName;
        // Position is 0-based while row and column are 1-based. Example: span count 3 and position
        // 7 give row 7 / 3 + 1 = 3 and column 7 % 3 + 1 = 2.
        this.mRowIndex = position / spanCount + 1;
        this.mColIndex = position % spanCount + 1;
    }


}
