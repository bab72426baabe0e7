/*
 * Presenter for a content detail screen. It loads content, series, ratings, trailers and download
 * URLs, and adds or removes watch-list entries, ratings and downloads. Every request goes through
 * BasePresenter's subscribeWithLifecycle and reports through ContentActionsView callbacks. Several
 * calls read the session token and channel partner id stored in SharedPrefs, while watch-list
 * edits obtain the token from GeogModel first. Some calls chain: loadSeasonByEpisode feeds
 * loadSeriesDetail, and removeAfterDelay ends in loadContent.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.ListResultResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.api.ContentRepository;
import app.api.ContinueWatchLoader;
import app.api.DownloadRepo;
import app.api.GeogModel;
import app.api.WatchListRepo;
import app.ui.callbacks.ContentActionsView;
import app.util.ContentTypeMapper;
import app.util.AppUtils;
import app.util.ErrorMessageUtil;
import app.util.LanguageHelper;
import app.util.SharedPrefs;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

public class ContentPresenter extends BasePresenter<ContentActionsView> {
    /**
     * Shared by most calls; removeAfterDelay and loadDownloadUrl create their own repository
     * instead.
     */
    private ContentRepository contentApi = new ContentRepository();
    /**
     * Public loader used for series detail and to wrap requests through attachContinueWatch and
     * attachEpisodeProgress; removeAfterDelay clears its cache.
     */
    public ContinueWatchLoader seriesApi = new ContinueWatchLoader();

    public ContentPresenter(Context context, ContentActionsView view) {
        super(context, view);
    }

    //保存下载列表
    public void addDownload(ContentBean contentBean, DownloadAudioSelectorBean downloadAudioSelectorBean, DownloadTaskBean downloadTaskBean) {
        // The server call gets the download task and its series content id; on success the three
        // arguments are handed back to the view unchanged.
        subscribeWithLifecycle(new DownloadRepo().addDownload(downloadTaskBean, downloadTaskBean.getSeriesContentId()), new DefaultObserver<NormalResponse>() {
            @Override
            public void onError(Throwable e) {
                view.onFailure(ErrorMessageUtil.getErrorMessage(e));
            }

            @Override
            public void onSuccess(NormalResponse response) {
                view.onDownloadAddSuccess(contentBean, downloadAudioSelectorBean, downloadTaskBean);
            }
        });
    }

    public void addRating(RatingCreateReq req) {
        subscribeWithLifecycle(contentApi.addRating2(req), new DefaultObserver<RatingResp>() {
            @Override
            public void onSuccess(RatingResp resp) {
                if (view != null) {
                    String responseCode = resp.getResponseCode();
                    // A response code of exactly "0" goes to onFailure with the server message; an
                    // empty code or any other value is passed to showRating.
                    if (TextUtils.isEmpty(responseCode) || !responseCode.equals("0")) {
                        view.showRating(resp);
                    } else {
                        view.onFailure(resp.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The token comes from GeogModel on the io scheduler. The request body is built only after it
     * arrives, using the stored channel partner id, this device's brand, model and id, profile id
     * "0", status "active" and the default language tag.
     */
    public void addToWatchList(String contentId, String contentType) {
        subscribeWithLifecycle(GeogModel.getInstance().getSessionToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<WatchListBean>>() {
                    @Override
                    public ObservableSource<WatchListBean> apply(String token) throws Exception {
                        String chanel = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                        DeviceDetailsBean deviceDetailsBean = new DeviceDetailsBean();
                        deviceDetailsBean.setDeviceName(Build.BRAND);
                        deviceDetailsBean.setDeviceType("android");
                        deviceDetailsBean.setModelNo(Build.MODEL);
                        deviceDetailsBean.setSerialNo(AppUtils.getDeviceId(context));
                        WatchListBean watchListBean = new WatchListBean();
                        watchListBean.setDeviceDetails(deviceDetailsBean);
                        watchListBean.setChannelPartnerID(chanel);
                        watchListBean.setContentId(contentId);
                        String tvContentType = ContentTypeMapper.toTvTypeSafe(contentType);
                        watchListBean.setContentType(tvContentType);
                        watchListBean.setSessionToken(token);
                        watchListBean.setMultiProfileId(String.valueOf(0));
                        watchListBean.setStatus("active");
                        watchListBean.setLang(LanguageHelper.getDefaultLanguageTag());
                        return contentApi.addWatchList(watchListBean);
                    }
                }), new DefaultObserver<WatchListBean>() {
            @Override
            public void onSuccess(WatchListBean resp) {
                view.showWatchList(resp);
            }
        });
    }

    /**
     * With showClock, the detail request is wrapped by attachContinueWatch; otherwise the plain
     * detail goes to showContent.
     */
    public void loadContent(final ContentBean contentBean, boolean showClock) {
        String type = contentBean.getContentType();
        String id = contentBean.getContentId();
        subscribeWithLifecycle(showClock ? seriesApi.attachContinueWatch(contentApi.getContentDetail(type, id)) : contentApi.getContentDetail(type, id), new DefaultObserver<ContentBean>() {
            @Override
            public void onSuccess(ContentBean resp) {
                view.showContent(resp);
            }
        });
    }

    // Rating API
    public void loadRatings(final String contentId) {
        // Without a stored session token, no request is made and showRatingList gets null at once;
        // the profile id is fixed to "0".
        final String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        final String profileId = "0";
        if (TextUtils.isEmpty(token)) {
            view.showRatingList(null);
        } else {
            subscribeWithLifecycle(contentApi.getRatings(contentId, token, profileId), new DefaultObserver<ListRatingResp>() {
                @Override
                public void onSuccess(ListRatingResp resp) {
                    view.showRatingList(resp);
                }
            });
        }
    }

    // Recommended API
    public void loadTrailersAndRecommendations(String contentId, String contentType, int page, int pageSize) {
        // An empty id returns without any callback. The first argument sent is always "series",
        // whatever contentType holds.
        if (TextUtils.isEmpty(contentId)) return;
        subscribeWithLifecycle(contentApi.getRecommendations("series", contentId, contentType, page, pageSize), new DefaultObserver<TrailersAndRecResp>() {
            @Override
            public void onSuccess(TrailersAndRecResp resp) {
                if (view != null) {
                    view.showTrailers(resp);
                }
            }
        });
    }

    /**
     * Fetches the episode's own detail first to learn its parent series and season. It then loads
     * that series with a season id of "S" plus the season number, so season 3 gives "S3". Errors
     * in the first step go to onFailure.
     */
    public void loadSeasonByEpisode(String type, String id, String title) {
        subscribeWithLifecycle(contentApi.getContentDetail(ContentTypeMapper.toTvTypeSafe(type), id), new DefaultObserver<ContentBean>() {
            @Override
            public void onError(Throwable e) {
                view.onFailure(ErrorMessageUtil.getErrorMessage(e));
            }

            @Override
            public void onSuccess(ContentBean resp) {
                loadSeriesDetail(resp.getParentId(), "S" + resp.getSeasonNumber(), title);
            }
        });
    }

    /**
     * Zips the series detail with the watch list for profile "0", and requests the watch list only
     * when a token is given. Zip waits for all sources, so o[0] is always the series and o[1]
     * exists only with a token. After showSeriesDetail, showWatchList gets the entry whose
     * contentId equals seriesId, or null when none matches or there is no token.
     */
    public void loadSeriesDetail(final String seriesId, String seasonId, final String token) {
        ArrayList<Observable<?>> list = new ArrayList<>();
        list.add(seriesApi.attachEpisodeProgress(
                seriesApi.getSeriesDetail(seriesId, seasonId).subscribeOn(Schedulers.io())));
        final WatchListRepo api = new WatchListRepo();
        if (!TextUtils.isEmpty(token)) {
            list.add(api.fetchWatchLists(token, "0").subscribeOn(Schedulers.io()));
        }
        // The zipper returns the raw array so onSuccess can cast each slot by its position.
        subscribeWithLifecycle(Observable.zip(list, new Function<Object[], Object[]>() {
            @Override
            public Object[] apply(Object[] objects) throws Exception {
                return objects;
            }
        }), new DefaultObserver<Object[]>() {
            @Override
            public void onSuccess(Object[] o) {
                SeriesDetailResp seriesDetailResp = (SeriesDetailResp) o[0];
                WatchListBean watchListBean = null;
                if (!TextUtils.isEmpty(token)) {
                    WatchListsResponse res = (WatchListsResponse) o[1];
                    ArrayList<WatchListBean> watchInfoList = res.getResults();
                    if (watchInfoList != null) {
                        for (WatchListBean w : watchInfoList) {
                            if (w.getContentId().equals(seriesId)) {
                                watchListBean = w;
                                break;
                            }
                        }
                    }
                }
                if (view != null) {
                    view.showSeriesDetail(seriesDetailResp);
                    view.showWatchList(watchListBean);
                }
            }
        });
    }

    /**
     * Clears the loader's cache first, then waits delay milliseconds (interval with take(1) emits
     * once) and hides the given continue-watch ids. On success it reloads bean with showClock set
     * to true.
     */
    public void removeAfterDelay(final ContentBean bean, final ArrayList<String> ids, long delay) {
        seriesApi.clearCache();
        subscribeWithLifecycle(
                Observable.interval(delay, TimeUnit.MILLISECONDS)
                        .take(1)
                        .flatMap(new Function<Long, ObservableSource<NormalResponse>>() {
                            @Override
                            public ObservableSource<NormalResponse> apply(Long aLong) throws Exception {
                                return new ContentRepository().hideContinueWatch2(ids);
                            }
                        }), new DefaultObserver<NormalResponse>() {
                    @Override
                    public void onSuccess(NormalResponse response) {
                        loadContent(bean, true);
                    }
                });
    }

    /**
     * Sends a fresh bean carrying only the entry's id and profile id, the stored channel partner
     * id, the new token, the language and status "inactive". On success, showWatchList(null) tells
     * the view the entry is gone.
     */
    public void removeFromWatchList(final WatchListBean watchListBean) {
        subscribeWithLifecycle(
                GeogModel.getInstance().getSessionToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<String, ObservableSource<Response<Void>>>() {
                            @Override
                            public ObservableSource<Response<Void>> apply(String token) throws Exception {
                                WatchListBean bean = new WatchListBean();
                                bean.set_id(watchListBean.get_id());
                                String chanel = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
                                bean.setChannelPartnerID(chanel);
                                bean.setSessionToken(token);
                                bean.setMultiProfileId(watchListBean.getMultiProfileId());
                                bean.setStatus("inactive");
                                bean.setLang(LanguageHelper.getDefaultLanguageTag());
                                return new WatchListRepo().removeWatchList(bean);
                            }
                        }),
                new DefaultObserver<Response<Void>>() {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        view.showWatchList(null);
                    }
                }
        );
    }

    public void loadTrailers(final ContentBean content) {
        final String id = content.getContentId();
        // An empty content id returns silently; otherwise the original content object is handed
        // back together with the extras.
        if (TextUtils.isEmpty(id)) return;
        subscribeWithLifecycle(contentApi.getMovieExtra(id), new DefaultObserver<TrailersAndRecResp>() {
            @Override
            public void onSuccess(TrailersAndRecResp resp) {
                if (view != null) {
                    view.showTrailerAndContent(resp, content);
                }
            }
        });
    }

    /**
     * The stored token only gates the call; getUserRatings receives no arguments here.
     */
    public void loadUserRatings() {
        String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(token)) return;
        subscribeWithLifecycle(contentApi.getUserRatings(), new DefaultObserver<ListResultResp<RatingResp>>() {
            @Override
            public void onSuccess(ListResultResp<RatingResp> resp) {
                view.showRatings(resp.getResults());
            }
        });
    }

    /**
     * Passes "0" for both fixed arguments after the session token, followed by the territory and
     * the content's language.
     */
    private static ObservableSource<DownloadUrlRsp> buildDownloadUrlRequest(
            ContentRepository api, ContentBean bean, String sessionToken, String territory
    ) throws Exception {
        return api.getDownloadUrls(
                bean.getContentId(),
                sessionToken,
                "0",
                "0",
                territory,
                bean.getLang()
        );
    }

    /**
     * Runs the content-detail request and the territory-then-download-URL chain together, and
     * delivers both as a pair only when both succeed. If either fails, zip errors and onFailure
     * gets the message. A null bean does nothing.
     */
    public void loadDownloadUrl(ContentBean bean) {
        if (bean == null) return;

        ContentRepository api = new ContentRepository();
        // The session token is read once here and captured by the lambda; an empty token is still
        // sent.
        String sessionToken = (String) SharedPrefs.getPreference(
                MyApplication.getAppContext(),
                "session_token",
                ""
        );

        Observable<ContentBean> contentDetailObservable =
                api.getContentDetail(bean.getContentType(), bean.getContentId());

        Observable<DownloadUrlRsp> downloadUrlObservable =
                GeogModel.getInstance()
                        .fetchTerritory()
                        .flatMap(territory -> buildDownloadUrlRequest(api, bean, sessionToken, territory));

        subscribeWithLifecycle(
                Observable.zip(
                        contentDetailObservable,
                        downloadUrlObservable,
                        new BiFunction<ContentBean, DownloadUrlRsp, Pair<ContentBean, DownloadUrlRsp>>() {
                            @Override
                            public Pair<ContentBean, DownloadUrlRsp> apply(ContentBean contentBean, DownloadUrlRsp downloadUrlRsp) throws Exception {
                                return new Pair<>(contentBean, downloadUrlRsp);
                            }
                        }
                ),
                new DefaultObserver<Pair<ContentBean, DownloadUrlRsp>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.onFailure(ErrorMessageUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onSuccess(Pair<ContentBean, DownloadUrlRsp> pair) {
                        view.onDownloadUrl(pair.first, pair.second);
                    }
                });

    }
}
