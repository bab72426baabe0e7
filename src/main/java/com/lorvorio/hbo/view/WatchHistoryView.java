/*
 * Declares the callbacks a view implements to receive watch-history strings and continue-watching
 * items, and requires it to be a LifecycleOwner.
 */
package com.lorvorio.hbo.view;

import androidx.lifecycle.LifecycleOwner;

import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;

import java.util.ArrayList;

public interface WatchHistoryView extends LifecycleOwner {
    void showWatchHistory(ArrayList<String> data);

    void showContinueWatchList(ArrayList<ContinueWatchListRsp.ContinueWatchItem> data);
}
