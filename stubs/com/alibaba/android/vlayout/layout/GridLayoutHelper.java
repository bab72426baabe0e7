// Stand-in for vlayout's com.alibaba.android.vlayout.layout.GridLayoutHelper: items spanCount per
// row, hGap between columns and vGap between rows (applied by VirtualLayoutManager). With autoExpand
// the items of an incomplete last row share its whole width.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int spanCount;
    private int vGap;
    private int hGap;
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getVGap() {
        return vGap;
    }

    public int getHGap() {
        return hGap;
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }
}
