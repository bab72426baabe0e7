/*
 * Callbacks for a downloads screen; showDownloadTasks receives tasks already split into loading,
 * pending and completed lists, and the others deliver download responses and home collection data
 * or updates.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.List;

public interface DownloadsView {
    void showDownloadTasks(List<DownloadTaskBean> loadingTasks, List<DownloadTaskBean> pendingTasks, List<DownloadTaskBean> completedTasks);

    void showDownloadResponse(DownloadTaskResponse response);

    void showHomeCollection(HomeCollectionResp collectionResp);

    void showHomeCollectionUpdate(HomeCollectionResp collection);
}
