/*
 * Backs the content detail screen. Each public method builds an RxJava chain from the repositories
 * and hands it to subscribeWithLifecycle with a DefaultObserver, which forwards the result to the
 * DetailView. Several chains first get a session token or a territory from GeogModel and flatMap
 * it into the actual request. loadContentDetails zips three or four requests into one callback.
 * scheduleRequest waits, hides continue-watch entries and then reloads the detail through
 * loadContentInfo.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.RatingResp;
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
import app.api.ContinueWatchUtils;
import app.api.GeogModel;
import app.api.DownloadRepo;
import app.api.WatchListRepo;
import app.ui.callbacks.DetailView;
import app.util.AppUtils;
import app.util.ContentTypeMapper;
import app.util.ErrorMessageUtil;
import app.util.LanguageHelper;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class ContentDetailsPresenter extends BasePresenter<DetailView> {

    /**
     * Shared by most request methods. scheduleRequest, removeDownload, removeFromWatchList and the
     * watch-list fetch in loadContentDetails create their own repository objects instead.
     */
    private ContentRepository contentRepository = new ContentRepository();

    public ContentDetailsPresenter(Context context, DetailView view) {
        super(context, view);
    }

    /**
     * Called by loadDownloadUrl once the territory has been emitted. It combines the territory
     * with the bean's content id and language and the session token, and passes "0" for both fixed
     * arguments of getDownloadUrls.
     */
    private ObservableSource buildDownloadUrlRequest(
            ContentBean contentBean, String sToken, String territory)
            throws Exception {
        return contentRepository.getDownloadUrls(contentBean.getContentId(),
                sToken, "0", "0", territory, contentBean.getLang());
    }

    /**
     * Sends the task through DownloadRepo.addDownload with its series content id. On success the
     * same task object is passed back to the view, and on failure ErrorMessageUtil turns the
     * throwable into the message shown.
     */
    public void removeDownload(final DownloadTaskBean downloadTaskBean) {

        subscribeWithLifecycle(new DownloadRepo().addDownload(downloadTaskBean, downloadTaskBean.getSeriesContentId()),
                new DefaultObserver<NormalResponse>(){

                    @Override
                    public void onError(Throwable t) {
                        view.onFailure(ErrorMessageUtil.getErrorMessage(t));
                    }

                    @Override
                    public void onSuccess(NormalResponse normalResponse) {
                        view.showDownloadTask(downloadTaskBean);
                    }
                });
    }

    public void submitRating(RatingCreateReq ratingCreateReq) {
        subscribeWithLifecycle(contentRepository.addRating2(ratingCreateReq), new DefaultObserver<RatingResp>(){

            @Override
            public void onSuccess(RatingResp ratingResponse) {
                // This is the only observer in the class that checks for a null view before using
                // it.
                if (view != null) {
                    String responseCode = ratingResponse.getResponseCode();
                    // Only a response code of exactly "0" is reported as a toast with the server
                    // message. Any other code, including an empty or null one, goes to
                    // showRatingDetail. For example, code "1" shows the rating detail and code "0"
                    // shows the toast.
                    if (!TextUtils.isEmpty(responseCode) && responseCode.equals("0"))
                        ToastUtil.showToastMessage(ratingResponse.getMessage());
                    else
                        view.showRatingDetail(ratingResponse);
                }
            }
        });
    }

    /**
     * The add request is built only after the session token is emitted. Both the token lookup and
     * the add call are subscribed on the io scheduler.
     */
    public void addToWatchList(final String contentId, final String contentType) {
        Observable watchlistObs = GeogModel.getInstance().getSessionToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<WatchListBean>>() {
                    @Override
                    public ObservableSource<WatchListBean> apply(String sessionToken) throws Exception {
                        // The channel partner id comes from the "HBO_Asia" preference and falls
                        // back to an empty string when that preference is unset.
                        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
                        // Device details are filled from Build.BRAND, Build.MODEL and the id from
                        // AppUtils, with the device type fixed to "android".
                        DeviceDetailsBean deviceDetailsBean = new DeviceDetailsBean();
                        deviceDetailsBean.setDeviceName(Build.BRAND);
                        deviceDetailsBean.setDeviceType("android");
                        deviceDetailsBean.setModelNo(Build.MODEL);
                        deviceDetailsBean.setSerialNo(AppUtils.getDeviceId(context));

                        WatchListBean watchListBean = new WatchListBean();
                        watchListBean.setDeviceDetails(deviceDetailsBean);
                        watchListBean.setChannelPartnerID(channelPartnerId);
                        watchListBean.setContentId(contentId);
                        // The incoming type is converted by ContentTypeMapper before sending. The
                        // multi-profile id is fixed to "0" and the status to "active".
                        watchListBean.setContentType(ContentTypeMapper.toTvTypeSafe(contentType));
                        watchListBean.setSessionToken(sessionToken);
                        watchListBean.setMultiProfileId("0");
                        watchListBean.setStatus("active");
                        watchListBean.setLang(LanguageHelper.getDefaultLanguageTag());

                        return contentRepository.addWatchList(watchListBean)
                                .subscribeOn(Schedulers.io());
                    }
                });

        subscribeWithLifecycle(watchlistObs,
                new DefaultObserver<WatchListBean>(){

                    @Override
                    public void onSuccess(WatchListBean watchListBean) {
                        // Shows the entry returned by the server through the same callback that
                        // loadContentDetails uses for a matched watch-list entry.
                        view.showWatchListDetail(watchListBean);
                    }
                });
    }

    /**
     * Builds a fresh request bean instead of sending the given one. It copies only the _id and the
     * multi-profile id, then adds the current token, partner id and language and sets the status
     * to "inactive".
     */
    public void removeFromWatchList(final WatchListBean watchListBean) {
        Observable watchlistObs = GeogModel.getInstance().getSessionToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Response<Void>>>() {
                    @Override
                    public ObservableSource<Response<Void>> apply(String sessionToken) throws Exception {

                        WatchListBean _watchListBean = new WatchListBean();
                        _watchListBean.set_id(watchListBean.get_id());

                        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
                        _watchListBean.setSessionToken(sessionToken);
                        _watchListBean.setChannelPartnerID(channelPartnerId);
                        _watchListBean.setMultiProfileId(watchListBean.getMultiProfileId());
                        _watchListBean.setStatus("inactive");
                        _watchListBean.setLang(LanguageHelper.getDefaultLanguageTag());

                        return new WatchListRepo().removeWatchList(_watchListBean);
                    }
                });

        subscribeWithLifecycle(watchlistObs,
                new DefaultObserver<Response<Void>>(){

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // Passes null to showWatchListDetail, the same value loadContentDetails
                        // passes when this content has no watch-list entry.
                        view.showWatchListDetail(null);
                    }
                });

    }

    /**
     * interval(...).take(1) emits a single tick after millis milliseconds on RxJava's default
     * computation scheduler; for example, 3000 gives one call three seconds later. That tick
     * triggers hideContinueWatch2 for the given ids, and after it succeeds loadContentInfo reloads
     * the bean.
     */
    public void scheduleRequest(final ContentBean contentBean, final ArrayList<String> continueWatchIds, long millis) {
        Observable scheduleObs = Observable.interval(millis, TimeUnit.MILLISECONDS).take(1L)
                .flatMap(new Function<Long, ObservableSource<NormalResponse>>() {
                    @Override
                    public ObservableSource<NormalResponse> apply(Long aLong) throws Exception {
                        return new ContentRepository().hideContinueWatch2(continueWatchIds);
                    }
                });

        subscribeWithLifecycle(scheduleObs,
                new DefaultObserver<NormalResponse>(){

                    @Override
                    public void onSuccess(NormalResponse normalResponse) {
                        loadContentInfo(contentBean);
                    }
                });
    }

    /**
     * 加载内容详情
     */
    public void loadContentDetails(ContentBean bean, String sToken, int offset, int limit) {
        // Requests are added in a fixed order: movie extras, recommendations, watch lists (only
        // when a token is present), then ratings last. The success handler reads the results by
        // position, so inserting a request elsewhere shifts the indices it depends on.
        String genre = bean.getMetadata().getGenre();
        String contentType = bean.getContentType();
        String contentId = bean.getContentId();
        ArrayList<Observable<?>> combineObsList = new ArrayList<>();

        WatchListRepo watchListRepo = new WatchListRepo();

        combineObsList.add(contentRepository.getMovieExtra(contentId).subscribeOn(Schedulers.io()));
        // Episodes ask for recommendations of type "series", compared without regard to case;
        // every other type is passed through unchanged. For example, "Episode" becomes "series"
        // and "movie" stays "movie".
        String recType = "episode".equalsIgnoreCase(contentType) ? "series" : contentType;
        combineObsList.add(contentRepository.getRecommendations(recType, genre, contentId, offset, limit).subscribeOn(Schedulers.io()));
        // An empty token skips the watch-list request and is replaced by null. As a result
        // getRatings receives null rather than an empty string.
        if (!TextUtils.isEmpty(sToken))
            combineObsList.add(watchListRepo.fetchWatchLists(sToken, "0").subscribeOn(Schedulers.io()));
        else
            sToken = null;

        combineObsList.add(contentRepository.getRatings(contentId, sToken, "0").subscribeOn(Schedulers.io()));

        // A final copy is needed because sToken may be reassigned above and the anonymous observer
        // can only capture an effectively final value.
        final String watchToken = sToken;

        // zip waits until every request has emitted once and delivers their results as an array in
        // list order. If any request fails, the combined stream fails and no partial result
        // reaches the view.
        subscribeWithLifecycle(Observable.zip(combineObsList, new Function<Object[], Object[]>() {
                    @Override
                    public Object[] apply(Object[] results) throws Exception {
                        return results;
                    }
                }),
                new DefaultObserver<Object[]>(){

                    @Override
                    public void onSuccess(Object[] results) {
                        TrailersAndRecResp trailersAndRecResp = (TrailersAndRecResp) results[0];
                        TrailersAndRecResp recResp = (TrailersAndRecResp) results[1];
                        WatchListBean matchedWatchListBean = null;
                        // Ratings are always last, so results.length - 1 works for both layouts.
                        // With a token the array holds four items, with ratings at index 3 and
                        // watch lists at 2; without a token it holds three, with ratings at 2.
                        ListRatingResp ratingResp = (ListRatingResp) results[results.length - 1];
                        // This block runs only when a token was present, which matches whether the
                        // watch-list request was added. The first entry whose content id equals
                        // this content wins. Null is shown when the list is null, empty or has no
                        // match.
                        if (!TextUtils.isEmpty(watchToken)) {
                            WatchListsResponse watchListsResponse = (WatchListsResponse) results[results.length - 2];
                            ArrayList<WatchListBean> watchList = watchListsResponse.getResults();

                            if (watchList != null && watchList.size() > 0) {
                                for (WatchListBean watchListBean : watchList) {
                                    if (watchListBean.getContentId().equals(contentId)) {
                                        matchedWatchListBean = watchListBean;
                                        break;
                                    }
                                }
                            }
                            view.showWatchListDetail(matchedWatchListBean);
                        }

                        view.showTrailersAndRatings(trailersAndRecResp, recResp, ratingResp);
                    }
                });
    }

    /**
     * 加载下载地址
     */
    public void loadDownloadUrl(ContentBean bean) {
        // An unset token is read as an empty string and sent as is, unlike loadContentDetails,
        // which turns an empty token into null.
        final String sToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                "session_token", "");

        // The territory is fetched first, and each emitted value is flatMapped into the download
        // URL request for this bean.
        subscribeWithLifecycle(GeogModel.getInstance().fetchTerritory().flatMap(i -> buildDownloadUrlRequest(bean, sToken, i)),
                new DefaultObserver<DownloadUrlRsp>(){

                    @Override
                    public void onSuccess(DownloadUrlRsp downloadUrlRsp) {
                        view.showDownloadUrl(downloadUrlRsp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onFailure(ErrorMessageUtil.getErrorMessage(t));
                    }
                });
    }

    /**
     * Uses the product id of the bean as the content id for the request.
     */
    public void loadRecommendations(ProgramInfomationTableBean bean) {
        String contentType = bean.getContentType();
        String contentId = bean.getProductId();

        subscribeWithLifecycle(contentRepository.getTrailersAndRec(contentType, contentId),
                new DefaultObserver<TrailersAndRecResp>(){

                    @Override
                    public void onSuccess(TrailersAndRecResp homeCollectionResp) {
                        view.showRecommendations(homeCollectionResp);
                    }
                });
    }

    public void loadContentInfo(ContentBean bean) {
        String contentType = bean.getContentType();
        String contentId = bean.getContentId();

        // The detail request is wrapped by ContinueWatchUtils.withContinueWatch before it is
        // subscribed. This method is also the reload step that scheduleRequest runs after hiding
        // continue-watch entries.
        Observable obs = ContinueWatchUtils.withContinueWatch(contentRepository.getContentDetail(contentType, contentId));

        subscribeWithLifecycle(obs, new DefaultObserver<ContentBean>(){

            @Override
            public void onSuccess(ContentBean r) {
                view.showContentDetail(r);
            }
        });
    }

}
