/*
 * Handles the download-list response in the restart flow. On success it chains a territory lookup
 * into a download-URL request, passing itself along so DownloadUrlMapper and DownloadUrlObserver
 * can reach the task bean and the presenter.
 */
package app.download.ui;

import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.GeogModel;

import app.util.SharedPrefs;

class DownloadTaskObserver extends DefaultObserver<DownloadTaskResponse> {
  final DownloadTaskBean bean;
  final DownloadTrackerPresenter presenter;

  DownloadTaskObserver(DownloadTrackerPresenter downloadTrackerPresenter, DownloadTaskBean downloadTaskBean) {
     presenter = downloadTrackerPresenter;
     bean = downloadTaskBean;
  }

  public void onError(Throwable e) {
     super.onError(e);
     presenter.fragment.setLoadingVisibility(false);
  }

  @Override
  public void onSuccess(DownloadTaskResponse response) {
     // Loading is hidden first so it is cleared even after the fragment has detached; it is shown
     // again only when a context is still present and the next request starts.
     presenter.fragment.setLoadingVisibility(false);
     if (presenter.fragment.getContext() != null) {
        presenter.fragment.setLoadingVisibility(true);
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // The territory is fetched first and then used to request the download URLs
        presenter.fragment.subscribeNetworkTask(GeogModel.getInstance().fetchTerritory().flatMap(new DownloadUrlMapper(this, sessionToken)), new DownloadUrlObserver(DownloadTaskObserver.this));
     }
  }
}
