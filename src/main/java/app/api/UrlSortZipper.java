/*
 * Picks the tablet or mobile URL map according to the device and finds the index of the requested
 * audio language in the emitted index map. It then replaces the response's URL map with a TreeMap
 * ordered by LanguageComparator.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;


import app.util.DeviceUtils2;
import app.util.TrackIndexUtils;
import io.reactivex.functions.BiFunction;

/**
 * Sorts the download URLs so that the selected audio language comes first.
 */
class UrlSortZipper implements BiFunction<DownloadUrlRsp, HashMap<String, Integer>, DownloadUrlRsp> {

   final UrlListFetcher urlListFetcher;

    UrlSortZipper(UrlListFetcher urlListFetcher)
   {
     this.urlListFetcher = urlListFetcher;
   }
    @Override
    public DownloadUrlRsp apply(DownloadUrlRsp it, HashMap<String, Integer> o) throws Exception {
        Map<String, String> downurls = DeviceUtils2.isTablet() ? it.getDownloadURLs_TABLET() : it.getDownloadURLs_MOBILE();
        // "EN" in any case is looked up as "ENG", so "en" becomes "ENG". Other codes, including
        // null or empty ones, are passed unchanged.
        int selAudioIndex = TrackIndexUtils.getTrackIndex(o, 1, !TextUtils.isEmpty(urlListFetcher.fetcher.audioLanguage) && urlListFetcher.fetcher.audioLanguage.equalsIgnoreCase("EN") ? "ENG" : urlListFetcher.fetcher.audioLanguage);
        TreeMap treeMap = new TreeMap<>(new LanguageComparator(this,o, selAudioIndex));
        treeMap.putAll(downurls);
        it.setDownloadURLs(treeMap);
        return it;
    }
}
