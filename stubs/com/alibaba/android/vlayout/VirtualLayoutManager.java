// Stand-in for vlayout's com.alibaba.android.vlayout.VirtualLayoutManager (the served vlayout is
// built on android.support RecyclerView). A vertical GridLayoutManager whose span count is a common
// multiple of the sections' column counts: items of a GridLayoutHelper section take spanCount / n
// spans (n per row, with its gaps), every other item a full row.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.List;

public class VirtualLayoutManager extends GridLayoutManager {

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }

    private DelegateAdapter adapter;
    private int offsetToStart;

    private final RecyclerView.ItemDecoration gaps = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            GridLayoutHelper grid = gridAt(position);
            if (grid == null) return;
            // Column gaps are shared out so that every column keeps the same width.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int start = lp.getSpanIndex(), end = start + lp.getSpanSize();
            outRect.left = grid.getHGap() * start / getSpanCount();
            outRect.right = grid.getHGap() - grid.getHGap() * end / getSpanCount();
            // Rows after the section's first one get the row gap above them.
            outRect.top = adapter.findOffsetPosition(position) >= grid.getSpanCount() ? grid.getVGap() : 0;
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1, VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                GridLayoutHelper grid = gridAt(position);
                if (grid == null) return getSpanCount();
                int columns = grid.getSpanCount();
                int count = adapter.findAdapterByPosition(position).second.getItemCount();
                int rest = count % columns;
                if (grid.isAutoExpand() && rest != 0 && adapter.findOffsetPosition(position) >= count - rest) {
                    return getSpanCount() / rest;
                }
                return getSpanCount() / columns;
            }
        });
    }

    void setDelegateAdapter(DelegateAdapter adapter) {
        this.adapter = adapter;
    }

    /** Sets the span count to a common multiple of every grid's columns (and row lengths when it auto-expands). */
    void setLayoutHelpers(List<LayoutHelper> helpers) {
        int spans = 1;
        for (LayoutHelper helper : helpers) {
            if (helper instanceof GridLayoutHelper) {
                GridLayoutHelper grid = (GridLayoutHelper) helper;
                for (int n = grid.isAutoExpand() ? 1 : grid.getSpanCount(); n <= grid.getSpanCount(); n++) {
                    spans = lcm(spans, n);
                }
            }
        }
        setSpanCount(spans);
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    private GridLayoutHelper gridAt(int position) {
        if (adapter == null || position == RecyclerView.NO_POSITION) return null;
        LayoutHelper helper = adapter.findLayoutHelperByPosition(position);
        return helper instanceof GridLayoutHelper ? (GridLayoutHelper) helper : null;
    }

    /** How far the list is scrolled from its top, in pixels. */
    public int getOffsetToStart() {
        return offsetToStart;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        offsetToStart += scrolled;
        syncOffsetToStart();
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        syncOffsetToStart();
    }

    // While the first item is on screen the offset is read exactly; otherwise it is the sum of scrolls.
    private void syncOffsetToStart() {
        View first = findViewByPosition(0);
        if (first != null) offsetToStart = getPaddingTop() - getDecoratedTop(first);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(gaps);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(gaps);
    }
}
