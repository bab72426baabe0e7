/*
 * Sends recommendation rail events: picks go out at once, while open and close toggles are
 * debounced on the main thread so that only a change of state is reported.
 */
package com.lorvorio.hbo.analytics.eventAction;

import android.os.Handler;
import android.os.Looper;

public class YmalEventDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last reported rail state; it starts closed, so a first close is never sent.
     */
    private boolean lastOpen = false;

    /**
     * 重置状态
     */
    public void reset() {
        // Back to closed, so the next open is reported again.
        lastOpen = false;
    }

    /**
     * 分发新的状态，以过滤重复数据
     */
    public void dispatch(final PlayerYouMayAlsoLikeEventAction event) {
        if (event.getRecommendContent() != null) {
            event.sendEvents();
        } else {
            // Clearing pending posts means only the last toggle in a 50 ms burst is checked; open
            // then close in quick succession, with lastOpen false, sends nothing.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (event.ismOpen() != lastOpen) {
                        event.sendEvents();
                        lastOpen = event.ismOpen();
                    }
                }
            }, 50);
        }
    }
}
