/*
 * Adds even spacing around RecyclerView items, using the scheme picked by layoutType. Linear lists
 * get space on the sides and bottom, plus top space on the first item only. Grids and staggered
 * grids split each gap between neighbouring columns so every column keeps the same width. The span
 * count is re-read from the layout manager on each call.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int space;
    private int headerCount;
    private boolean includeEdge;
    /**
     * 布局类型 <br>
     * 0 线性  <br>
     * 1 网格  <br>
     * 2 瀑布<br>
     */
    private int layoutType;

    /**
     * Defaults to no headers and spacing on the outer edges as well.
     */
    public SpaceItemDecoration(int space, int layoutType) {
        this(space,0,true,layoutType);
    }

    public SpaceItemDecoration(int space, int headerCount, boolean includeEdge, int layoutType) {
        this.space = space;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (layoutType){
            case 0://线性布局
                getLinearItemOffsets(outRect,view, parent, state);
                break;
            case 1://网格布局
                // layoutType must match the attached layout manager, because the cast fails
                // otherwise.
                spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
                getGridItemOffsets(outRect, view, parent, state);
                break;
            case 2://瀑布式
                spanCount = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getSpanCount();
                getGridItemOffsets(outRect,view, parent, state);
                break;
        }
    }


    /**
     * rect.left 左间距
     * rect.right 右间距
     * rect.bottom 底部间距
     * rect.top 顶部间距
     */
    private void getLinearItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildLayoutPosition(view) == 0)
            outRect.top = space;
        else
            outRect.top = 0;
    }

    private void getGridItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount; // item position
        // With headers, the item at adapter position 0 is treated as the header and gets no
        // spacing.
        if (headerCount != 0 && position == -headerCount){
            return; //header 位置不设置间距
        }
        // Staggered items take their column from the span index in their layout params. Grid items
        // use position modulo span count.
        int column = layoutType == 2
                ? ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
                : position % spanCount; // item column
        if (includeEdge) {
            // Each column's shares add up so that neighbours sit space apart and both outer edges
            // get space. Space 30 over 3 columns gives left/right of 30/10, 20/20 and 10/30.
            outRect.left = space - column * space / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * space / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = space;
            }
            outRect.bottom = space; // item bottom
        } else {
            // Without edges, the outer sides get 0 and each inner gap still totals space: 0/20,
            // 10/10 and 20/0 for the same numbers.
            outRect.left = column * space / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = space - (column + 1) * space / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = space; // item top
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
