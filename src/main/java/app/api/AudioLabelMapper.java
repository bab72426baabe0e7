/*
 * Replaces each raw audio-language key of the download URL map with its display label, looked up
 * as "AUDIO_" plus the upper-cased, trimmed key. Keys with no label or an empty label stay as they
 * are. For example, key " eng" becomes " ENG", is trimmed to "ENG", and is looked up as
 * "AUDIO_ENG".
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;


import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import io.reactivex.functions.Function;

/**
 * @name label<--> file's language ( key )
 */
class AudioLabelMapper implements Function<DownloadUrlRsp, DownloadUrlRsp> {
 
   final DownloadUrlFetcher fetcher;
    final HashMap audioLabelMap;

    AudioLabelMapper(DownloadUrlFetcher fetcher, HashMap audioLabelMap)
    {
      this.fetcher = fetcher;
      this.audioLabelMap = audioLabelMap;
    }
    @Override
    public DownloadUrlRsp apply(DownloadUrlRsp it) throws Exception {
        Map<String, String> downloadURLs = it.getDownloadURLs();
        LinkedTreeMap<String, String> sortedMap = new LinkedTreeMap<>();
        for (Map.Entry<String, String> entry : downloadURLs.entrySet()) {
            String label = (String) audioLabelMap.get("AUDIO_" + entry.getKey().toUpperCase(Locale.ROOT).trim());
            if (TextUtils.isEmpty(label)) {
                label = entry.getKey();
            }
            // Gson's LinkedTreeMap iterates in insertion order, so the order set by UrlSortZipper
            // is kept. Two keys that get the same label collapse into one entry, and the later URL
            // wins.
            sortedMap.put(label, entry.getValue());
        }
        it.setDownloadURLs(sortedMap);
        return it;
    }
}
