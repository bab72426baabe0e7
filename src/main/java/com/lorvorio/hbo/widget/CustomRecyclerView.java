/*
 * A RecyclerView that intercepts a touch stream only when its default logic wants to and the
 * gesture moves more vertically than horizontally.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    private GestureDetector gestureDetector;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollDirectionListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Because && stops early, the detector sees only events that super chose to intercept; for
        // a move, the detector's answer comes from onScroll.
        return super.onInterceptTouchEvent(e) && gestureDetector.onTouchEvent(e);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollDirectionListener());
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float dx, float dy) {
            // True only for vertical-dominant steps: dx 3 and dy 10 returns true, while dx 10 and
            // dy 3 returns false.
            return Math.abs(dy) > Math.abs(dx);
        }
    }
}
