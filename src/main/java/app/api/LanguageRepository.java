package app.api;

import com.lorvorio.hbo.bean.response.LanguageMapBean;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import network.ApiClient;

/**
 * Manages language-related API calls with caching.
 *
 * Shared instance via {@link #getInstance()}.
 */
public class LanguageRepository {
    private static LanguageRepository instance;

    public static LanguageRepository getInstance() {
        if (instance == null) {
            synchronized (LanguageRepository.class) {
                if (instance == null) {
                    instance = new LanguageRepository();
                }
            }
        }
        return instance;
    }

    /** Cached audio language map (shared across all consumers). */
    private Observable<List<LanguageMapBean>> audioLanguageCache;
    /** Cached subtitle language map. */
    private Observable<List<LanguageMapBean>> subtitleLanguageCache;
    /** Cached language select responses, keyed by mediaId. */
    private final ConcurrentHashMap<String, Observable<SelectLanguageRsp>> languageSelectCache = new ConcurrentHashMap<>();

    /**
     * Get the audio language map. Results cached via RxJava cache() so all
     * consumers share the same response.
     */
    public Observable<List<LanguageMapBean>> getAudioLanguageMap2(String sessionToken, String channelPartnerId) {
        // The first call fixes the cached request; later calls get the same result whatever token
        // or partner ID they pass.
        if (audioLanguageCache == null) {
            synchronized (this) {
                if (audioLanguageCache == null) {
                    // cache() replays the stored outcome to every later subscriber; a failure
                    // clears the field so the next call starts a new request.
                    audioLanguageCache = ApiClient.getService().getAudioLanguageMap(sessionToken, channelPartnerId)
                            .doOnError(e -> audioLanguageCache = null).cache();
                }
            }
        }
        return audioLanguageCache;
    }

    /**
     * Get the subtitle language map. Results cached via RxJava cache().
     */
    public Observable<List<LanguageMapBean>> getSubtitleLanguageMap2(String sessionToken, String channelPartnerId) {
        if (subtitleLanguageCache == null) {
            synchronized (this) {
                if (subtitleLanguageCache == null) {
                    subtitleLanguageCache = ApiClient.getService().getSubtitleLanguageMap(sessionToken, channelPartnerId)
                            .doOnError(e -> subtitleLanguageCache = null).cache();
                }
            }
        }
        return subtitleLanguageCache;
    }

    /**
     * Get the language select list for a media item.
     * Each mediaId gets its own shared Observable via share(), so concurrent subscribers
     * of the same mediaId share one HTTP response, while different mediaIds are independent.
     *
     * @param sessionToken  session token
     * @param channelPartnerId channel partner ID
     * @param mediaId       media ID to get languages for
     */
    public Observable<SelectLanguageRsp> getLanguageSelect2(
            String sessionToken, String channelPartnerId, String mediaId) {
        // Entries are never removed, and share() does not replay: a subscriber arriving after the
        // shared call has finished starts a new request through the same Observable.
        Observable<SelectLanguageRsp> source = languageSelectCache.get(mediaId);
        if (source == null) {
            // share() multicasts one HTTP call to all observers subscribed while it runs.
            source = ApiClient.getService().getLanguageSelect(sessionToken, channelPartnerId, mediaId).share();
            // If two callers race for a new mediaId, only the first Observable is stored; the
            // other caller still returns its own.
            languageSelectCache.putIfAbsent(mediaId, source);
        }
        return source;
    }
}
