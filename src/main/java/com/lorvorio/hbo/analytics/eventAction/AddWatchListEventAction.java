/*
 * Analytics event for adding a title to the watch list: the constructor sets content, play-details
 * and location fields inherited from WatchListEventAction, and only the action name is fixed here.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;

/**
 * 添加收藏
 *
 */
public class AddWatchListEventAction extends WatchListEventAction {
    public AddWatchListEventAction(ContentBean contentBean, PlayDetailsBean playDetailsBean, String location) {
        mContentBean = contentBean;
        mPlayDetailsBean = playDetailsBean;
        mLocation = location;
    }

    @Override
    protected String getAction() {
        return "AddToWatchlist";
    }
}
