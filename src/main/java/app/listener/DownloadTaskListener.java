/*
 * Callback interface that hands a newly created download task to its implementer.
 */
package app.listener;

import com.lorvorio.hbo.greendao.DownloadTaskBean;

public interface DownloadTaskListener {
    void onDownloadTaskCreated(DownloadTaskBean task);
}
