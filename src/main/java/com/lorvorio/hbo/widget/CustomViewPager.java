/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true) is called.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes.
     */
    private boolean scanScrollEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, both touch hooks return false without calling super, so the pager
        // neither intercepts nor handles swipes.
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScrollEnabled = scanScroll;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
