/*
 * Wraps the watch-list API and mirrors the results in a static cache keyed by watch-list id and
 * shared by all instances. fetchWatchLists replaces the whole cache with the server list,
 * addWatchList2 inserts the bean the server returns, and both removal methods delete ids. Each
 * cache update runs in doOnNext on the main thread after a response arrives. getCachedWatchLists
 * returns a snapshot of the cache without any network call.
 */
package app.api;

import com.lorvorio.hbo.bean.request.RemoveWatchListRequest;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

import app.util.SharedPrefs;
import app.util.LanguageHelper;

import network.ApiClient;

import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WatchListRepo {
    /**
     * The skip-list map keeps entries sorted by id string and allows concurrent access; it rejects
     * null keys, so a bean without an id would fail on put.
     */
    private static ConcurrentSkipListMap<String, WatchListBean> watchListCache = new ConcurrentSkipListMap<>();

    public static WatchListsResponse getCachedWatchLists() {
        WatchListsResponse resp = new WatchListsResponse();
        // Copies the values into a new list sorted by id, so later cache changes do not alter the
        // returned response.
        resp.setResults(new ArrayList<>(watchListCache.values()));
        return resp;
    }

    public Observable<WatchListBean> addWatchList2(WatchListBean bean) {
        return ApiClient.getApi().addWatchList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WatchListBean>() {
                    @Override
                    public void accept(WatchListBean bean) throws Exception {
                        // Caches the bean returned by the server, not the argument, keyed by its
                        // id.
                        watchListCache.put(bean.get_id(), bean);
                    }
                });
    }

    public Observable<Response<Void>> removeWatchList(WatchListBean watchListBean) {
        // The caller's bean is marked inactive before sending, and it stays inactive even if the
        // request fails.
        watchListBean.setStatus("inactive");
        return ApiClient.getApi().deleteWatchList(watchListBean.get_id(), watchListBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        // Retrofit emits a Response for non-2xx status codes as well, so the id is
                        // removed from the cache whenever any response arrives.
                        watchListCache.remove(watchListBean.get_id());
                    }
                });
    }

    public Observable<WatchListsResponse> fetchWatchLists(String spAccountId, String multiProfileId) {
        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        final String lang = LanguageHelper.getDefaultLanguageTag();

        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<WatchListsResponse>>() {
                    @Override
                    public ObservableSource<WatchListsResponse> apply(String territory) throws Exception {
                        return ApiClient.getApi().listWatchLists(spAccountId, sChannelID, multiProfileId, territory, lang);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WatchListsResponse>() {
                    @Override
                    public void accept(WatchListsResponse resp) throws Exception {
                        // Clears the cache before refilling it, so a null or empty result list
                        // leaves the cache empty.
                        watchListCache.clear();
                        ArrayList<WatchListBean> watchLists = resp.getResults();
                        if (watchLists != null && watchLists.size() > 0) {
                            for (WatchListBean bean : watchLists) {
                                watchListCache.put(bean.get_id(), bean);
                            }
                        }
                    }
                });
    }

    public Observable<Response<Void>> removeMultipleWatchLists(final ArrayList<String> watchlistIds) {
        String sCurrentUserSessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        RemoveWatchListRequest request = new RemoveWatchListRequest();
        request.setSessionToken(sCurrentUserSessionToken);
        // The profile id is fixed to "0", the same value DownloadRepo sends.
        request.setMultiProfileId("0");
        request.setWatchlistId(watchlistIds);

        return ApiClient.getApi().removeMultiWatchList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        // Every requested id is removed once any response arrives, including ids
                        // that were never cached.
                        for (String watchListId : watchlistIds) {
                            watchListCache.remove(watchListId);
                        }
                    }
                });
    }
}
