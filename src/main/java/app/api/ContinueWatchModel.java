/*
 * Builds RxJava streams for the continue-watch list, content and series details, playback URLs and
 * progress reports. Most calls first resolve the territory through GeogModel.fetchTerritory and
 * flatMap it into an ApiClient request, reading the session token and device id from SharedPrefs.
 * The list path also rewrites local download records: it zeroes stored resume times, copies server
 * resume times onto paused downloads, drops nearly finished items, sorts newest first and caches
 * the result. Syncing an offline download sends the request through sendContinueWatch2 and then
 * clears the need-send flag on every download of that content.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp.ContinueWatchItem;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.PlaybackUrlBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.downloads.DownloadListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.model.AppViewModel;
import com.lorvorio.onwardssdk.bean.base.PlayerBean;
import com.lorvorio.onwardssdk.bean.base.UserBean;
import com.lorvorio.onwardssdk.bean.report.PlayerReport;

import network.ApiClient;
import app.network.ProgressHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.DownloadDbUtils;
import app.util.LanguageHelper;
import app.util.SharedPrefs;
import app.util.TimeUtil;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ContinueWatchModel {

    /**
     * Bound to the main looper so the LiveData updates in sendContinueWatch2 run on the main
     * thread even though that chain is subscribed on the io scheduler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public Observable<ContinueWatchListRsp> getContinueWatch(String status, String orderBy, String id) {
        return fetchContinueWatchList(status, orderBy, id, false);
    }

    public Observable<ContinueWatchListRsp> fetchContinueWatchList(String status, String orderBy, String id, boolean fetchAll) {
        // The territory must resolve first because it is a parameter of the list request.
        return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<ContinueWatchListRsp>>() {
            @Override
            public ObservableSource<ContinueWatchListRsp> apply(String region) throws Exception {
                // The value stored under this preference key is sent as the uuid parameter; it
                // falls back to an empty string when unset.
                String uuid = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                String lang = LanguageHelper.getDefaultLanguageTag();
                return ApiClient.getService().getContinueWatchs(status, uuid, orderBy, region, id, lang)
                        .map(new Function<ContinueWatchListRsp, ContinueWatchListRsp>() {
                            @Override
                            public ContinueWatchListRsp apply(ContinueWatchListRsp response) throws Exception {
                                // Make sure the downloaded resume time is in sync with server
                                List<DownloadTaskBean> oldResumeList = DownloadDbUtils.listCompletedAnyAccount();
                                // With a null id every completed download, for any account, is
                                // reset to 0; otherwise only downloads with that content id are
                                // reset. Resetting before the copy below means a download with no
                                // server entry ends up at 0.
                                for (DownloadTaskBean oldResume : oldResumeList) {
                                    if (id == null || id.equals(oldResume.getContentId())) {
                                        oldResume.setLastContinueWatchTime(0L);
                                        DownloadDbUtils.updateTask(oldResume);
                                    }
                                }
                                ArrayList<ContinueWatchItem> resumeList = response.getContinueWatchItems();
                                ArrayList<ContinueWatchItem> unduplicatedResumeList = new ArrayList<>();
                                for (int i = 0; i < resumeList.size(); i++) {
                                    // Milliseconds left before the end; items with under 30 s left
                                    // are dropped. Example: duration 600, resume 580 gives 20000,
                                    // dropped; resume 570 gives exactly 30000, kept.
                                    long last30s = resumeList.get(i).getDuration() * 1000L - resumeList.get(i).getResumeTime() * 1000L;
                                    if (last30s >= 30000) {
                                        unduplicatedResumeList.add(resumeList.get(i));
                                        // Only paused downloads get the server resume time, stored
                                        // in milliseconds.
                                        DownloadTaskBean task = DownloadDbUtils.findPausedByContentId(resumeList.get(i).getContentId());
                                        if (task != null) {
                                            task.setLastContinueWatchTime(resumeList.get(i).getResumeTime() * 1000L);
                                            DownloadDbUtils.updateTask(task);
                                        }
                                    }
                                }
                                // Sort with the latest first
                                Collections.sort(unduplicatedResumeList, new Comparator<ContinueWatchItem>() {
                                    @Override
                                    public int compare(ContinueWatchItem o1, ContinueWatchItem o2) {
                                        // The arguments are swapped (o2 first), which makes the
                                        // order descending. Example: if A was updated after B,
                                        // compare(A, B) compares B's time with A's, returns
                                        // negative, and A comes first.
                                        Long time1 = TimeUtil.parseIsoMillisOrZero(o2.getUpdatedAt());
                                        Long time2 = TimeUtil.parseIsoMillisOrZero(o1.getUpdatedAt());
                                        return Long.compare(time1, time2);
                                    }
                                });
                                response.setContinueWatchItems(unduplicatedResumeList);
                                return response;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<ContinueWatchListRsp>() {
                            @Override
                            public void accept(ContinueWatchListRsp response) throws Exception {
                                // Runs after observeOn, so the cache is written on the main thread
                                // with the filtered and sorted list.
                                ContinueWatchCache.setContinueWatchList(response);
                            }
                        });
            }
        });
    }

    /**
     * No schedulers are applied here, so the caller decides the threads.
     */
    public Observable<ContentBean> getContentDetail(String contentId, String seasonNumber) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String uuid = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(region -> {
            return ContinueWatchModel.requestDetail(contentId, seasonNumber, lang, region);
        });
    }

    /**
     * Returns a raw ObservableSource, so the flatMap in getContentDetail accepts it as a
     * ContentBean source through an unchecked conversion.
     */
    private static ObservableSource requestDetail(String contentId, String seasonNumber,
                                                  String lang, String territory) throws Exception {
        return ApiClient.getService().getDetail(contentId, seasonNumber, territory, lang);
    }

    public Observable<PlaybackUrlBean> getPlaybackUrl2(final String titleId) {
        return fetchPlaybackUrl(titleId, false);
    }

    /**
     * Unlike getContentDetail, this reads the token and device id before the territory resolves,
     * and delivers results on the main thread.
     */
    public Observable<PlaybackUrlBean> fetchPlaybackUrl(final String titleId, boolean returnList) {
        final String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        final String uuid = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<PlaybackUrlBean>>() {
                    @Override
                    public ObservableSource<PlaybackUrlBean> apply(String territory) throws Exception {
                        String lang = LanguageHelper.getDefaultLanguageTag();
                        // Empty preference values are sent as null rather than as empty strings,
                        // and a false returnList is sent as null rather than false.
                        return ApiClient.getService().getPlaybackUrl(titleId, territory, "0", TextUtils.isEmpty(sessionToken) ? null : sessionToken,
                                TextUtils.isEmpty(uuid) ? null : uuid, lang, returnList ? true : null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as getContentDetail, but it requests the series detail for the given season.
     */
    public Observable<SeriesDetailResp> getTvSeriesDetail2(final String contentId, final String seasonNumber) {
        final String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        final String uuid = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<SeriesDetailResp>>() {
            @Override
            public ObservableSource<SeriesDetailResp> apply(String s) throws Exception {
                return ContinueWatchModel.requestTvSeriesDetail(contentId, seasonNumber, lang, s);
            }
        });
    }

    private static ObservableSource requestTvSeriesDetail(String contentId, String seasonNumber,
                                                  String lang, String territory) throws Exception {
        // Note the argument order: territory comes before seasonNumber here, while getDetail takes
        // seasonNumber first.
        return ApiClient.getService().getTvSeriesDetail(contentId, territory, seasonNumber, lang);
    }

    /**
     * The territory comes from the synchronous getter, so it is whatever GeogModel holds at call
     * time. The progress indicator is shown as soon as this method is called, before anyone
     * subscribes, whatever the value of showProcessing.
     */
    public Observable<NormalResponse> sendContinueWatch2(final ContinueWatchRequest request, boolean showProcessing) {
        request.setTerritory(GeogModel.getInstance().getTerritory());
        ProgressHelper.showProgress();
        return ApiClient.getService()
                .sendContinueWatch(request)
                .map(new Function<NormalResponse, NormalResponse>() {
                    @Override
                    public NormalResponse apply(NormalResponse response) throws Exception {
                        // When showProcessing is false and the download list is the top fragment,
                        // that list reloads so it shows the new progress. This runs on the io
                        // thread inside map.
                        if (!showProcessing) {
                            BaseFragment fragment = MyApplication.getTopFragment();
                            if (fragment instanceof DownloadListFragment) {
                                ((DownloadListFragment) fragment).loadDownloads();
                            }
                        }
                        return response;
                    }
                })
                .doOnNext(new Consumer<NormalResponse>() {
                    @Override
                    public void accept(NormalResponse response) throws Exception {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // setValue delivers the request to active observers at once.
                                // postValue(null) is queued to the main thread, so it lands
                                // afterwards and clears the value, which keeps later observers
                                // from getting this stale request.
                                AppViewModel.getInstance().continueWatch.setValue(request);
                                AppViewModel.getInstance().continueWatch.postValue(null);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Clears the watch status and sets the current language before sending. The need-send flags
     * are cleared only after a successful emission, so a failed send leaves them set.
     */
    public Observable<String> syncContinueWatch(Context context, DownloadTaskBean task, ContinueWatchRequest request) {
        request.setWatchStatus(null);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        return reportPlayback(context, task, request).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Every download sharing the content id is cleared, not just the task passed in.
                List<DownloadTaskBean> relatedTasks = DownloadDbUtils.listByContentId(request.getContentId());
                for (DownloadTaskBean t : relatedTasks) {
                    if (t.getNeedSendContinueWatch()) {
                        t.setNeedSendContinueWatch(false);
                        DownloadDbUtils.updateTask(t);
                    }
                }
            }
        });
    }

    /**
     * Builds user and player report data from a download task, then sends the request with
     * showProcessing true, so the download list is not reloaded.
     */
    private Observable<String> reportPlayback(Context context, DownloadTaskBean task, ContinueWatchRequest request) {
        UserBean userBean = null;
        // A failure in this block does not stop the report. For example, a missing profile throws
        // at the email lookup after the token and territory are set, so a partly filled userBean
        // is still attached.
        try {
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(context, "profile");

            userBean = new UserBean();
            userBean.setSessionToken(sessionToken);
            userBean.setTerritory(GeogModel.getInstance().getTerritory());
            userBean.setUserID(profile.getContactMessage().getEmail());
            userBean.setSpAccountID(profile.getSpAccountID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlayerReport playerReport = new PlayerReport(context);
        PlayerBean playerBean = new PlayerBean();

        playerBean.setContentType(task.getContentType());
        playerBean.setContentID(task.getContentId());
        playerBean.setVideoURL(task.getUrl());
        playerBean.setPlayerStatus("Playing");

        playerBean.setOnline(false);
        playerBean.setFree(false);
        // Stored milliseconds become whole seconds by integer division, so 90500 ms becomes 90.
        playerBean.setPlaytimeInSec(task.getLastContinueWatchTime() / 1000L);
        playerBean.setContentDurationInSec(task.getDuration() / 1000L);
        playerReport.setPlayerBean(playerBean);
        playerReport.setTimeUTC(task.getSendContinueWatchTimeUtc());
        if (userBean != null) {
            playerReport.setUserBean(userBean);
        }

        // Each successful response becomes the fixed string "success", which is the emission that
        // syncContinueWatch reacts to.
        return sendContinueWatch2(request, true)
                .map(new Function<NormalResponse, String>() {
                    @Override
                    public String apply(NormalResponse normalResponse) throws Exception {
                        return "success";
                    }
                });
    }
}
