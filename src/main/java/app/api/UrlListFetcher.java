/*
 * Takes the territory emitted by GeogModel and requests download URLs with the parameters held by
 * DownloadUrlFetcher, plus the HBO_Asia value, language tag and device id. The response is zipped
 * with the audio language index map, and UrlSortZipper orders the URLs once both have arrived.
 */
package app.api;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.common.MyApplication;

import app.util.AppUtils;

import network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;


class UrlListFetcher implements Function<String, ObservableSource<DownloadUrlRsp>> {


    final DownloadUrlFetcher fetcher;
    final String  hboAsia;
    final String  language;

    UrlListFetcher(DownloadUrlFetcher fetcher, String hboAsia, String language)
    {
       this.fetcher = fetcher;
       this.hboAsia = hboAsia;
       this.language = language;
    }

    @Override
    public ObservableSource<DownloadUrlRsp> apply(String territory) throws Exception {
        return Observable.zip(ApiClient.getApi().getDownloadUrl(fetcher.contentType, fetcher.contentId, hboAsia, fetcher.videoType, fetcher.resolution, fetcher.drmType, language, AppUtils.getDeviceId(MyApplication.getAppContext())), GeogModel.getInstance().fetchAudioLanguageMap(), new UrlSortZipper(this));
    }
}
