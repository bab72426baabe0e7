/*
 * Receives the download-URL response and passes it, with the task bean, to the presenter's
 * onDownloadUrlReady. On failure, if the fragment still has a context, it hides loading and shows
 * a toast only when the error message is not empty.
 */
package app.download.ui;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.http.DefaultObserver;

import app.util.ErrorMessageUtil;
import app.util.ToastUtil;

class DownloadUrlObserver extends DefaultObserver<DownloadUrlRsp> {

  final DownloadTaskObserver observer;
  DownloadUrlObserver(DownloadTaskObserver downloadTaskObserver) {
    observer = downloadTaskObserver;
  }

  @Override
  public void onSuccess(DownloadUrlRsp urlRsp) {
    observer.presenter.onDownloadUrlReady(observer.bean, urlRsp);
  }

  @Override
  public void onError(Throwable e) {
    if (observer.presenter.fragment.getContext() != null) {
      observer.presenter.fragment.setLoadingVisibility(false);
      String errorMessage = ErrorMessageUtil.getErrorMessage(e);
      if (!TextUtils.isEmpty(errorMessage)) {
        ToastUtil.showToastMessage(errorMessage);
      }

    }
  }
}
