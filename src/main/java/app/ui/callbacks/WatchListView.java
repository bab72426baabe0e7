/*
 * Callback reporting whether a watch-list action succeeded, with its response.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.WatchListBean;

public interface WatchListView {
    void showWatchListStatus(boolean success, WatchListBean watchListRsp);
}
