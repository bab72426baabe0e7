/*
 * Feeds the downloads screen with three sources. It first reads locally stored download tasks from
 * the database and shows them at once. It then resolves the territory and currency country. If the
 * network is up and content is allowed for that territory, it fetches a download-related home
 * collection and, when a session token is stored, the server's download list. The home collection
 * is found by scanning the home layout for a collection id containing "download". Three Disposable
 * fields track the requests in flight, so a repeated call drops the older one before starting
 * again.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import app.api.DownloadRepo;
import app.api.GeogModel;
import app.api.HomeRepository;
import app.ui.callbacks.DownloadsView;
import app.util.DownloadDbUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

public class DownloadsPresenter extends BasePresenter<DownloadsView> {

    private HomeRepository homeRepository = new HomeRepository();
    private DownloadRepo downloadRepository = new DownloadRepo();
    /**
     * Subscription of the latest territory/currency zip in loadProfileData; each new subscription
     * disposes the previous one and takes its place.
     */
    private Disposable profileDisposable;
    /**
     * Home collection request started from loadProfileData; reset to null on success or error, so
     * a non-null value means a request is still pending.
     */
    private Disposable homeDisposable;
    /**
     * Download list request started from loadProfileData; like homeDisposable, it is cleared when
     * the request ends so a stale handle is never disposed twice.
     */
    private Disposable downloadDisposable;

    public DownloadsPresenter(Context context, DownloadsView view) {
        super(context, view);
    }

    /**
     * Shows the download collection through showHomeCollectionUpdate without the network or
     * territory checks that loadProfileData applies; errors fall to DefaultObserver's default
     * handling because onError is not overridden.
     */
    public void loadHomeCollection() {
        subscribeWithLifecycle(buildHomeCollection(),
                new DefaultObserver<HomeCollectionResp>() {

                    @Override
                    public void onSuccess(HomeCollectionResp homeCollectionResp) {
                        if (view != null) {
                            view.showHomeCollectionUpdate(homeCollectionResp);
                        }
                    }
                });
    }

    /**
     * The map step returns an Observable rather than a value, so the flatMap below is what
     * actually subscribes to the collection request.
     */
    private Observable<HomeCollectionResp> buildHomeCollection() {
        return homeRepository.getHomeLayout()
                .map(new Function<HomeLayoutBean, Observable<HomeCollectionResp>>() {
                    @Override
                    public Observable<HomeCollectionResp> apply(HomeLayoutBean homeLayoutBean) throws Exception {
                    String collectionId = "";
                if (homeLayoutBean.getItems() != null) {

                    // Takes the first item whose id contains "download", matched case-sensitively;
                    // for example, ids "featured", "my-downloads", "download-2" select
                    // "my-downloads" because of the break.
                    for (ItemsBean item : homeLayoutBean.getItems()) {
                        String collection_content_id = item.getCollection_content_id();
                        // Items without a collection id are skipped instead of failing the scan.
                        if (collection_content_id != null && collection_content_id.contains("download"))  {
                    collectionId = collection_content_id;
                    break;
                            }
                        }
                    }

                    // Fall back to the default download collection
                    if (TextUtils.isEmpty(collectionId)) {
                        // Used when the layout has no items or no id matches, so a collection
                        // request is always made.
                        collectionId =  "mobile-home-download";
                    }

                        return homeRepository
                                .getCollection2(collectionId, null);
                    }
                })
                .flatMap(new Function<Observable<HomeCollectionResp>, ObservableSource<HomeCollectionResp>>() {
                    // Flattens the nested Observable produced by the map step into the collection
                    // response itself.
                    @Override
                    public ObservableSource<HomeCollectionResp> apply(Observable<HomeCollectionResp> collectionRespObservable) throws Exception {
                        return collectionRespObservable
                                .map(new Function<HomeCollectionResp, HomeCollectionResp>() {
                                    @Override
                                    public HomeCollectionResp apply(HomeCollectionResp homeCollectionResp) throws Exception {
                                        return homeCollectionResp;
                                    }
                                });
                    }
                });
    }


    public void loadProfileData() {
        // zip emits only when both territory and currency country have produced a value, pairing
        // them in that order; io for the work and the main thread for the callbacks that touch the
        // view.
        subscribeWithLifecycle(Observable.zip(
                GeogModel.getInstance().fetchTerritory(),
                GeogModel.getInstance().fetchCurrencyCountry(),
                new BiFunction<String, String, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> apply(String territory, String currencyCountry) throws Exception {
                        return new Pair<String, String>(territory, currencyCountry);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<Pair<String, String>>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed territory lookup still updates the view, with a null
                        // collection, so the view must accept null.
                        view.showHomeCollection(null);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Disposing the earlier zip lets only the most recent call reach
                        // onSuccess.
                        if (profileDisposable != null) {
                            profileDisposable.dispose();
                        }
                        profileDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(Pair<String, String> pair) {
                        String territoryCode = pair.first;
                        String currencyCountryCode = pair.second;

                        ProfileResp profileResp = null;
                        try {
                            profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Offline, or a territory where content is not allowed, ends the flow with
                        // a null collection; in that case neither the collection nor the download
                        // list is requested.
                        if (!NetworkUtils.isNetworkAvailable(context) || !GeogModel.getInstance().isContentAllowed(territoryCode)) {
                            view.showHomeCollection(null);
                            return;
                        }

                        // Cancels a pending collection request so its late result cannot overwrite
                        // the one about to start.
                        if (homeDisposable != null) {
                            homeDisposable.dispose();
                            homeDisposable = null;
                        }

                        subscribeWithLifecycle(buildHomeCollection(),
                                new DefaultObserver<HomeCollectionResp>() {

                                    @Override
                                    public void onSuccess(HomeCollectionResp homeCollectionResp) {
                                        view.showHomeCollection(homeCollectionResp);
                                        homeDisposable = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showHomeCollection(null);
                                        homeDisposable = null;
                                        LogUtils.debug(e.getMessage());
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        homeDisposable = disposable;
                                    }
                                });

                        // An empty stored token, which is also the default, skips the download
                        // list request entirely.
                        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                                "session_token", "");
                        // The previous download request is disposed even when no new one will
                        // start, so a result for an older session cannot reach the view.
                        if (downloadDisposable != null) {
                            downloadDisposable.dispose();
                            downloadDisposable = null;
                        }
                        if (!TextUtils.isEmpty(sessionToken)) {

                            Observable<DownloadTaskResponse>downloadObservable = new DownloadRepo().getDownloadList(sessionToken);


                            subscribeWithLifecycle(downloadObservable,
                                    new DefaultObserver<DownloadTaskResponse>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            // Keeps DefaultObserver's own error handling and then
                                            // clears the handle; the view gets no download
                                            // response on failure.
                                            super.onError(e);
                                            downloadDisposable = null;
                                        }

                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            downloadDisposable = disposable;
                                        }

                                        @Override
                                        public void onSuccess(DownloadTaskResponse downloadTaskResponse) {


                                            view.showDownloadResponse(downloadTaskResponse);
                                            downloadDisposable = null;
                                        }
                                    });
                        }
                    }

                });
    }


    /**
     * Entry point of the screen: local lists are read synchronously and shown first, then the
     * network refresh in loadProfileData runs.
     */
    public void loadDownloads() {

        List<DownloadTaskBean> listFileNotExpired = DownloadDbUtils.listFileNotExpired();
        List<DownloadTaskBean> listExpiringSoon =  DownloadDbUtils.listExpiringSoon();
        List<DownloadTaskBean> listCompleted = DownloadDbUtils.listCompleted();

        if (view != null) {
            view.showDownloadTasks(listFileNotExpired, listExpiringSoon, listCompleted);
        }
        // Runs even when the view is gone; each callback in loadProfileData that calls the view
        // directly does so without a null check.
        loadProfileData();
    }

}
