/*
 * Watchlist removal event: fills the inherited content, play-details and location fields that
 * WatchListEventAction turns into its label and payload, and supplies only the action name.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;

public class RemoveWatchListEventAction extends WatchListEventAction {
    public RemoveWatchListEventAction(ContentBean contentBean, PlayDetailsBean playDetailsBean,
                                      String loc) {
        mContentBean = contentBean;
        mPlayDetailsBean = playDetailsBean;
        mLocation = loc;
    }

    @Override
    protected String getAction() {
        return "RemovedFromWatchlist";
    }
}
