package action;

import android.widget.ImageView;

import com.lorvorio.hbo.greendao.DownloadTaskBean;

/**
 * Clicks on a row of the downloads list: the row itself (with its download icon), the download
 * button and the delete button.
 */
public interface DownloadActionHandler {
    void onDownloadItemClick(DownloadTaskBean downloadTaskBean, ImageView expandView);

    void deleteDownload(DownloadTaskBean downloadTaskBean);

    void onDownloadActionClick(ImageView view, DownloadTaskBean downloadTaskBean);
}
