/*
 * Loads series details and merges the viewer's continue-watch progress into episodes and content
 * items, using RxJava chains over the API client. getSeriesDetail resolves the territory first
 * and, for the "default" filter with a stored session token, reads the full continue-watch list to
 * open the season being watched. attachEpisodeProgress and attachContinueWatch both write the
 * per-series item cache, and attachContinueWatch reuses it for episodes of the same series. The
 * full-response cache is shared with loadSeriesDetailForSeason, which overwrites it, while
 * attachContinueWatch only fills it when empty.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp.ContinueWatchItem;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;



import app.util.LanguageHelper;
import app.util.SharedPrefs;

import network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;


/**
 * Adds continue-watch progress to series details and content items. It holds two caches, the
 * per-series item list and the full continue-watch response. attachContinueWatch fills them when
 * they are empty or the item list holds another series, and clearCache empties them.
 */
public class ContinueWatchLoader {
  /**
   * Item list from the per-series continue-watch request, valid only for continueWatchSeriesId;
   * attachEpisodeProgress also stores an empty list here when its request fails.
   */
  private List<ContinueWatchItem> continueWatchItems;
  /**
   * Series the item list belongs to; attachContinueWatch reuses the list only when an episode's
   * series id equals it, and attachEpisodeProgress sets it to null on a failed request so that
   * empty list is not reused.
   */
  private String continueWatchSeriesId;
  /**
   * Full continue-watch response across all series; loadSeriesDetailForSeason overwrites it on
   * every call, while attachContinueWatch fills it only when it is null.
   */
  private ContinueWatchListRsp continueWatchResponse;

  /**
   * Fetches the full continue-watch list, then requests details for the season of the first item
   * that belongs to seriesId and has media, falling back to the season argument when there is
   * none. Example: a matching item with season number 3 turns the request season into "S3".
   */
  private Observable<SeriesDetailResp> loadSeriesDetailForSeason(
      String sessionToken, String seriesId, String language, String season, String territory)
      throws Exception {
    return new ContinueWatchModel()
        .fetchContinueWatchList(sessionToken, "0", null, true)
        .flatMap(
            new Function<ContinueWatchListRsp, ObservableSource<? extends SeriesDetailResp>>() {
              @Override
              public ObservableSource<? extends SeriesDetailResp> apply(ContinueWatchListRsp rsp)
                  throws Exception {
                // Overwrites the shared response cache even if attachContinueWatch filled it
                // earlier, so later episode lookups see this newer list.
                continueWatchResponse = rsp;
                List<ContinueWatchItem> items = rsp.getContinueWatchItems();
                // Items are checked in list order and the first match wins; a null list throws
                // here and the stream ends with an error.
                for (ContinueWatchItem continueWatchItem : items) {
                  if (seriesId.equals(continueWatchItem.getTvseriesId())
                      && continueWatchItem.getMedia() != null) {
                    // Open the season the user is currently watching
                    String currentSeason = "S" + continueWatchItem.getMedia().getSeasonNumber();
                    return ApiClient.getService()
                        .getTvSeriesDetail(seriesId, territory, currentSeason, language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                  }
                }
                // No matching item: the caller's season is used unchanged, which from
                // getSeriesDetail is the filter type itself.
                return ApiClient.getService()
                    .getTvSeriesDetail(seriesId, territory, season, language)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
              }
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Plain detail request with no continue-watch lookup and no schedulers of its own, unlike
   * loadSeriesDetailForSeason.
   */
  private static Observable<SeriesDetailResp> fetchSeriesDetail(
      String seriesId, String season, String language, String territory) throws Exception {
    return ApiClient.getService().getTvSeriesDetail(seriesId, territory, season, language);
  }

  /**
   * continueWatchSeriesId is kept, but with the list null the cache check in attachContinueWatch
   * fails anyway, so both sources are requested again.
   */
  public void clearCache() {
    continueWatchResponse = null;
    continueWatchItems = null;
  }

  /**
   * The filter type doubles as the season argument. Only "default" with a non-empty stored session
   * token takes the progress-based season; every other case requests that filter type directly.
   * Both paths fetch the territory first and pass it to the detail request.
   */
  public Observable<SeriesDetailResp> getSeriesDetail(String seriesId, String filterType) {
    String user_token =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

    String hbo_asia_ins =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
    String language = LanguageHelper.getDefaultLanguageTag();

    if ("default".equals(filterType)) {
      if (!TextUtils.isEmpty(user_token)) {
        return GeogModel.getInstance()
            .fetchTerritory()
            .flatMap(territory -> loadSeriesDetailForSeason(user_token, seriesId, language, filterType, territory));
      }
    }

    return GeogModel.getInstance()
        .fetchTerritory()
        .flatMap(territory -> ContinueWatchLoader.fetchSeriesDetail(seriesId, filterType, language, territory));
  }

  /**
   * Passes each item through unchanged unless a session token is stored and the item is an
   * episode. An episode is emitted only after both continue-watch sources answer and its progress
   * is applied. The full-response source has no onErrorReturn here, unlike the item-list source,
   * and any source error fails the zip.
   */
  public Observable<ContentBean> attachContinueWatch(Observable<ContentBean> source) {
    return source.flatMap(
        new Function<ContentBean, ObservableSource<ContentBean>>() {
          @Override
          public ObservableSource<ContentBean> apply(@NonNull final ContentBean content)
              throws Exception {
            final String user_token =
                (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

            // The token is read per item, so a logout stops the lookup for items that arrive
            // later.
            if (TextUtils.isEmpty(user_token)) {
              return Observable.just(content);
            }

            if (content.isEpisode()) {
              return GeogModel.getInstance()
                  .getSessionToken()
                  .flatMap(
                      new Function<String, ObservableSource<ContentBean>>() {
                        @Override
                        public ObservableSource<ContentBean> apply(String s) throws Exception {
                          String hbo_asia =
                              (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                          String language = LanguageHelper.getDefaultLanguageTag();
                          String seriesId = content.getTvseriesId();

                          // Each zip source is the cached field when it is set (the item list
                          // only for this series), otherwise a request. A failed item-list
                          // request becomes an empty list, so the zip still emits.
                          return Observable.zip(
                              continueWatchItems != null && TextUtils.equals(seriesId, continueWatchSeriesId)
                                  ? Observable.just(continueWatchItems)
                                  : ApiClient.getService()
                                      .getTvSeriesContinueWatchs(user_token, hbo_asia, "0", GeogModel.getInstance().getTerritory(), seriesId, language)
                                      .doOnNext(items -> {
                                        continueWatchItems = items;
                                        continueWatchSeriesId = seriesId;
                                      })
                                      .onErrorReturn(
                                          new Function<Throwable, List<ContinueWatchItem>>() {
                                            @Override
                                            public List<ContinueWatchItem> apply(@NonNull Throwable throwable)
                                                throws Exception {
                                              return new ArrayList<>();
                                            }
                                          }),
                              continueWatchResponse != null
                                  ? Observable.just(continueWatchResponse)
                                  : new ContinueWatchModel().getContinueWatch(user_token, "0", null),
                              new BiFunction<
                                  List<ContinueWatchItem>, ContinueWatchListRsp, ContentBean>() {
                                @Override
                                public ContentBean apply(
                                    List<ContinueWatchItem> continueWatchItems,
                                    ContinueWatchListRsp continueWatchListRsp)
                                    throws Exception {
                                  // The item list is cached by its own request, so a failed
                                  // request is not kept. The response cache is filled only while
                                  // it is empty, so the first result is kept.
                                  if (continueWatchResponse == null) {
                                    continueWatchResponse = continueWatchListRsp;
                                  }

                                  // Maps content id to the full response's item so a per-series
                                  // match can be swapped for that entry; the map stays empty for
                                  // promo content or an empty response.
                                  Map<String, ContinueWatchItem> tvepisodeMap = new TreeMap<>();

                                  List<ContinueWatchItem> tvepisodeLists =
                                      continueWatchListRsp.getContinueWatchItems();
                                  if (tvepisodeLists != null
                                      && tvepisodeLists.size() > 0
                                      && !content.getContentType().equals("promo")) {
                                    for (ContinueWatchItem episode : tvepisodeLists) {
                                      tvepisodeMap.put(episode.getContentId(), episode);
                                    }
                                  }

                                  if (continueWatchItems != null
                                      && continueWatchItems.size() > 0
                                      && !content.getContentType().equals("promo")) {
                                    // The first item whose content id equals the episode's is
                                    // hidden and its progress applied. Example: content "E5"
                                    // present here and in the response uses the response's "E5"
                                    // item, otherwise this one. setHide acts on the same list
                                    // object held in the item cache, so the flag stays set when
                                    // the list is reused.
                                    for (ContinueWatchItem continueWatchItem : continueWatchItems) {
                                      if (continueWatchItem
                                          .getContentId()
                                          .equals(content.getContentId())) {
                                        continueWatchItem.setHide(true);

                                        if (tvepisodeMap.get(content.getContentId()) != null) {
                                          continueWatchItem =
                                              tvepisodeMap.get(content.getContentId());
                                        }

                                        ContinueWatchUtils.applyLastWatchedToContent(
                                            content, continueWatchItem);
                                        return content;
                                      }
                                    }
                                    // Both no-match paths still call the helper, passing a null
                                    // item, rather than leaving the content untouched.
                                    ContinueWatchItem continueWatchItem = null;
                                    ContinueWatchUtils.applyLastWatchedToContent(
                                        content, continueWatchItem);
                                  } else {
                                    ContinueWatchItem continueWatchItem = null;
                                    ContinueWatchUtils.applyLastWatchedToContent(
                                        content, continueWatchItem);
                                  }
                                  return content;
                                }
                              });
                        }
                      });
            }

            return Observable.just(content);
          }
        });
  }

  /**
   * Attaches per-series progress to each emitted series detail. The session token is read once,
   * when the chain is built, so this source ignores a later login or logout; without a token the
   * source is returned as is.
   */
  public Observable<SeriesDetailResp> attachEpisodeProgress(Observable<SeriesDetailResp> source) {
    String user_token =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
    if (TextUtils.isEmpty(user_token)) {
      return source;
    }
    return source.flatMap(
        new Function<SeriesDetailResp, ObservableSource<SeriesDetailResp>>() {
          @Override
          public ObservableSource<SeriesDetailResp> apply(@NonNull final SeriesDetailResp resp)
              throws Exception {
            return GeogModel.getInstance()
                .fetchTerritory()
                .flatMap(
                    new Function<String, ObservableSource<SeriesDetailResp>>() {
                      @Override
                      public ObservableSource<SeriesDetailResp> apply(@NonNull String s)
                          throws Exception {
                        String hbo_asia =
                            (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                        String language = LanguageHelper.getDefaultLanguageTag();
                        // The detail's own content id serves as the series id for the progress
                        // request and as the cache key.
                        String seriesId = resp.getContentId();
                        return ApiClient.getService()
                            .getTvSeriesContinueWatchs(
                                user_token, hbo_asia, "0", s, seriesId, language)
                            .doOnNext(items -> continueWatchSeriesId = seriesId)
                            .doOnError(throwable -> continueWatchSeriesId = null)
                            .onErrorReturn(
                                new Function<Throwable, List<ContinueWatchItem>>() {
                                  @Override
                                  public List<ContinueWatchItem> apply(@NonNull Throwable throwable)
                                      throws Exception {
                                    return new ArrayList<>();
                                  }
                                })
                            .map(
                                new Function<List<ContinueWatchItem>, SeriesDetailResp>() {
                                  @Override
                                  public SeriesDetailResp apply(
                                      @NonNull List<ContinueWatchItem> continueWatchItems)
                                      throws Exception {
                                    // Qualified because the parameter shadows the field; the list
                                    // is stored for attachContinueWatch even when the detail has
                                    // no episodes.
                                    ContinueWatchLoader.this.continueWatchItems = continueWatchItems;
                                    List<ContentBean> tvepisodeItems = resp.getTvepisodeData();
                                    if (tvepisodeItems != null) {
                                      // Every item is compared with every episode, so each
                                      // matching pair updates both the series and that episode in
                                      // item-list order; n items and m episodes cost n×m id
                                      // comparisons.
                                      for (ContinueWatchItem continueWatchItem : continueWatchItems) {
                                        for (ContentBean episode : tvepisodeItems) {
                                          if (episode
                                              .getContentId()
                                              .equals(continueWatchItem.getContentId())) {
                                            ContinueWatchUtils.applyLastWatchedToSeries(
                                                resp, episode, continueWatchItem);
                                            ContinueWatchUtils.applyLastWatchedToContent(
                                                episode, continueWatchItem);
                                          }
                                        }
                                      }
                                    }
                                    return resp;
                                  }
                                });
                      }
                    });
          }
        });
  }
}
