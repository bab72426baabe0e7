package app.download.ui;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;

import io.reactivex.p_2;

import jb.o_2;

import app.api.ContentRepository;

class DownloadUrlMapper implements o_2<String, p_2<? extends DownloadUrlRsp>> {
  final String sessionToken;
  final DownloadTaskObserver observer;

  DownloadUrlMapper(DownloadTaskObserver downloadTaskObserver, String token) {
     observer = downloadTaskObserver;
     sessionToken = token;
  }

  @Override
  public p_2<? extends DownloadUrlRsp> apply(String s) throws Exception {
     return (new ContentRepository()).getDownloadUrls(observer.bean.getContentId(), sessionToken, "0", "0", s, observer.bean.getLang());
  }
}
