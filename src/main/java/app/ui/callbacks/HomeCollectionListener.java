/*
 * Listener for a loaded home collection and for two separate lists of ids.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.HomeCollectionResp;

import java.util.List;

public interface HomeCollectionListener {
    void onCollectionLoaded(HomeCollectionResp response);
    void onIdListsLoaded(List<String> initialLoadIds, List<String> afterAppCloseIds);
}
