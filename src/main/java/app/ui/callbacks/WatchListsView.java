/*
 * Single callback delivering the response that holds watch lists.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.WatchListsResponse;

public interface WatchListsView {
    void showWatchLists(WatchListsResponse list);
}
