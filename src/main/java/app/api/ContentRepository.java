/*
 * Builds the Rx streams behind content screens: details, download URLs, series details, extras,
 * ratings, recommendations and continue-watch hiding. Most reads first resolve the territory from
 * GeogModel, then call the API with it and the default language tag. Series details may first
 * consult the continue-watch list to pick a season. Recommendations are zipped with overlay data
 * before trimming, and the download URL flow is handed to DownloadUrlFetcher. The session token
 * and HBO_Asia value are read from SharedPrefs where needed, with an empty string as the fallback.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.request.HideContinueWatchRequest;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.ListResultResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.model.AppViewModel;

import app.util.ContentOverlayUtils;
import app.util.ContentTypeMapper;
import app.util.LanguageHelper;
import app.util.SharedPrefs;

import network.ApiClient;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;



import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

/**
 * Holds no fields, so every call builds an independent stream and instances can be created per
 * use.
 */
public class ContentRepository {

    /**
     * Waits for the territory, then requests the detail for the mapped TV content type. The
     * language tag is captured when this method runs, not when the territory arrives.
     */
    public Observable<ContentBean> getContentDetail(String contentType, String contentId) {
        String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String HBOAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchDetail(contentType, contentId, defaultLanguageTag, territory));
    }

    private static ObservableSource fetchDetail(String contentType, String contentId, String language, String territory) throws Exception {
        String tvContentType = ContentTypeMapper.toTvTypeSafe(contentType);
        Observable<ContentBean> contentBeanPo = ApiClient.getApi().getDetail(tvContentType, contentId, territory, language);
        return contentBeanPo;
    }


    /**
     * The default language map emitted by GeogModel becomes DownloadUrlFetcher's input. It is
     * later used as the label map when the URL keys are relabelled.
     */
    public Observable<DownloadUrlRsp> getDownloadUrls(String contentType, String contentId, String videoType, String resolution, String drmType, String audioLanguage) {
        return GeogModel.getInstance().fetchDefaultLanguageMap().flatMap(new DownloadUrlFetcher(this,contentType, contentId, videoType, resolution, drmType, audioLanguage));
    }


    /**
     * Follows the same territory-then-request shape as getContentDetail, but calls the EPG content
     * detail endpoint.
     */
    public Observable<TrailersAndRecResp> getTrailersAndRec(String contentType, String contentId) {
        String locale = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchEpgDetail(contentType, contentId, locale, territory));
    }

    private static ObservableSource fetchEpgDetail(String contentType, String contentId, String locale, String territory) throws Exception {
        String tvContentType = ContentTypeMapper.toTvTypeSafe(contentType);
        return ApiClient.getApi().getEpgContentDetail(tvContentType, contentId, territory, locale);
    }


    public Observable<SeriesDetailResp> getSeriesDetail(String tvSeriesId, String season) {
        String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String HBOAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        // The continue-watch lookup is tried only when the caller asks for the "default" season
        // and a session token exists. A logged-out user, or an explicit season, goes straight to
        // the plain series request.
        boolean isSupportContinueWatch = "default".equals(season) && !TextUtils.isEmpty(session_token);
        if (isSupportContinueWatch) {
            return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchSeriesDetailWithWatch(session_token, tvSeriesId, defaultLanguageTag, season, territory));
        } else {
            return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchTvSeriesDetail(tvSeriesId, season, defaultLanguageTag, territory));
        }
    }

    private ObservableSource fetchSeriesDetailWithWatch(String session_token, String tvSeriesId, String defaultLanguageTag, String ss, String territory) throws Exception {
        return new ContinueWatchModel().fetchContinueWatchList(session_token, "0", null, true).flatMap(new Function<ContinueWatchListRsp, ObservableSource<? extends SeriesDetailResp>>() {
            @Override
            public ObservableSource<? extends SeriesDetailResp> apply(ContinueWatchListRsp it) throws Exception {
                String defaultSeason = ss;
                // The first continue-watch entry for this series that has media decides the
                // season; for example, season number 3 yields "S3". With no match, the original
                // season string is sent unchanged. Both inner requests subscribe on IO and deliver
                // on the main thread.
                for (ContinueWatchListRsp.ContinueWatchItem item : it.getContinueWatchItems()) {
                    if (tvSeriesId.equals(item.getTvseriesId()) && item.getMedia() != null) {
                        defaultSeason = "S" + item.getMedia().getSeasonNumber();
                        return ApiClient.getApi().getTvSeriesDetail(tvSeriesId, territory, defaultSeason, defaultLanguageTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                }
                return ApiClient.getApi().getTvSeriesDetail(tvSeriesId, territory, ss, defaultLanguageTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource fetchTvSeriesDetail(String tvSeriesId, String ss, String defaultLanguageTag, String territory) throws Exception {
        return ApiClient.getApi().getTvSeriesDetail(tvSeriesId, territory, ss, defaultLanguageTag);
    }


    public Observable<TrailersAndRecResp> getMovieExtra(String contentId) {
        return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchMovieExtra(contentId, territory));
    }

    private static ObservableSource fetchMovieExtra(String contentId, String territory) throws Exception {
        return ApiClient.getApi().listMovieExtra(contentId, territory, LanguageHelper.getDefaultLanguageTag());
    }


    public Observable<ListRatingResp> getRatings(String victimType, String victimId, String noLocal) {
        String HBOAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getApi().listRatings(victimType, victimId, HBOAsia, noLocal, defaultLanguageTag);
    }


    /**
     * Requests limit + 1 recommendations and zips them with the overlay list, so a result is
     * produced only after both sources have emitted. The combiner applies overlays, drops the item
     * matching contentId, then trims any surplus. This keeps the page at limit items whether or
     * not the current content appeared.
     */
    public Observable<TrailersAndRecResp> getRecommendations(String contentType, String season, String contentId, int page, int limit) {
        Observable recommendationsBean = GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchRecommend(contentType, season, page, limit, territory));
        HomeRepository homeRepository = new HomeRepository();
        return Observable.zip(recommendationsBean, homeRepository.getOverlays().map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
            @Override
            public TreeMap<String, OverlayBean> apply(List<OverlayBean> overlayBeans) throws Exception {
                TreeMap<String, OverlayBean> treeMap = new TreeMap();
                for (OverlayBean item:overlayBeans){
                    List<OverlayLocalizationBean> localizations = item.getLocalizations();
                    List<String> badges = item.getBadges();
                    // && binds tighter than ||, so an overlay is kept when it has at least one
                    // badge or at least one localization. A later overlay with the same content id
                    // replaces the earlier one in the map.
                    if (badges != null && badges.size() > 0 || localizations != null && localizations.size() > 0){
                        treeMap.put(item.getContent_id(),item);
                    }
                }
                return treeMap;
            }
        }), new BiFunction<TrailersAndRecResp, TreeMap<String, OverlayBean>, TrailersAndRecResp>() {
            @Override
            public TrailersAndRecResp apply(TrailersAndRecResp recommendationsBean, TreeMap<String, OverlayBean> overlayBeans) throws Exception {
                List<ContentBean> results = recommendationsBean.getResults();
                String drmRule = "all";
                ContentOverlayUtils.applyCollectionItemOverlays(results,overlayBeans, drmRule);
                // Only the first item with the current content id is removed. The break right
                // after remove stops the for-each iterator from throwing
                // ConcurrentModificationException. contentId must be non-null here.
                for (ContentBean bean :results) {
                    if (contentId.equals(bean.getContentId())){
                        results.remove(bean);
                        break;
                    }
                }
                // one extra item was requested; trim back to the limit
                if (results.size() > limit) {
                    // With limit 10 the server returns up to 11 items. If the current content was
                    // among them, 10 remain and nothing is trimmed; otherwise the item at index
                    // 10, the last one, is removed.
                    results.remove(limit);
                }
                return recommendationsBean;
            }
        });
    }

    private static ObservableSource fetchRecommend(String contentType, String season, int page, int limit, String territory) throws Exception {
        // The trimming step in getRecommendations relies on the extra item requested here.
        // contentId is not sent, so the server may include the current content.
        return ApiClient.getApi().listRecommend(ContentTypeMapper.toTvTypeSafe(contentType), season, page, limit + 1, territory, LanguageHelper.getDefaultLanguageTag());
    }


    public Observable<ListResultResp<RatingResp>> getUserRatings() {
        String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String HBOAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        String defaultLanguageTag = LanguageHelper.getDefaultLanguageTag();
        // Any failure, network or HTTP, becomes an empty ListResultResp, so subscribers see an
        // empty result rather than onError.
        return ApiClient.getApi().listUserRatings(session_token, HBOAsia, "0", defaultLanguageTag).onErrorReturn(new Function<Throwable, ListResultResp<RatingResp>>() {
            @Override
            public ListResultResp<RatingResp> apply(Throwable throwable) throws Exception {
                return new ListResultResp<>();
            }
        });
    }


    public Observable<WatchListBean> addWatchList(WatchListBean watchListBean) {
        return new WatchListRepo().addWatchList2(watchListBean);
    }

    public Observable<NormalResponse> hideContinueWatch2(ArrayList<String> continueWatchIdList ) {
        String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        HideContinueWatchRequest request = new HideContinueWatchRequest();
        request.setSessionToken(session_token);
        request.setMultiProfileId("0");
        request.setContinuewatchId(continueWatchIdList);

        // The observeOn here makes the doOnNext below, including its setValue call, run on the
        // main thread.
        return ApiClient.getApi().hideContinueWatch(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<NormalResponse>() {
                    @Override
                    public void accept(NormalResponse normalResponse) throws Exception {
                        // After a successful hide, observers get a request that carries only the
                        // first hidden id, followed by a null posted for a later main-thread pass,
                        // which resets the value. The list must be non-empty: get(0) on an empty
                        // list throws, and that error reaches the subscriber.
                        ContinueWatchRequest continueWatchRequest = new ContinueWatchRequest();
                        continueWatchRequest.setContentId(continueWatchIdList.get(0));
                        AppViewModel.getInstance().continueWatch.setValue(continueWatchRequest);
                        AppViewModel.getInstance().continueWatch.postValue(null);
                    }
                });
    }


    /**
     * Unlike the other calls here, no schedulers are applied, so the caller chooses the threads.
     */
    public Observable<RatingResp> addRating2(RatingCreateReq ratingReq) {
        return ApiClient.getApi().addRating(ratingReq);
    }
}
