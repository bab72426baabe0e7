// Stand-in for BlurKit (io.alterac.blurkit), not served here: a FrameLayout that draws its
// children unblurred and only keeps whether blurring is running.
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {

    private boolean running;

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBlur() {
        running = true;
    }

    public void pauseBlur() {
        running = false;
    }
}
