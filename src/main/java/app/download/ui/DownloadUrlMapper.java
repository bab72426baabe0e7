/*
 * Turns the territory string from the territory lookup into the download-URL request for the
 * observer's task. The request uses the task's content id and language, the session token read in
 * DownloadTaskObserver and two fixed "0" arguments.
 */
package app.download.ui;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import app.api.ContentRepository;

class DownloadUrlMapper implements Function<String, ObservableSource<? extends DownloadUrlRsp>> {
  final String sessionToken;
  final DownloadTaskObserver observer;

  DownloadUrlMapper(DownloadTaskObserver downloadTaskObserver, String token) {
     observer = downloadTaskObserver;
     sessionToken = token;
  }

  @Override
  public ObservableSource<? extends DownloadUrlRsp> apply(String s) throws Exception {
     return (new ContentRepository()).getDownloadUrls(observer.bean.getContentId(), sessionToken, "0", "0", s, observer.bean.getLang());
  }
}
