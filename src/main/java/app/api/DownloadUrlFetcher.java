/*
 * Runs once the default language map arrives and assembles the download URL stream. The territory
 * feeds UrlListFetcher, which requests and sorts the URLs; AudioLabelMapper then relabels their
 * keys using that map, and LimitErrorHandler handles failures. The request parameters live in this
 * object's fields, which UrlListFetcher and UrlSortZipper read through their fetcher reference.
 */
package app.api;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.common.MyApplication;

import app.util.LanguageHelper;
import app.util.SharedPrefs;


import io.reactivex.ObservableSource;



import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

class DownloadUrlFetcher implements Function<HashMap<String, String>, ObservableSource<DownloadUrlRsp>> {

    final ContentRepository repository ;
    final String contentType;
    final String contentId;
    final String videoType;
    final String resolution;
    final String drmType;
    final String audioLanguage;

    DownloadUrlFetcher(ContentRepository repository,String contentType, String contentId, String videoType, String resolution, String drmType, String audioLanguage) {
      this.repository = repository;
      this.contentType = contentType;
        this.contentId = contentId;
        this.videoType = videoType;
        this.resolution = resolution;
        this.drmType = drmType;
        this.audioLanguage = audioLanguage;
    }

    @Override
    public ObservableSource<DownloadUrlRsp> apply(HashMap<String, String> it) throws Exception {
        String language = LanguageHelper.getDefaultLanguageTag();
        String hboAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        // The error handler sits after the mapping, so it receives failures from the territory
        // lookup, the request, the zip and the relabelling. Work runs on IO and results arrive on
        // the main thread.
        return GeogModel.getInstance().fetchTerritory().flatMap(new UrlListFetcher(this,hboAsia, language)).map(new AudioLabelMapper( this,it)).onErrorResumeNext(new LimitErrorHandler(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
