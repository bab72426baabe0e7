package listener;

import android.view.MotionEvent;

/**
 * Sees every touch event MainActivity dispatches; the return value is not used.
 */
public interface StatusBarAware {
    boolean onTouchEvent(MotionEvent event);
}
