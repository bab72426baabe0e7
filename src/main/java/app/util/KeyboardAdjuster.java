/*
 * Resizes the activity's root content view to the part of the window left visible, so an on-screen
 * keyboard shrinks the layout instead of covering it. The constructor registers a global layout
 * listener that re-measures on every layout pass, but nothing changes until setEnabled(true). The
 * last handled visible height is cached, so passes with an unchanged height do no work.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjuster {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    private int lastHeight;
    private boolean enabled;

    public KeyboardAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        adjustLayout();
                    }
                });
        layoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void adjustLayout() {
        int newHeight = getVisibleHeight();
        if (enabled && newHeight != lastHeight) {
            // The navigation bar height is taken off the root view height, so the full height
            // excludes the bar.
            int displayHeight = contentView.getRootView().getHeight() - AppUtils.getNavigationBarHeight(activity);
            int offset = displayHeight - newHeight;
            // More than a quarter of the display hidden is treated as a keyboard, and the view
            // shrinks to the visible height. Example: display 2000, visible 1200 gives offset 800
            // > 500, so height 1200. Smaller offsets restore the full height.
            if (offset > displayHeight / 4) {
                layoutParams.height = displayHeight - offset;
            } else {
                layoutParams.height = displayHeight;
            }
            contentView.requestLayout();
            lastHeight = newHeight;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
