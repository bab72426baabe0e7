/*
 * Tracks every activity in the process through Application lifecycle callbacks and replaces the
 * whole task when a connectivity change or a region check calls for it. A created count and a
 * started count mark four events: the first activity created, the last one destroyed, the move to
 * foreground and the move to background. The move to foreground refreshes geog, currency and, when
 * a session token exists, parental control, which may send the user to the region or update
 * screen. A NetworkReceiver built with this manager as its listener is registered on the oldest
 * activity, and onNetworkStateChanged first flushes pending continue-watch records, then routes to
 * the offline, welcome, main, region or splash screen. Every reroute goes through
 * startActivityAndFinish, whose navigating flag stops app-exit cleanup from running while one task
 * replaces another.
 */
package com.lorvorio.hbo.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.conviva.sdk.ConvivaAnalytics;
import com.lorvorio.hbo.activity.AppResumeActivity;
import com.lorvorio.hbo.activity.AreaActivity;
import com.lorvorio.hbo.activity.DeeplinkActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.OfflineActivity;
import com.lorvorio.hbo.activity.SplashActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.broadcast.NetworkReceiver;
import com.lorvorio.hbo.fragment.player.PlayerFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import listener.AutoNextListener;
import listener.NetworkStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.api.RetryWithDelay;
import app.api.ScrollImpressionTracker;
import app.api.InAppRatingManager;
import app.api.StaticListRepository;
import app.api.LiveGuideRepository;
import app.api.ParentalControlRepo;
import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ErrorMessageUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.CastSeriesCache;
import app.util.ToastUtil;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import analytics.ConvivaSessionManager;

import retrofit2.HttpException;


import app.cast.ChromeCastHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

/**
 * Implements NetworkStateListener for connectivity reports and AutoNextListener for the cast
 * helper, which gets this instance as its listener in onActivityCreated.
 */
public class AppLifecycleManager implements NetworkStateListener, AutoNextListener {


    /**
     * Used here only to send queued continue-watch records; it is built with the app context and a
     * null second argument.
     */
    private BasePresenter downloadManager;
    /**
     * Activities created minus activities destroyed; going from 0 to 1 marks app creation, and
     * going from 1 to 0 marks app exit unless navigating is set.
     */
    private int createdCount;
    /**
     * Activities started minus activities stopped; going from 0 to 1 runs handleAppResume, and
     * going from 1 to 0 runs handleAppPause.
     */
    private int startedCount;
    /**
     * Intent extra holding the MainActivity tab index chosen in onNetworkStateChanged: 0, or 1 on
     * tablets and 2 on phones when the user comes from the download tab.
     */
    public final String indexKey = "index";
    /**
     * Intent extra set to true when routing happens while no activity is started.
     */
    private final String pauseKey = "pause";

    private NetworkReceiver networkReceiver;
    /**
     * Last connectivity state acted on; onNetworkStateChanged routes only when a report differs
     * from it.
     */
    private boolean networkAvailable;
    /**
     * Live activities in creation order: index 0 is the oldest and hosts the network receiver, and
     * the last entry is treated as the top.
     */
    private List<Activity> activityStack;
    /**
     * True between the first activity start and the last stop; its negation goes into the pause
     * extra.
     */
    private boolean appInForeground = false;

    /**
     * Set by startActivityAndFinish and cleared by the next onActivityCreated, so a created count
     * of zero during a task swap does not trigger the app-exit cleanup.
     */
    private boolean navigating;

    /**
     * True for one call after sending a continue-watch record failed, so routing goes on without
     * sending again.
     */
    private boolean skipContinueWatchSend;

    // Cast
    private ChromeCastHelper player;

    public AppLifecycleManager() {
        // Initial state, used because onNetworkStateChanged ignores a report equal to the stored value.
        // Reads getAppContext, so MyApplication must set it first.
        networkAvailable = NetworkUtils.isNetworkAvailable(MyApplication.getAppContext());
        networkReceiver = new NetworkReceiver(this);
        activityStack = new ArrayList<>();
        downloadManager = new BasePresenter(MyApplication.getAppContext(),null);
    }

    /**
     * Runs when the first activity starts after all activities were stopped. Except on the splash,
     * region and deeplink screens, it zips the geog lookup (with its static list), the currency
     * country and, when a token is stored, parental control, then routes or stores the results on
     * the main thread.
     */
    private void handleAppResume(final Activity activity) {
        appInForeground = true;
        InAppRatingManager.getInstance().resetLastCheckTime();

        LogUtils.debugWithTag("MyApplicationLifecycle", "onAppResume() called : " + activity);
        if (!(activity instanceof SplashActivity)
                && !(activity instanceof AreaActivity)
                && !(activity instanceof DeeplinkActivity)) {
            GeogModel.getInstance().reset();
            // Geog errors go through RetryWithDelay(3, 3000) before they reach the zip. The
            // flatMap always yields a pair, with an empty StaticListResp when the update content
            // id is empty or the static list request fails, so a static list error never fails the
            // zip.
            Observable<Pair<GeogBean, StaticListResp>> geogSource = GeogModel.getInstance()
                    .fetchGeog()
                    .retryWhen(new RetryWithDelay(3, 3000))
                    .flatMap(new Function<GeogBean, ObservableSource<Pair<GeogBean, StaticListResp>>>() {
                        @Override
                        public ObservableSource<Pair<GeogBean, StaticListResp>> apply(GeogBean geogBean) throws Exception {
                            String updateContentId = geogBean.getUpdateContentId();
                            if (TextUtils.isEmpty(updateContentId)) {
                                return Observable.just(new Pair<>(geogBean, new StaticListResp()));
                            } else {
                                return new StaticListRepository().getStaticList2(updateContentId)
                                        .onErrorReturn(new Function<Throwable, StaticListResp>() {
                                            @Override
                                            public StaticListResp apply(Throwable throwable) throws Exception {
                                                return new StaticListResp();
                                            }
                                        })
                                        .map(new Function<StaticListResp, Pair<GeogBean, StaticListResp>>() {
                                            @Override
                                            public Pair<GeogBean, StaticListResp> apply(StaticListResp staticListResp) throws Exception {
                                                return new Pair<>(geogBean, staticListResp);
                                            }
                                        });
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Observable<String> currencySource = GeogModel.getInstance().fetchCurrencyCountry();
            List<Observable<?>> sources = new ArrayList<>();
            sources.add(geogSource);
            sources.add(currencySource);
            // The parental-control source is added only with a non-empty session token, so the zip
            // gets either two sources or three.
            String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            if (!TextUtils.isEmpty(token)) {
                ParentalControlRepo repo = new ParentalControlRepo();
                sources.add(repo.getParentalControl2(token));
            }
            // Flattens the zip result into geog, static list, currency country and an optional
            // ParentalControlResp. For example, without a token the value has size 3 and the
            // parental branch below is skipped.
            Observable.zip(sources, new Function<Object[], List<Object>>() {
                @Override
                public List<Object> apply(Object[] objects) throws Exception {
                    Pair<GeogBean, StaticListResp> pair = (Pair<GeogBean, StaticListResp>) objects[0];
                    List<Object> result = new ArrayList<>();
                    result.add(pair.first);
                    result.add(pair.second);
                    result.add(objects[1]);

                    if (objects.length > 2) {
                        result.add(objects[2]);
                    }
                    return result;
                }
            }).timeout(60000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<List<Object>>() {
                @Override
                public void onSuccess(List<Object> value) {
                    GeogBean geogBean = (GeogBean) value.get(0);
                    StaticListResp to = (StaticListResp) value.get(1);
                    String token = (String) value.get(2);
                    // sunsetResp stays true only when the update content id starts with "sunset"
                    // and the static list results are null or empty. For example, id "sunset1"
                    // with an empty list gives true and suppresses the update screen, while the
                    // same id with one result gives false.
                    boolean sunsetResp = true;
                    if (geogBean.getUpdateContentId() == null || !geogBean.getUpdateContentId().startsWith("sunset") || (to.getResults() != null && !to.getResults().isEmpty())) {
                        sunsetResp = false;
                    }

                    // A territory that is not allowed clears the task and opens AreaActivity with
                    // the GeogBean as an extra; only an allowed territory can show the update
                    // screen.
                    if (!GeogModel.getInstance().isContentAllowed(geogBean.getTerritory())) {
                        Intent intent = new Intent();
                        intent.putExtra("GeogBean", geogBean);
                        startActivityAndFinish(activity, intent, AreaActivity.class);
                    } else {
                        if ((geogBean.isForceUpdate() || geogBean.isOptionalUpdate()) && !sunsetResp) {
                            AppResumeActivity.start(activity, geogBean, to);
                        }
                    }
                    // Parental control is stored whatever routing happened above, and only when
                    // the token source was part of the zip.
                    if (value.size() > 3) {
                        ParentalControlResp parentalControlResp = (ParentalControlResp) value.get(3);
                        SharedPrefs.putObject(MyApplication.getAppContext(), "parental_control", parentalControlResp);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors that are not HTTP errors, such as the 60-second timeout, keep code 0
                    // and so show a toast when the network is up; HTTP 5xx errors and the
                    // no-network case stay silent.
                    int code = 0;
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;
                        code = exception.code();
                    }
                    if (!NetworkUtils.isNetworkAvailable(activity) || code >= 500) {
                        return;
                    }
                    ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
                }
            });

        }

        // Reported on every move to foreground, including on the screens that skip the refresh.
        ConvivaAnalytics.reportAppForegrounded();
    }

    /**
     * Listens for CONNECTIVITY_ACTION on the given activity's context; from API 33 the call also
     * passes RECEIVER_EXPORTED.
     */
    private void registerNetworkReceiver(Activity activity) {
        LogUtils.debugWithTag("MyApplicationLifecycle", "onSingleActivityCreate() called : " + activity);
        // 注册广播接收者
        if(Build.VERSION.SDK_INT >=33){
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        }else {
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        }
    }
    /**
     * Clears the task, starts clazz as its new root, then finishes the caller. navigating is set
     * first, so the caller's destroy, if it arrives before the new activity is created, does not
     * count as app exit.
     */
    private void startActivityAndFinish(Activity activity, Intent intent, Class<? extends BaseActivity> clazz) {
        navigating = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
        activity.finish();
    }

    private void logAppCreate(Activity firstActivity) {
        LogUtils.debugWithTag("MyApplicationLifecycle", "onAppCreate() called : " + firstActivity);
    }

    /**
     * Runs when the last activity is destroyed outside a navigation. It clears the cast series
     * cache and the stack, pauses all downloads, clears sent impressions and releases the session
     * client; any exception from the release is printed so it cannot escape the lifecycle
     * callback.
     */
    private void handleAppDestroy(Activity lastActivity) {
        LogUtils.debugWithTag("MyApplicationLifecycle", "onAppDestroy() called : " + lastActivity);
        CastSeriesCache.clearCastSeries(MyApplication.getAppContext());
        activityStack.clear();
        //关闭所有下载队列 暂停
        MyApplication.getDownloadInitiator().getDownloadAgency().pauseAllDownloads();
        ScrollImpressionTracker.clearSent();
        try {
            ConvivaSessionManager.releaseClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the last started activity stops: it marks the app as in background, then notifies
     * the rating manager and analytics.
     */
    private void handleAppPause(final Activity activity) {
        appInForeground = false;
        InAppRatingManager.getInstance().onAppResumed();
        ConvivaAnalytics.reportAppBackgrounded();
        LogUtils.debugWithTag("MyApplicationLifecycle", "onAppPause() called : " + activity);
    }

    /**
     * Call once with the application; MyApplication.onCreate does this right after constructing
     * the manager.
     */
    public void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // SplashActivity 创建时关闭已有的所有 Activity
                if (activity instanceof SplashActivity && activityStack.size() > 0) {
                    // Every tracked activity is finished so the splash screen starts alone; each
                    // stays in activityStack until its own onActivityDestroyed removes it.
                    for (Activity a : activityStack) a.finish();
                }
                activityStack.add(activity);
                // On the first creation since launch or since the last exit, this sets up the cast
                // helper with this manager as its auto-next listener and clears the cached cast
                // series.
                if (createdCount == 0) {
                    player = ChromeCastHelper.getInstance(MyApplication.getAppContext());
                    player.setOnAutoNextListener(AppLifecycleManager.this);
                    CastSeriesCache.clearCastSeries(MyApplication.getAppContext());
                    logAppCreate(activity);
                }

                // 第一个内存中的activity创建，添加广播接受者，监听网络
                createdCount += 1;
                if (createdCount == 1) {
                    registerNetworkReceiver(activity);
                }

                // A new activity now exists, so any pending navigation is complete.
                navigating = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Index 0 is read before the removal, to tell whether the receiver's host activity
                // is the one going away.
                Activity startActivity = activityStack.get(0);
                activityStack.remove(activity);
                // The receiver was registered on the oldest activity's context, so it is
                // unregistered there. A failure, such as IllegalArgumentException when it was not
                // registered, is printed and ignored.
                if (startActivity.equals(activity)) {
                    try {
                        activity.unregisterReceiver(networkReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The receiver moves to the new index 0 while two or more activities remain.
                    if (activityStack.size() > 1) {
                        registerNetworkReceiver(activityStack.get(0));
                    }
                }
                createdCount -= 1;
                // 最后一个内存中的activity销毁，退出app
                if (createdCount == 0 && !navigating) {
                    // App-exit path: the cast helper is released and nulled so the next first
                    // creation fetches it again, then Appsflyer.unregister and handleAppDestroy
                    // run.
                    CastSeriesCache.clearCastSeries(MyApplication.getAppContext());
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    Appsflyer.unregister();
                    handleAppDestroy(activity);
                } else if (createdCount == 1 && activityStack.size() == 1) {
                    // With a single activity left, the receiver is registered on that activity.
                    registerNetworkReceiver(activityStack.get(0));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The check comes before the increment, so it fires once for each move from 0 to
                // 1.
                if (startedCount == 0) {
                    handleAppResume(activity);
                }
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrements before the check, mirroring onActivityStarted, so pause runs once for
                // each move from 1 to 0.
                startedCount--;
                if (startedCount == 0) {
                    handleAppPause(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    /**
     * When the network is available, the first pending downloaded continue-watch record is sent
     * and the method re-enters with the same value when the send finishes, so records go one at a
     * time. A failed send sets skipContinueWatchSend, so the re-entry goes on to routing without
     * sending. Routing happens only when the state changed, an activity exists and downloaded
     * content is not playing on top.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onNetworkStateChanged(final boolean available) {

        // The list is read even when offline but used only when available is true; the skip flag
        // is consumed on every call.
        List<DownloadTaskBean> downloadContinueWatches = skipContinueWatchSend ? null : DownloadDbUtils.listNeedSendContinueWatch();
        skipContinueWatchSend = false;
        if (available && downloadContinueWatches != null && downloadContinueWatches.size() > 0) {
            DownloadTaskBean downloadContinueWatch = downloadContinueWatches.get(0);
            downloadManager.sendDownloadContinueWatch(downloadContinueWatch).subscribe(new DefaultObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    onNetworkStateChanged(available);
                }

                @Override
                public void onError(Throwable e) {
                    skipContinueWatchSend = true;
                    onNetworkStateChanged(available);
                }
            });
            return;
        }
        // 网络状态没更新或者无activity
        if (available == networkAvailable || activityStack.size() <= 0) return;

        // When a downloaded title is playing in a PlayerFragment that is not being removed, the
        // method returns before networkAvailable is stored, so the same change is seen again on
        // the next report.
        if (activityStack.get(activityStack.size() - 1) instanceof BaseActivity) {
            BaseFragment fragment = getTopFragment();
            if (fragment != null) {
                if (fragment instanceof PlayerFragment) {
                    PlayerFragment topFragment = (PlayerFragment) fragment;
                    LogUtils.debugWithTag("MyApplicationLifecycle","topFragment: "+fragment.getClass()+"   isDownload: " + topFragment.isDownloadedContent());
                    if ((topFragment).isDownloadedContent() && !topFragment.isRemoving()) {
                        LogUtils.debugWithTag("MyApplicationLifecycle","正在播放download内容，不要打扰他");
                        return;
                    }
                }
            }
        }
        LogUtils.debugWithTag("MyApplicationLifecycle","yoo , 不是正在播放download，开始起飞");
        // Routing starts from the oldest activity; the clear-task flags replace the whole task
        // whichever activity starts it.
        final Activity startActivity = activityStack.get(0);
        // Stored only now, after the early returns above.
        networkAvailable = available;

        // The session token, the main-page flag and the download-tab flag decide the destination
        // below.
        String token = (String) SharedPrefs.getPreference(startActivity, "session_token", "");
        boolean fromHome = (boolean) SharedPrefs.getPreference(startActivity, "in_main_page", false);
        boolean fromDownloadTab = (boolean) SharedPrefs.getPreference(startActivity, "in_download_page", false);
        final Intent intent = new Intent();
        // Tells the target screen that routing happened while the app was in background.
        intent.putExtra(pauseKey, !appInForeground);
        if (!available) {
            // Going offline resets geog and goes straight to OfflineActivity with no network call.
            GeogModel.getInstance().reset();
            startActivityAndFinish(startActivity, intent, OfflineActivity.class);
        } else {
            final String finalToken = token;

            // A forced or optional update makes geog throw, which fails the zip and so routes to
            // SplashActivity through onError.
            Observable<String> geo = GeogModel.getInstance().fetchGeog()
                    .flatMap(new Function<GeogBean, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(GeogBean geogBean) throws Exception {
                    if (geogBean.isForceUpdate() || geogBean.isOptionalUpdate()) {
                        throw new Exception("force or option update");
                    } else {
                        return GeogModel.getInstance().fetchTerritory();
                    }
                }
            });
            Observable<String> currency = GeogModel.getInstance().fetchCurrencyCountry();
            // The live list result is dropped; zip emits only after geo, currency and live have
            // each emitted, and an error from any of them goes to onError.
            Observable<LiveResp> live = new LiveGuideRepository().getLiveList();

            Observable.zip(geo, currency, live, new Function3<String, String, LiveResp, Pair<String, String>>() {
                @Override
                public Pair<String, String> apply(String territory, String currencyCountry, LiveResp liveResp) throws Exception {
                    return new Pair<>(territory, currencyCountry);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Pair<String, String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Pair<String, String> geog) {
                    String region = geog.first;
                    String currency = geog.second;
                    // In an allowed region without a token, the user goes to MainActivity if they
                    // were on the home page, otherwise to WelcomeActivity. With a token,
                    // MainActivity opens at tab 0, or at tab 1 on tablets and tab 2 on phones when
                    // coming from the download tab; for example, a logged-in phone user in the
                    // download tab gets index 2.
                    if (GeogModel.getInstance().isContentAllowed(region)) {
                        if (TextUtils.isEmpty(finalToken)) {
                            // 未登录
                            if (fromHome) {
                                startActivityAndFinish(startActivity, intent, MainActivity.class);
                            } else {
                                startActivityAndFinish(startActivity, intent, WelcomeActivity.class);
                            }
                        } else {
                            // 已登录，跳转到首页
                            if (fromDownloadTab) {
                                intent.putExtra(indexKey, DeviceUtils2.isTablet() ? 1 : 2);
                            } else {
                                intent.putExtra(indexKey, 0);
                            }
                            startActivityAndFinish(startActivity, intent, MainActivity.class);
                            // The download-tab flag is cleared after routing, so a later reroute
                            // opens tab 0.
                            SharedPrefs.putPreference(startActivity, "in_download_page", false);
                        }
                    } else {
                        // A region that is not allowed opens the region screen whether or not the
                        // user is logged in.
                        startActivityAndFinish(startActivity, intent, AreaActivity.class);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.debugWithTag("MyApplicationLifecycle","onError: " + e.getLocalizedMessage());
                    // Any failure, including the update exception above, restarts from
                    // SplashActivity.
                    startActivityAndFinish(startActivity, intent, SplashActivity.class);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Returns the live list itself, so callers see and can change the tracked activities.
     */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Stores the current state without routing, so the next report is compared against it.
     */
    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    /**
     * Returns the newest tracked activity when it is a BaseActivity; otherwise, including when
     * nothing is tracked, returns null.
     */
    BaseActivity getTopActivity() {
        if (!activityStack.isEmpty() && activityStack.get(activityStack.size() - 1) instanceof BaseActivity) {
            return (BaseActivity) activityStack.get(activityStack.size() - 1);
        } else
            return null;
    }

    /**
     * Starts from the top activity's top fragment; for MainActivity this is replaced by the
     * current tab's top child when that tab fragment is added. A result that is not a
     * BaseFragment, including null, gives null.
     */
    BaseFragment getTopFragment() {

        BaseActivity activity = getTopActivity();
        if (activity == null)
            return null;
        ISupportFragment fragment = activity.getTopFragment();
        if (activity instanceof MainActivity) {
            SupportFragment supportFragment = ((MainActivity) activity).getCurrentFragment();
            if (supportFragment != null) {
                if (supportFragment.isAdded()) {
                    fragment = supportFragment.getTopChildFragment();
                }
            }

        }
        if (!(fragment instanceof BaseFragment)) {
            return null;
        }
        return (BaseFragment) fragment;
    }
}
