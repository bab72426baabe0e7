/*
 * Row of dot indicators for a horizontally scrolling RecyclerView carousel. attachToRecyclerView
 * builds one dot per page and, once the list has laid out, adds a scroll listener. That listener
 * sums horizontal scroll distance into scrollOffset and, whenever scrolling is not being dragged,
 * turns the offset into a page index and selects the matching dot.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils2;

import hk.hbo.hbogo.R;

public class BannerDotLayout extends LinearLayout{
    private int dotSize = 6;      // dp
    private int dotMargin = 4;    // dp
    private RecyclerView recyclerView;
    /**
     * Running total of dx from onScrolled, in pixels; reset to 0 whenever the dots are rebuilt.
     */
    private int scrollOffset;

    public BannerDotLayout(Context context) {
        this(context, null);
    }

    public BannerDotLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the dots from scratch with the first one selected. dotSize and dotMargin are in dp
     * and converted here, so the setters only affect dots built afterwards.
     */
    private void addDots(int size) {
        scrollOffset = 0;
        removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            int imageSize = (int) DeviceUtils2.dpToPx(this.getContext(), dotSize);
            int imageMargin = (int) DeviceUtils2.dpToPx(getContext(), dotMargin);
            LinearLayout.LayoutParams lp = new LayoutParams(imageSize, imageSize);
            imageView.setImageResource(R.drawable.banner_dot_selector);

            if (i != 0) {
                lp.leftMargin = imageMargin;
            } else {
                imageView.setSelected(true);
            }

            addView(imageView, lp);
        }
    }

    /**
     * Selects the dot whose child index matches and deselects every other; an out-of-range
     * position leaves none selected.
     */
    private void setlectBannerDot(int selectPosition) {
        for (int i=0;i<getChildCount();++i) {
            View dotView = getChildAt(i);
            dotView.setSelected(selectPosition == i);
        }
    }

    /**
     * 绑定 RecyclerView
     *
     * @param target 轮播图
     * @param size   页数
     */
    public void attachToRecyclerView(final RecyclerView target, int size) {
        if (target.getLayoutManager() == null) {
            throw new RuntimeException("Need to set LayoutManager first.");
        }

        // Binds once. A later call only rebuilds the dots when the size differs.
        if (recyclerView != null) { // 已绑定
            if (size != getChildCount()) {
                addDots(size);
            }
            return;
        }

        recyclerView = target;
        addDots(size);

        // Posted so the item width is read after the RecyclerView has laid out its first child;
        // the width is captured once and not re-read later.
        target.post(new Runnable() {
            @Override
            public void run() {
                final int childWidth = target.getLayoutManager().getChildAt(0).getWidth();
                RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState != RecyclerView.SCROLL_STATE_DRAGGING // 非拖动时设置指示点
                                && childWidth != 0
                                && getChildCount() != 0) {
                            // Adding count*childWidth, a multiple of the count, leaves the
                            // remainder unchanged but keeps the sum non-negative for modest
                            // negative offsets. For example, offset 600, width 300 and 3 dots give
                            // (2 + 900) % 3 = 2.
                            int selectPosition = (scrollOffset/childWidth+getChildCount()*childWidth) % getChildCount();
                            setlectBannerDot(selectPosition);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollOffset += dx;
                    }
                };

                target.addOnScrollListener(onScrollListener);
            }
        });
    }

    public void setDotMargin(int margin) {
        dotMargin = margin;
    }

    public void setDotSize(int size) {
        dotSize = size;
    }

}
