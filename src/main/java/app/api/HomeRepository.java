/*
 * Loads home-screen data (layout, overlays, menu, thematic rails and content collections) as
 * RxJava streams. Most of them first resolve the territory through GeogModel and then call the
 * ApiClient service with it. Collections fetched over the network are stored in an in-memory map
 * keyed by content id, layout category and subscription status. When caching is switched on
 * through setCacheEnabled, later requests for the same key are answered from that map and narrowed
 * by genre without a network call. Recommendation, continue-watching and watchlist ids take
 * separate paths that never touch the map.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.response.AppMenuResp;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.common.MyApplication;

import network.ApiClient;




import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.util.LanguageHelper;
import app.util.SharedPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class HomeRepository {

    /**
     * Holds the full server response per key built as contentId + layout + subscriptionStatus,
     * with any null concatenated as the text "null". Entries are written on every successful fetch
     * whatever cacheEnabled says; the flag only controls reads.
     */
    private TreeMap<String, HomeCollectionResp> collectionCache = new TreeMap<>();

    /**
     * Starts false, so until setCacheEnabled(true) is called every loadCollection goes to the
     * network.
     */
    private boolean cacheEnabled = false;

    public Observable<HomeLayoutBean> getHomeLayout() {



        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

        String languageTag = LanguageHelper.getDefaultLanguageTag();
        // Territory is resolved first because the layout request needs it. The inner call
        // subscribes on io and delivers on the main thread, while the outer subscribeOn moves the
        // territory lookup off the caller's thread.
        return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<HomeLayoutBean>>() {
            @Override
            public ObservableSource<HomeLayoutBean> apply(String territory) throws Exception {
                return ApiClient.getService()
                        .getHomeLayoutWithCollection("mobile", territory,"layout","android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<OverlayBean>> getOverlays() {
        String languageTag = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<List<OverlayBean>>>() {
            @Override
            public ObservableSource<List<OverlayBean>> apply(String s) throws Exception {
                return fetchOverlays(languageTag, s);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same as loadCollection with no subscription status, so its cache key ends in "null".
     */
    public Observable<HomeCollectionResp> getCollection2(String contentId, String layout) {
        return loadCollection(contentId, layout, null);
    }

    /**
     * Returns the cached response narrowed to the genre, or null when the key is null, caching is
     * off or nothing is stored. The cached object itself is modified: its items are replaced on
     * each call, while getAllItemsCache keeps the full list to filter from.
     */
    private HomeCollectionResp filterCachedCollection(String collectionName, String genre) {
        if (collectionName != null && cacheEnabled) {
            HomeCollectionResp collection = collectionCache.get(collectionName);
            if (collection != null) {
                // A null genre is handled here, so genre is non-null in the else branch below.
                if ("all".equalsIgnoreCase(genre) || "featured".equalsIgnoreCase(genre) || genre == null) {
                    collection.setItems(collection.getAllItemsCache());
                } else {
                    List<ContentBean> items = collection.getAllItemsCache();
                    List<ContentBean> tempItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // "movies" and "series" match on the type flags. Otherwise an item
                        // qualifies if any of its three genre fields equals the genre ignoring
                        // case, and this also applies to a non-movie item under "movies". Example:
                        // genre "drama" keeps an item whose secondary genre is "Drama".
                        if ("movies".equalsIgnoreCase(genre) && items.get(i).isMovie()) {
                            tempItems.add(items.get(i));
                        } else if ("series".equalsIgnoreCase(genre) && items.get(i).isSeries()) {
                            tempItems.add(items.get(i));
                        } else if (genre.equalsIgnoreCase(items.get(i).getGenre())
                                || genre.equalsIgnoreCase(items.get(i).getGenreSecondary())
                                || genre.equalsIgnoreCase(items.get(i).getGenreTertiary())) {
                            tempItems.add(items.get(i));
                        }
                    }
                    collection.setItems(tempItems);
                }
                return collection;
            }
        }
        return null;
    }

    /**
     * @param layout featured fetches without a layout category,
     *               any other value fetches with "layout" and is used as the genre filter
     */
    public Observable<HomeCollectionResp> loadCollection(String contentId, String layout, String subscriptionStatus) {
        String languageTag = LanguageHelper.getDefaultLanguageTag();


        // Recommendations need a stored session token and fail at once with "Not login" without
        // one. The list is wrapped in a fresh response with empty localizations and is never
        // cached.
        if ("recommendation".equals(contentId)) {
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            if (TextUtils.isEmpty(sessionToken)) {
                return Observable.error(new Exception("Not login"));
            }
            return new RecommendationApi()
                    .getRecommendations(sessionToken, "0", subscriptionStatus)
                    .map(new Function<List<ContentBean>, HomeCollectionResp>() {
                        @Override
                        public HomeCollectionResp apply(List<ContentBean> contentBeans) throws Exception {
                            HomeCollectionResp collectionResp = new HomeCollectionResp();
                            collectionResp.setContent_id(contentId);
                            collectionResp.setLocalizations(new ArrayList<>());
                            collectionResp.setItems(contentBeans);
                            return collectionResp;
                        }
                    });
        } else if (contentId != null && (contentId.contains("continue-watch") || contentId.contains("continue_watch"))) {
            HomeCollectionResp collectionResp = new HomeCollectionResp();
            collectionResp.setContent_id(contentId);
            return Observable.just(collectionResp);
        } else if (contentId != null && (contentId.contains("watchlist"))) {
            HomeCollectionResp collectionResp = new HomeCollectionResp();
            collectionResp.setContent_id(contentId);
            return Observable.just(collectionResp);
        }

        // Traced: "Movies" gives genre "movies" and category "layout"; "Featured" gives genre
        // "featured" and category null; null gives both null, because the next line undoes the
        // "layout" set just before.
        String genre = null;
        if (layout != null) {
            genre = layout.toLowerCase();
        }
        layout = "featured".equalsIgnoreCase(genre) ? null : ("layout");
        layout = genre != null ? layout : null;

        // Key example: id "abc", category "layout", status "premium" gives "abclayoutpremium";
        // featured would give "abcnullpremium". A hit returns without resolving the territory.
        HomeCollectionResp collectionResp = filterCachedCollection(contentId + layout + subscriptionStatus, genre);
        if (collectionResp != null) {
            return Observable.just(collectionResp);
        }

        String cLayout = layout;
        String cGenre = genre;
        String cSub = subscriptionStatus;
        return GeogModel.getInstance().fetchTerritory().flatMap(s -> fetchCollection(contentId, cLayout, cSub, cGenre, s)).subscribeOn(Schedulers.io());
    }

    /**
     * Saves the unfiltered items in allItemsCache and stores the response under the key
     * loadCollection used. It then reads the response back through filterCachedCollection so the
     * genre filter applies. With caching off that read returns null and the unfiltered response is
     * emitted.
     */
    private ObservableSource fetchCollection(String contentId, String layout, String subscriptionStatus, String genre, String territory) throws Exception {
        return ApiClient.getService()
                .getCollection(contentId, territory,null,layout,"android")
                .map(new Function<HomeCollectionResp, HomeCollectionResp>() {
                    @Override
                    public HomeCollectionResp apply(HomeCollectionResp homeCollectionResp) throws Exception {
                        homeCollectionResp.setAllItemsCache(homeCollectionResp.getItems());
                        collectionCache.put(contentId + layout + subscriptionStatus, homeCollectionResp);
                        HomeCollectionResp cachedCollectionResp = filterCachedCollection(contentId + layout + subscriptionStatus, genre);
                        if (cachedCollectionResp != null) {
                            homeCollectionResp = cachedCollectionResp;
                        }
                        return homeCollectionResp;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Takes a full key as built in loadCollection; the items are whatever the last filter left.
     */
    public HomeCollectionResp getCachedCollection(String collectionName) {
        return collectionCache.get(collectionName);
    }

    private static ObservableSource fetchAppMenu(String language, String territory) throws Exception {
        return ApiClient.getService().getAppMenu(territory, language);
    }
    public Observable<AppMenuResp> getAppMenu2() {
        String languageTag = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(s -> fetchAppMenu(languageTag, s)).subscribeOn(Schedulers.io());
    }

    /**
     * Uses only the language, not the territory, and turns any error into an empty list, so
     * subscribers never receive a failure from this request.
     */
    public Observable<List<ThematicrailResp>> getThematicRails() {
        String languageTag = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getService()
                .getThematicrail(languageTag)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, List<ThematicrailResp>>() {
                    @Override
                    public List<ThematicrailResp> apply(@NonNull Throwable throwable) throws Exception {
                        return new ArrayList<>();
                    }
                });
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    private static ObservableSource fetchOverlays(String language, String territory) throws Exception {
        return ApiClient.getService().listOverlays(territory, language);
    }

}
