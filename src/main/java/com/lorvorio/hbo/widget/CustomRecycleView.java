/*
 * A RecyclerView that intercepts a touch only when RecyclerView's own logic would intercept it and
 * a gesture detector reports a mostly vertical scroll, leaving other touches to child views.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecycleView extends RecyclerView {

    private GestureDetector gestureDetector;

    public CustomRecycleView(@NonNull Context context) {
        super(context);
        gestureDetector = new GestureDetector(new VerticalScrollListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Interception needs both answers to be true; because of the short-circuit, the detector
        // sees an event only when the superclass would already intercept it.
        return super.onInterceptTouchEvent(e) && gestureDetector.onTouchEvent(e);
    }

    public CustomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new VerticalScrollListener());
    }

    // Only lets the touch be intercepted when the scroll is mostly vertical.
    class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the two distances are compared; for example, distanceY -12 and distanceX 5
            // gives 12 > 5, so the scroll counts as vertical, while equal magnitudes return false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
