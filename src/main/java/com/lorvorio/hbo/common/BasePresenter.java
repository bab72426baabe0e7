/*
 * Turns catalogue items and download records into PlayBackBean observables for a player view, and
 * reports watch progress back to the server. getPlayBackForContent is the entry point for streamed
 * items. Without a stored session token it asks only for the playback URL. With a token, a paused
 * download takes the download path; otherwise the playback URL is zipped with the server's
 * continue-watch entry. Download records go through fetchDownloadPlayBack when the network is up
 * and fall back to getOfflinePlayBack, which builds the bean from the local record alone. Progress
 * is saved locally by saveContinueWatchTime and sent by sendContinueWatch or
 * sendDownloadContinueWatch, and screen-bound subscriptions need attachLifecycle before
 * subscribeWithLifecycle.
 */
package com.lorvorio.hbo.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.PlaybackUrlBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import app.api.GeogModel;
import app.api.ContinueWatchModel;

import java.util.List;

import app.util.SharedPrefs;
import app.util.LanguageHelper;
import app.util.DownloadDbUtils;
import app.util.TimeUtil;
import app.util.RxObserverUtils;
import app.util.NetworkUtils;
import app.util.ContentTypeMapper;

import app.cast.ChromeCastHelper;

import hk.hbo.hbogo.R;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Generic over the view type V. Subclasses reach the view through the protected field, which
 * detach sets to null, so code that runs after detach has to cope with a null view.
 */
public class BasePresenter<V> {

    private final String TAG = "BasePresenter";

    /**
     * Client used by sendContinueWatch and sendDownloadContinueWatch; the playback fetches below
     * create their own ContinueWatchModel instances instead.
     */
    private ContinueWatchModel service;
    protected LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    protected V view;
    public Context context;
    /**
     * Subscription of the latest sendContinueWatch request. It is disposed before a new report
     * starts and again on completion, so at most one report from this presenter is in flight.
     */
    private Disposable disposable;

    public BasePresenter(Context context, V view) {
        this.view = view;
        this.context = context;
        service = new ContinueWatchModel();
    }

    /**
     * Only drops the view reference; subscriptions already made keep running, so their callbacks
     * must not assume a view is still attached.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * Connectivity is checked once, at call time. When online, the server is asked for access and
     * credit times; when offline, the bean is built from the stored record immediately.
     */
    public Observable<PlayBackBean> getPlayBackForDownload(DownloadTaskBean downloadTaskBean) {
        if (NetworkUtils.isNetworkConnected(context)) {
            return fetchDownloadPlayBack(downloadTaskBean);
        } else {
            return getOfflinePlayBack(downloadTaskBean);
        }
    }

    public Observable<PlayBackBean> getPlayBackForContent(final ContentBean bean) {
        // This local model, not the field, is the one handed to whichever fetch helper is chosen
        // below.
        ContinueWatchModel service = new ContinueWatchModel();
        PlayBackBean playBackBean = new PlayBackBean();

        playBackBean.setSeriesId(bean.getTvseriesId());
        String contentType = bean.getContentType();
        playBackBean.setType(contentType);
        // Missing metadata falls back to 0 for the advisory theme and to empty strings for genre,
        // rating and secondary genre.
        playBackBean.setAdvisoryTheme(bean.getMetadata() == null ? 0 : bean.getMetadata().getAdvisoryTheme());
        String genre = bean.getMetadata() == null ? "" : bean.getMetadata().getGenre();
        playBackBean.setGenre(genre);
        String contentId = bean.getContentId();
        playBackBean.setContentId(contentId);
        String thumbnail = bean.getImageLandscape();
        playBackBean.setThumbnail(thumbnail);
        String rating = bean.getMetadata() == null ? "" : bean.getMetadata().getRating();
        playBackBean.setRating(rating);
        playBackBean.setOnline(true);
        // Promo items count as free whatever isFree reports, and setTrailer below uses the same
        // "promo" test.
        playBackBean.setFree(contentType.equals("promo") ? true : bean.isFree());
        String title = bean.getEpisodeTitle();
        playBackBean.setTitle(title);
        String description = bean.getTitleInformation().getDescription();
        playBackBean.setDescription(description);
        // With no default title info, the episode title is used as the default title as well.
        playBackBean.setDefaultTitle(bean.getDefaultTitleInfo() != null ? bean.getDefaultTitleInfo().getName() : bean.getEpisodeTitle());
        playBackBean.setEpisodeNumber(bean.getEpisodeNumber());
        playBackBean.setSeason(bean.getSeasonNumber());
        String secondaryGenre = bean.getMetadata() == null ? "" : bean.getMetadata().getGenreSecondary();
        playBackBean.setSecondaryGenre(secondaryGenre);
        playBackBean.setTrailer("promo".equals(bean.getContentType()));
        playBackBean.setYear(bean.getYear());
        playBackBean.setLang(bean.getContentLang());
        playBackBean.setScore(bean.getFloatRating());
        playBackBean.setSeriesNameSeason(bean.getSeriesNameSeason());
        playBackBean.setSeason(bean.getSeasonNumber());
        playBackBean.setEpisodeNumber(bean.getEpisodeNumber());
        // The token is read from shared preferences with an empty default. An empty token skips
        // both the download lookup and the continue-watch request, so the item streams with no
        // resume position.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            // 无 sessionToken 时只请求 playback 接口
            return fetchPlaybackUrl(service, bean, playBackBean);
        }
        // 是否是下载的单点内容
        DownloadTaskBean downloadTaskBean = DownloadDbUtils.findPausedByContentId(contentId);
        // A paused download record with the same content id takes over. The play events are
        // reported first, then the item goes through getPlayBackForDownload, where connectivity
        // picks the online or offline builder.
        if (downloadTaskBean != null) {
            Appsflyer.trackPlayDownload(context, downloadTaskBean);// 上报观看下载内容事件
            // A watch expiration time of 0 is treated as the first play. The last argument is the
            // milliseconds since download: downloaded at 1,000,000 and played at 4,600,000 gives
            // 3,600,000.
            if (downloadTaskBean.getWatchExpirationTime() == 0) {// 首次播放时
                Appsflyer.trackFirstPlayDownload(context, downloadTaskBean,
                        System.currentTimeMillis() - downloadTaskBean.getDownloadTime());
            }
            return getPlayBackForDownload(downloadTaskBean);
        }
        // 登录状态下得到PlayBackBean后还要去get continueWatch时间，两个请求做合并
        return fetchPlayBackWithResume(service, bean, playBackBean);
    }

    /**
     * Combines the playback-URL response with the continue-watch entry for this content id into
     * the prepared bean. The bean object passed in is the one filled and emitted.
     */
    private Observable<PlayBackBean> fetchPlayBackWithResume(ContinueWatchModel service,
                                                      final ContentBean bean, final PlayBackBean playBackBean) {
        // Placeholder used while a cast session is connected, because then the playback request is
        // skipped. The zip function sets URL, license and credits only when the playback URL is
        // non-empty.
        Observable<PlaybackUrlBean> playbackObservable = Observable.just(new PlaybackUrlBean());
        // 投屏时不请求 playback 接口
        if (!ChromeCastHelper.getInstance(MyApplication.getAppContext()).isConnected()) {

            playbackObservable = service.getPlaybackUrl2(bean.getContentId()).map(new Function<PlaybackUrlBean, PlaybackUrlBean>() {
                @Override
                public PlaybackUrlBean apply(PlaybackUrlBean playBackBean) throws Exception {
                    // Body codes 403, 407 and 406 are all rethrown as an HTTP 403 carrying the
                    // maximum-viewers message, so downstream handlers only need to test for 403.
                    if (playBackBean.getCode() == 403 || playBackBean.getCode() == 407 || playBackBean.getCode() == 406) {
                        Response errorResponse = Response.error(403, okhttp3.ResponseBody.create(MediaType.parse("application/json"),
                                BasePresenter.this.context.getString(R.string.maximum_number_viewers)));
                        throw new HttpException(errorResponse);
                    }
                    return playBackBean;
                }
            });
        }

        // Here the session token comes from GeogModel, not shared preferences. The list request is
        // subscribed on the io scheduler and delivered on the main thread.
        Observable<ContinueWatchListRsp> continueWatchObservable = GeogModel.getInstance().getSessionToken()
                .<ContinueWatchListRsp>flatMap(s -> getContinueWatchList(service, bean, s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // zip waits for one value from each source before calling the function. If either source
        // errors, for example with the remapped 403, the result errors and no bean is emitted.
        return Observable.zip(playbackObservable, continueWatchObservable, new BiFunction<PlaybackUrlBean, ContinueWatchListRsp, PlayBackBean>() {
            @Override
            public PlayBackBean apply(PlaybackUrlBean playbackUrlBean, ContinueWatchListRsp continueWatchRsp) throws Exception {
                // 处理 continueWatch list
                List<ContinueWatchListRsp.ContinueWatchItem> items = continueWatchRsp.getContinueWatchItems();
                long startTime = 0;
                long duration = 0;
                // merge出正确的观看时长与总时长时长
                if (items != null && items.size() > 0 && !bean.getContentType().equals("promo")) {
                    for (ContinueWatchListRsp.ContinueWatchItem item : items) {
                        if (item.getContentId().equals(bean.getContentId())) {
                            startTime = item.getResumeTime() * 1000L;
                            duration = item.getDuration() * 1000L;
                            break;
                        }
                    }
                }
                // The server duration is used only when it is positive. With no matching item, or
                // a duration of 0 or less, the content's own duration is converted by
                // TimeUtil.parseHmsToSeconds and scaled by 1000.
                playBackBean.setPositionAndDuration(startTime, duration <= 0 ? TimeUtil.parseHmsToSeconds(bean.getDuration()) * 1000 : duration); // bean.getDuration()为秒

                // 处理 playBack api
                String playbackUrl = playbackUrlBean.getPlaybackURL();
                // A response without a URL, such as the cast placeholder, leaves URL, advisory
                // image, license and credits unset and keeps only the position and duration set
                // above.
                if (!TextUtils.isEmpty(playbackUrl)) {
                    playBackBean.setAdvisoryImage(playbackUrlBean.getAdvisoryThemeUrl());
                    playBackBean.setUrl(playbackUrl);
                    PlaybackUrlBean.LicenseURLsBean licenseURLs = playbackUrlBean.getLicenseURLs();
                    // Only the Widevine license URL is taken; with no license object the license
                    // link stays unset.
                    if (licenseURLs != null) {
                        String widevine = licenseURLs.getWidevine();
                        playBackBean.setLicneseLink(widevine);
                    }
                    // 設置credits time
                    playBackBean.setOpenCredit(playbackUrlBean.getOpencredit());
                    playBackBean.setEndCredit(playbackUrlBean.getEndcredit());
                }
                return playBackBean;
            }
        });
    }

    /**
     * Path for sessions without a token. It maps the playback response straight onto the bean and
     * sets no resume position; unlike the other two online paths, it applies no code check.
     */
    private Observable<PlayBackBean> fetchPlaybackUrl(ContinueWatchModel continueWatchModel, final ContentBean bean,
                                               final PlayBackBean playBackBean) {
        return continueWatchModel.getPlaybackUrl2(bean.getContentId())
                .map(new Function<PlaybackUrlBean, PlayBackBean>() {
                    @Override
                    public PlayBackBean apply(PlaybackUrlBean playBack) throws Exception {
                        playBackBean.setAdvisoryImage(playBack.getAdvisoryThemeUrl());
                        playBackBean.setUrl(playBack.getPlaybackURL());
                        PlaybackUrlBean.LicenseURLsBean licenseURLs = playBack.getLicenseURLs();
                        if (licenseURLs != null)
                            playBackBean.setLicneseLink(licenseURLs.getWidevine());
                        // 設置credits time
                        playBackBean.setOpenCredit(playBack.getOpencredit());
                        playBackBean.setEndCredit(playBack.getEndcredit());
                        return playBackBean;
                    }
                });
    }

    // 根据downloadTask获取播放信息：请求失败时直接取本地数据
    private Observable<PlayBackBean> fetchDownloadPlayBack(final DownloadTaskBean downloadTask) {
        // The server response supplies only the code check and the credit times. URL, license,
        // metadata and resume position all come from the stored download record.
        return new ContinueWatchModel().getPlaybackUrl2(downloadTask.getContentId())
                .flatMap(new Function<PlaybackUrlBean, ObservableSource<PlayBackBean>>() {
                    @Override
                    public ObservableSource<PlayBackBean> apply(PlaybackUrlBean playbackUrlBean) throws Exception {
                        // Same mapping of 403, 407 and 406 to an HTTP 403 as the streaming path,
                        // which lets onErrorResumeNext below recognise it.
                        if (playbackUrlBean.getCode() == 403 || playbackUrlBean.getCode() == 407
                                || playbackUrlBean.getCode() == 406) {
                            Response errorResponse = Response.error(403, okhttp3.ResponseBody.create(MediaType.parse("application/json"),
                                    context.getString(R.string.maximum_number_viewers)));
                            throw new HttpException(errorResponse);
                        }
                        PlayBackBean playBackBean = new PlayBackBean();
                        playBackBean.setSeriesId(downloadTask.getSeriesContentId());
                        playBackBean.setAdvisoryTheme(downloadTask.getMetadataBean() == null ? 0 : downloadTask.getMetadataBean().getAdvisoryTheme());
                        playBackBean.setTitle(downloadTask.getEpisodeTitle());
                        playBackBean.setDescription(downloadTask.getTitleInformation() == null ? "" : downloadTask.getTitleInformation().getDescription());
                        playBackBean.setDefaultTitle(downloadTask.getDefaultTitleInfo() != null ? downloadTask.getDefaultTitleInfo().getName() : downloadTask.getEpisodeTitle());
                        playBackBean.setPositionAndDuration(downloadTask.getLastContinueWatchTime(), downloadTask.getDuration());
                        playBackBean.setContentId(downloadTask.getContentId());
                        playBackBean.setType(downloadTask.getContentType());
                        playBackBean.setGenre(downloadTask.getGenre());
                        playBackBean.setUrl(downloadTask.getUrl());
                        playBackBean.setLicneseLink(downloadTask.getLicenseLink());
                        playBackBean.setAdvisoryImage(downloadTask.getAdvisoryImage());
                        playBackBean.setThumbnail(downloadTask.getThumbnail());
                        playBackBean.setRating(downloadTask.getRating());
                        playBackBean.setOnline(false);
                        playBackBean.setFree(false);
                        playBackBean.setEpisodeNumber(0);
                        playBackBean.setSeason(downloadTask.getSeriesNumber());
                        playBackBean.setSecondaryGenre(downloadTask.getMetadataBean() == null ? "" : downloadTask.getMetadataBean().getGenreSecondary());
                        playBackBean.setTrailer("promo".equals(downloadTask.getContentType()));
                        playBackBean.setSeriesNameSeason(downloadTask.getSeriesNameSeason());
                        playBackBean.setSeason(downloadTask.getSeasonNumber());
                        playBackBean.setEpisodeNumber(downloadTask.getEpisodeNumber());
                        // 設置credits time
                        playBackBean.setOpenCredit(playbackUrlBean.getOpencredit());
                        playBackBean.setEndCredit(playbackUrlBean.getEndcredit());
                        return Observable.just(playBackBean);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PlayBackBean>>() {
                    @Override
                    public ObservableSource<? extends PlayBackBean> apply(Throwable throwable) throws Exception {
                        // Only an HTTP 403, including the remapped 406 and 407, reaches the
                        // caller. Any other failure, from a network error to another HTTP code,
                        // falls back to the offline bean so the download can still play.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
                            return Observable.<PlayBackBean>error(throwable);
                        }
                        return getOfflinePlayBack(downloadTask);
                    }
                });
    }

    /**
     * Builds the bean from the download record with no network call, including its stored credit
     * times. It mirrors the field mapping inside fetchDownloadPlayBack, so a field added to one
     * needs adding to the other.
     */
    private Observable<PlayBackBean> getOfflinePlayBack(DownloadTaskBean downloadTask) {
        PlayBackBean playBackBean = new PlayBackBean();
        playBackBean.setSeriesId(downloadTask.getSeriesContentId());
        playBackBean.setAdvisoryTheme(downloadTask.getMetadataBean() == null ? 0 : downloadTask.getMetadataBean().getAdvisoryTheme());
        playBackBean.setTitle(downloadTask.getEpisodeTitle());
        playBackBean.setDescription(downloadTask.getTitleInformation() == null ? "" : downloadTask.getTitleInformation().getDescription());
        playBackBean.setDefaultTitle(downloadTask.getDefaultTitleInfo() != null ? downloadTask.getDefaultTitleInfo().getName() : downloadTask.getEpisodeTitle());
        playBackBean.setPositionAndDuration(downloadTask.getLastContinueWatchTime(), downloadTask.getDuration());
        playBackBean.setContentId(downloadTask.getContentId());
        playBackBean.setType(downloadTask.getContentType());
        playBackBean.setGenre(downloadTask.getGenre());
        playBackBean.setUrl(downloadTask.getUrl());
        playBackBean.setLicneseLink(downloadTask.getLicenseLink());
        playBackBean.setAdvisoryImage(downloadTask.getAdvisoryImage());
        playBackBean.setThumbnail(downloadTask.getThumbnail());
        playBackBean.setRating(downloadTask.getRating());
        playBackBean.setOnline(false);
        playBackBean.setFree(false);
        playBackBean.setEpisodeNumber(0);
        playBackBean.setSeason(downloadTask.getSeriesNumber());
        playBackBean.setSecondaryGenre(downloadTask.getMetadataBean() == null ? "" : downloadTask.getMetadataBean().getGenreSecondary());
        playBackBean.setTrailer("promo".equals(downloadTask.getContentType()));
        playBackBean.setSeriesNameSeason(downloadTask.getSeriesNameSeason());
        playBackBean.setSeason(downloadTask.getSeasonNumber());
        playBackBean.setEpisodeNumber(downloadTask.getEpisodeNumber());
        // 設置credits time
        playBackBean.setOpenCredit(downloadTask.getOpencredit());
        playBackBean.setEndCredit(downloadTask.getEndcredit());
        return Observable.just(playBackBean);
    }

    /**
     * Requests continue-watch data for a single content id under profile "0". The raw
     * ObservableSource is taken by the typed flatMap in fetchPlayBackWithResume through an
     * unchecked conversion.
     */
    private static ObservableSource getContinueWatchList(ContinueWatchModel continueWatchModel, ContentBean bean, String s) throws Exception {
        return continueWatchModel.getContinueWatch(s, "0",
                bean.getContentId());
    }

    /**
     * Stores the position in milliseconds on the download record for this content id.
     * getOfflinePlayBack and fetchDownloadPlayBack resume from that field, and
     * sendDownloadContinueWatch reports it.
     */
    public void saveContinueWatchTime(PlayBackBean bean, long resumeTime) {
        String playContentId = bean.getContentId();
        // 为防止出现多条需要更新续播状态的数据，把这些数据更新为无需要更新续播状态
        List<DownloadTaskBean> taskBeans = DownloadDbUtils.listByContentId(playContentId);
        // Clearing the flag on every record first means the one set below is the only flag this
        // method leaves among these rows.
        if (taskBeans.size() > 0) {
            for (DownloadTaskBean downloadTaskBean : taskBeans) {
                if (downloadTaskBean.getNeedSendContinueWatch()) {
                    downloadTaskBean.setNeedSendContinueWatch(false);
                    DownloadDbUtils.updateTask(downloadTaskBean);
                }
            }
        }
        // 取出当前观看的数据
        DownloadTaskBean downloadTask = DownloadDbUtils.getDownloadTask(playContentId);
        if (downloadTask != null) {
            // 无网络则把此数据置为需要更新续播数据
            downloadTask.setNeedSendContinueWatch(!NetworkUtils.isNetworkConnected(context));
            downloadTask.setLastContinueWatchTime(resumeTime);
            DownloadDbUtils.updateTask(downloadTask);
        }
    }

    /**
     * Progress report whose response and errors are both ignored. A new call first disposes the
     * previous request if it is still running, so rapid calls only let the latest one through.
     */
    public void sendContinueWatch(PlayBackBean playBackBean, long streamingTime, String watchStatus) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // Nothing is sent when offline, without a session token, for live content or for promos.
        // Any earlier request has already been disposed by this point even when this returns
        // early.
        if (!NetworkUtils.isNetworkConnected(context) || TextUtils.isEmpty(sessionToken) || playBackBean.isHboLive()
                || playBackBean.getType().equals("promo")) return;
        // streamingTime is in milliseconds and is sent as the string TimeUtil.formatMillisHms
        // produces.
        ContinueWatchRequest continueWatchRequest = buildContinueWatchRequest(playBackBean, TimeUtil.formatMillisHms(streamingTime),
                watchStatus, sessionToken);
        service.sendContinueWatch2(continueWatchRequest, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(NormalResponse normalResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the field on completion lets the next call skip disposing a
                        // finished subscription.
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * Builds a progress report from a stored download record and returns the observable from
     * syncContinueWatch for the caller to subscribe to. It is subscribed on the io scheduler and
     * observed on the main thread.
     */
    public Observable<String> sendDownloadContinueWatch(DownloadTaskBean downloadTask) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String watchStatus;
        // A position within 30 seconds of the end counts as finished. With a duration of 3,600,000
        // ms and a position of 3,580,000, the gap is 20,000, so the status is complete and the
        // position moves to 3,600,000. At 3,500,000 the gap is 100,000 and the status stays
        // incomplete.
        if (downloadTask.getDuration() - downloadTask.getLastContinueWatchTime() <= 30 * 1000) {
            watchStatus = "complete";
            downloadTask.setLastContinueWatchTime(downloadTask.getDuration());
        } else {
            watchStatus = "incomplete";
        }

        // build continueWatchRequest
        ContinueWatchRequest request = new ContinueWatchRequest();
        request.setContentId(downloadTask.getContentId());
        request.setContentType(ContentTypeMapper.toTvTypeSafe(downloadTask.getContentType()));
        // The profile id is fixed at "0" here, in buildContinueWatchRequest and in
        // getContinueWatchList.
        request.setMultiProfileId("0");
        request.setResumeTime(TimeUtil.formatMillisHms(downloadTask.getLastContinueWatchTime()));
        request.setSessionToken(sessionToken);
        // The channel partner id is read from the preference key "HBO_Asia" and is empty when that
        // key is unset.
        request.setChannelPartnerId((String) SharedPrefs.getPreference(context, "HBO_Asia", ""));
        request.setWatchStatus(watchStatus);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        String tvseriesId = downloadTask.getSeriesContentId();
        // The series id is sent only when non-empty; otherwise the field is left unset on the
        // request.
        if (!TextUtils.isEmpty(tvseriesId)) {
            request.setTvseriesId(tvseriesId);
        }
        // Only download reports carry updatedAt, taken from the record's stored UTC send time;
        // buildContinueWatchRequest leaves it unset.
        request.setUpdatedAt(downloadTask.getSendContinueWatchTimeUtc());
        return service.syncContinueWatch(context, downloadTask, request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Used by sendContinueWatch. resumeTime arrives already formatted, and the other fields follow
     * the same rules as in sendDownloadContinueWatch.
     */
    private ContinueWatchRequest buildContinueWatchRequest(PlayBackBean playBackBean, String resumeTime,
                                                           String watchStatus, String sessionToken) {

        String multiProfileId = "0";
        ContinueWatchRequest request = new ContinueWatchRequest();
        request.setContentId(playBackBean.getContentId());
        request.setContentType(ContentTypeMapper.toTvTypeSafe(playBackBean.getType()));
        request.setMultiProfileId(multiProfileId);
        request.setResumeTime(resumeTime);
        request.setSessionToken(sessionToken);
        request.setChannelPartnerId((String) SharedPrefs.getPreference(context, "HBO_Asia", ""));
        request.setWatchStatus(watchStatus);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        String tvseriesId = playBackBean.getSeriesId();
        if (!TextUtils.isEmpty(tvseriesId)) {
            request.setTvseriesId(tvseriesId);
        }
        return request;
    }

    /**
     * Must be called before subscribeWithLifecycle; until then the provider field is null, and
     * that null is what RxObserverUtils receives.
     */
    protected void attachLifecycle(LifecycleProvider<Lifecycle.Event> provider) {
        lifecycleProvider = provider;
    }

    public <T> void subscribeWithLifecycle(Observable<T> observable, DefaultObserver<T> observer) { // 与attachLifecycle，同时使用
        RxObserverUtils.subscribeWithLifecycle(lifecycleProvider, observable, observer);
    }
}
