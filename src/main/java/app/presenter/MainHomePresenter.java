/*
 * Drives the home screen: it loads the app menu, the home layout with its rails, and each rail's
 * collection, and it decides whether a tapped item can be opened. loadLayoutAndOverlays fetches
 * the layout, the overlays and the thematic rails together and caches them in fields.
 * loadHomeCollections and loadContinueWatch later read those fields to decorate their results
 * through ContentOverlayUtils. The continue-watch and watch lists are reloaded on request, after a
 * deletion, or when the shared continue-watch value changes while the home list fragment is on
 * top. Each of the two repeatable loads keeps its own Disposable, so a new call cancels the one
 * still running.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.perf.metrics.Trace;
import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.response.AppMenuResp;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.L2navBean;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.RailBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;
import com.lorvorio.hbo.view.MainHomeView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import app.api.ContentRepository;
import app.api.ContinueWatchModel;
import app.api.GeogModel;
import app.api.HomeRepository;
import app.api.WatchListRepo;
import app.util.ContentOverlayUtils;
import app.util.ContentTypeMapper;

import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;

public class MainHomePresenter extends BasePresenter<MainHomeView> {
    private Disposable continueWatchDisposable;
    private Disposable homeDisposable;
    /**
     * Cached layout whose items list is rebuilt from its rails. loadHomeCollections reads it only
     * after loadLayoutAndOverlays has stored it.
     */
    private HomeLayoutBean layout;
    /**
     * Overlays keyed by content id, holding only entries with at least one badge or localization.
     * It stays null until a layout load succeeds and is passed as is to the overlay helpers.
     */
    private TreeMap<String, OverlayBean> overlays;
    /**
     * Performance trace for the home page. It starts on the first subscription and stops on
     * whichever comes first: the first delivered batch or finish.
     */
    private Trace homeTrace;
    /**
     * Thematic rails keyed by content id, cleared and refilled on every successful layout load.
     */
    private Map<String, ThematicrailResp> thematicRails = new HashMap<>();
    private HomeRepository homeRepository = new HomeRepository();
    private ContentRepository seriesRepository = new ContentRepository();

    public MainHomePresenter(Context context, MainHomeView mainHomeView) {
        super(context, mainHomeView);
        // Registration happens during construction, so it only takes effect if a view was passed
        // to this constructor.
        registerObservers();
    }

    // A collection counts as having content when it has rails or items; its first sub-navigation entry is checked once.
    private static Observable<Boolean> hasCollectionContent(String collectionId, final boolean nested) {
        // The nested flag stops recursion after one level. For a collection with a content id and
        // sub-navigation [A, B], only A is fetched, with nested true, and A's own sub-navigation
        // is not followed. In that case the parent's own rails and items play no part in the
        // answer.
        return new HomeRepository().getCollection2(collectionId, "all").flatMap(new Function<HomeCollectionResp, ObservableSource<? extends Boolean>>() {

            @Override
            public ObservableSource<? extends Boolean> apply( HomeCollectionResp homeCollectionResp) throws Exception {
                List<L2navBean> l2navBeans =  homeCollectionResp.getL2navBeans();
                if (!TextUtils.isEmpty( homeCollectionResp.getContent_id()) && !nested && l2navBeans != null && l2navBeans.size() > 0) {
                    return MainHomePresenter.hasCollectionContent(l2navBeans.get(0).getContent_id(), true);
                }
                List<RailBean> rails =  homeCollectionResp.getRails();
                List<ContentBean> items =  homeCollectionResp.getItems();
                boolean hasRails = rails != null && rails.size() != 0;
                boolean hasItems = items != null && items.size() != 0;
                // An empty content id yields false even when rails or items are present.
                return Observable.just(Boolean.valueOf(!TextUtils.isEmpty( homeCollectionResp.getContent_id()) && (hasRails || hasItems)));
            }
        });
    }

    private Observable<Boolean> loadLayoutAndOverlays() {
        return Observable.just(Boolean.valueOf(this.layout != null && this.overlays != null)).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(Boolean bool) throws Exception {
                // The three requests are zipped, so the combined result waits for all of them, and
                // an error in any one fails the whole load.
                return Observable.zip(MainHomePresenter.this.homeRepository.getHomeLayout(), MainHomePresenter.this.homeRepository.getOverlays().map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {

                    @Override
                    public TreeMap<String, OverlayBean> apply(List<OverlayBean> list) throws Exception {
                        TreeMap<String, OverlayBean> treeMap = new TreeMap<>();
                        for (OverlayBean overlayBean : list) {
                            List<OverlayLocalizationBean> localizations = overlayBean.getLocalizations();
                            List<String> badges = overlayBean.getBadges();
                            // Overlays with neither badges nor localizations are dropped, so
                            // lookups for those ids find nothing. A later overlay with the same
                            // content id replaces an earlier one.
                            if ((badges != null && badges.size() > 0) || (localizations != null && localizations.size() > 0)) {
                                treeMap.put(overlayBean.getContent_id(), overlayBean);
                            }
                        }
                        return treeMap;
                    }
                }), MainHomePresenter.this.homeRepository.getThematicRails(), new Function3<HomeLayoutBean, TreeMap<String, OverlayBean>, List<ThematicrailResp>, Boolean>() {

                    @Override
                    public Boolean apply(HomeLayoutBean homeLayoutBean, TreeMap<String, OverlayBean> treeMap, List<ThematicrailResp> list) throws Exception {
                        List<ItemsBean> arrayList = new ArrayList<>();
                        List<RailBean> rails = homeLayoutBean.getRails();
                        if (rails != null) {
                            // Each layout rail becomes an ItemsBean with its collection id,
                            // localizations and style, kept in rail order. These items drive the
                            // per-collection fetches in loadHomeCollections.
                            for (RailBean railBean : rails) {
                                ItemsBean itemsBean = new ItemsBean();
                                itemsBean.setCollection_content_id(railBean.getContent_id());
                                itemsBean.setLocalizations(railBean.getLocalizations());
                                itemsBean.setStyle(railBean.getStyle());
                                arrayList.add(itemsBean);
                            }
                        }
                        // A layout without rails still gets an empty items list rather than a null
                        // one.
                        homeLayoutBean.setItems(arrayList);
                        MainHomePresenter.this.layout = homeLayoutBean;
                        MainHomePresenter.this.overlays = treeMap;
                        // Clearing first means thematic rails missing from the latest response are
                        // not carried over from an earlier load.
                        MainHomePresenter.this.thematicRails.clear();
                        if (list != null) {
                            for (ThematicrailResp thematicrailResp : list) {
                                MainHomePresenter.this.thematicRails.put(thematicrailResp.getContentId(), thematicrailResp);
                            }
                        }
                        if (MainHomePresenter.this.layout != null && MainHomePresenter.this.overlays != null) {
                            return true;
                        }
                        // A failure is sent to the subscriber's error path instead of being
                        // emitted as false.
                        throw new Exception("data empty");
                    }
                });
            }
        });
    }

    private void onContinueWatchChanged(ContinueWatchRequest continueWatchRequest) {
        if (continueWatchRequest == null) {
            return;
        }
        // Reloading happens only while the home content list fragment is on top, so changes made
        // on other screens do not fetch lists here.
        BaseFragment topFragment = MyApplication.getTopFragment();
        if (this.view != null && topFragment instanceof HomeContentListFragment) {
            loadContinueWatch();
        }
    }

    private void registerObservers() {
        if (this.view != null) {
            AppViewModel.getInstance().continueWatch.observe( this.view, request -> onContinueWatchChanged(request));
        }
    }

    public void openContent(final ContentBean contentBean) {
        Observable<Boolean> availability;
        String contentId = contentBean.getContentId();
        String contentType = contentBean.getContentType();
        // These content types are checked through their detail request, and the type of the
        // returned detail decides the next step.
        if (contentBean.isMovie() || contentBean.isSeason() || contentBean.isEpisode() || contentBean.isPromo()) {
            availability = new ContentRepository().getContentDetail(ContentTypeMapper.toTvTypeSafe(contentType), contentId).flatMap(new Function<ContentBean, ObservableSource<? extends Boolean>>() {

                @Override
                public ObservableSource<? extends Boolean> apply(ContentBean contentBean) throws Exception {
                    if (contentBean.isSeason()) {
                        // A season is checked through its parent series using a season key. Season
                        // number 3 gives "S3", and season 0 is treated as 1, giving "S1". The
                        // detail passed in here shadows the tapped item, and the tapped item is
                        // what is shown later.
                        return MainHomePresenter.this.seriesRepository.getSeriesDetail(contentBean.getParentId(), "S" + (contentBean.getSeasonNumber() != 0 ? contentBean.getSeasonNumber() : 1)).map(new Function<SeriesDetailResp, Boolean>() {

                            @Override
                            public Boolean apply(SeriesDetailResp seriesDetailResp) throws Exception {
                                return Boolean.valueOf(!TextUtils.isEmpty(seriesDetailResp.getContentId()));
                            }
                        });
                    }
                    // Any other detail counts as available when it carries a non-empty content id.
                    return Observable.just(Boolean.valueOf(!TextUtils.isEmpty(contentBean.getContentId())));
                }
            });
        } else if (contentBean.isSeries()) {
            // A series is checked with the "default" key and counts as available when the response
            // has a content id.
            availability = new ContentRepository().getSeriesDetail(contentId, "default").map(new Function<SeriesDetailResp, Boolean>() {

                @Override
                public Boolean apply(SeriesDetailResp seriesDetailResp) throws Exception {
                    return Boolean.valueOf(!TextUtils.isEmpty(seriesDetailResp.getContentId()));
                }
            });
        } else if ("collection".equals(contentType)) {
            // These two ids, matched ignoring case, open without any request.
            if (contentId.equalsIgnoreCase("myList") || contentId.equalsIgnoreCase("mobile-continue-watch")) {
                availability = Observable.just(true);
            } else {
                availability = hasCollectionContent(contentId, false);
            }
        } else {
            // Any other type leaves availability null, so nothing is subscribed and the tap has no
            // effect.
            availability = null;
        }
        if (availability != null) {
            subscribeWithLifecycle(availability, new DefaultObserver<Boolean>() {

                // Errors are swallowed, so a failed check behaves the same as unavailable content.
                @Override
                public void onError(Throwable throwable) {
                }

                public void onSuccess(Boolean bool) {
                    if (bool.booleanValue()) {
                        ((MainHomeView) MainHomePresenter.this.view).showContent(contentBean);
                    }
                }
            });
        }
    }

    public void loadAppMenu() {
        subscribeWithLifecycle( homeRepository.getAppMenu2(), new DefaultObserver<AppMenuResp>() {

            @Override
            public void onError(Throwable throwable) {
                // On failure the view receives null, so showAppMenu must handle a missing menu.
                if ( view != null) {
                    ((MainHomeView) view).showAppMenu(null);
                }
            }

            public void onSuccess(AppMenuResp appMenuResp) {
                List<AppMenuResp.AppMenuItemBean> results =  appMenuResp.getResults();
                if ( view != null) {
                    ((MainHomeView) view).showAppMenu(results);
                }
            }
        });
    }

    public void loadHomeCollections() {

        // Loading runs on the io scheduler and results are observed on the main thread. This is
        // why showHomeLayout and the later view calls run on the UI thread.
        subscribeWithLifecycle(
            loadLayoutAndOverlays().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                    new Consumer<Boolean>() {

                @Override
                public void accept(Boolean bool) throws Exception {
                    // The layout is shown before any collection is fetched.
                    if ( view != null) {
                        ((MainHomeView) view).showHomeLayout(layout);
                    }
                }
            }).flatMap(new Function<Boolean, ObservableSource<Integer>>() {

                @Override
                public ObservableSource<Integer> apply(Boolean bool) throws Exception {
                    List<ItemsBean> items = MainHomePresenter.this.layout.getItems();
                    // Emits each item index. An empty or missing list emits nothing, so no
                    // collection request is made.
                    return Observable.range(0, items != null ? items.size() : 0);
                }
        }).buffer(2, 2).concatMap(new Function<List<Integer>, ObservableSource<List<HomeCollectionResp>>>() {

            @Override
            public ObservableSource<List<HomeCollectionResp>> apply(List<Integer> list) throws Exception {
                // buffer(2, 2) delivers indices in pairs, and concatMap handles one pair at a
                // time, so two collections are fetched together and the next pair waits for both.
                // Five rails give [0,1], [2,3] and a final [4]: three emissions in layout order.
                final List<ItemsBean> items = MainHomePresenter.this.layout.getItems();
                ArrayList<Observable<HomeCollectionResp>> arrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    final ItemsBean itemsBean = items.get(list.get(i).intValue());
                    final String collection_content_id = itemsBean.getCollection_content_id();
                    // A failed fetch does not break its batch. onErrorReturn substitutes a
                    // placeholder with the rail's id, its style and empty localizations.
                    arrayList.add(MainHomePresenter.this.homeRepository.getCollection2(collection_content_id, (String) null).onErrorReturn(new Function<Throwable, HomeCollectionResp>() {

                        @Override
                        public HomeCollectionResp apply(Throwable throwable) throws Exception {
                            HomeCollectionResp homeCollectionResp = new HomeCollectionResp();
                            homeCollectionResp.setContent_id(collection_content_id);
                            homeCollectionResp.setStyle(itemsBean.getStyle());
                            homeCollectionResp.setLocalizations(new ArrayList());
                            return homeCollectionResp;
                        }
                    }).doOnNext(new Consumer<HomeCollectionResp>() {

                        @Override
                        public void accept(HomeCollectionResp homeCollectionResp) throws Exception {
                            // The layout's style overrides whatever style the response carries,
                            // for real and placeholder responses alike.
                            homeCollectionResp.setStyle(itemsBean.getStyle());
                        }
                    }));
                }
                // zip keeps the order of the sources, so each batch lists its collections in
                // layout order.
                return Observable.zip(arrayList, new Function<Object[], List<HomeCollectionResp>>() {

                    @Override
                    public List<HomeCollectionResp> apply(Object[] objArr) throws Exception {
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < objArr.length; i++) {
                            HomeCollectionResp homeCollectionResp = (HomeCollectionResp) objArr[i];
                            // The overlays and thematic rails come from the fields filled by
                            // loadLayoutAndOverlays.
                            ContentOverlayUtils.applyCollectionOverlays(homeCollectionResp, overlays, homeCollectionResp.getContent_id());
                            ContentOverlayUtils.setThematicRail(homeCollectionResp, thematicRails);
                            arrayList.add(homeCollectionResp);
                        }
                        return arrayList;
                    }
                });
            }
        }), new DefaultObserver<List<HomeCollectionResp>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // A new load disposes the previous home subscription, so only the latest one
                // delivers to the view.
                if (MainHomePresenter.this.homeDisposable != null) {
                    MainHomePresenter.this.homeDisposable.dispose();
                }
                MainHomePresenter.this.homeDisposable = disposable;
                // A trace is started only if none is running, so repeated loads are timed from the
                // first start.
                if (MainHomePresenter.this.homeTrace == null) {
                    MainHomePresenter.this.homeTrace = FirebasePerformance.startTrace("Home_Page");
                }
            }

            public void onSuccess(List<HomeCollectionResp> list) {
                if ( view != null) {
                    ((MainHomeView) view).showHomeCollections(list);
                }
                // Stopping on the first batch means the trace measures the time until the first
                // collections appear, not the whole page.
                if (MainHomePresenter.this.homeTrace != null) {
                    MainHomePresenter.this.homeTrace.stop();
                    MainHomePresenter.this.homeTrace = null;
                }
            }

            @Override
            public void onFinish() {
                if ( view != null) {
                    ((MainHomeView) view).onFinish();
                }
                // Stopping here also covers loads that finish without delivering any batch.
                if (MainHomePresenter.this.homeTrace != null) {
                    MainHomePresenter.this.homeTrace.stop();
                    MainHomePresenter.this.homeTrace = null;
                }
            }
        });
    }

    public void deleteContinueWatch(ArrayList<String> arrayList) {
        subscribeWithLifecycle(this.seriesRepository.hideContinueWatch2(arrayList), new DefaultObserver<NormalResponse>() {

            public void onSuccess(NormalResponse normalResponse) {
                // The lists are reloaded only after the hide request succeeds.
                MainHomePresenter.this.loadContinueWatch();
            }
        });
    }

    public void loadContinueWatch() {
        // The session token is awaited, then delayed by one second, before both lists are fetched
        // in parallel. Because of zip, both must succeed.
        subscribeWithLifecycle(GeogModel.getInstance().getSessionToken().delay(1, TimeUnit.SECONDS).flatMap(new Function<String, ObservableSource<Pair<ContinueWatchListRsp, WatchListsResponse>>>() {

            @Override
            public ObservableSource<Pair<ContinueWatchListRsp, WatchListsResponse>> apply(String token) throws Exception {
                return Observable.zip(new ContinueWatchModel().getContinueWatch(token, "0", null), new WatchListRepo().fetchWatchLists(token, "0"), new BiFunction<ContinueWatchListRsp, WatchListsResponse, Pair<ContinueWatchListRsp, WatchListsResponse>>() {

                    @Override
                    public Pair<ContinueWatchListRsp, WatchListsResponse> apply(ContinueWatchListRsp continueWatchListRsp, WatchListsResponse watchListsResponse) throws Exception {
                        return new Pair<>(continueWatchListRsp, watchListsResponse);
                    }
                });
            }
        }), new DefaultObserver<Pair<ContinueWatchListRsp, WatchListsResponse>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // Disposing the previous subscription means rapid triggers, such as repeated
                // continue-watch changes, keep only the newest request.
                if (MainHomePresenter.this.continueWatchDisposable != null) {
                    MainHomePresenter.this.continueWatchDisposable.dispose();
                }
                MainHomePresenter.this.continueWatchDisposable = disposable;
            }

            public void onSuccess(Pair<ContinueWatchListRsp, WatchListsResponse> pair) {
                ArrayList<ContinueWatchListRsp.ContinueWatchItem> continueWatchItems =  pair.first.getContinueWatchItems();
                if (continueWatchItems != null) {
                    ArrayList<ContinueWatchListRsp.ContinueWatchItem> arrayList = new ArrayList<>();
                    for (ContinueWatchListRsp.ContinueWatchItem continueWatchItem : continueWatchItems) {
                        // Promo entries and hidden entries are removed before overlays are
                        // applied.
                        if (!continueWatchItem.getContentType().equals("promo") && !continueWatchItem.isHide()) {
                            arrayList.add(continueWatchItem);
                        }
                    }
                    ((MainHomeView) view).showContinueWatchList( ContentOverlayUtils.setContinueWatchOverlays(arrayList, overlays));
                }
                // The watch list is shown whether or not continue-watch items were present.
                ArrayList<WatchListBean> results =  pair.second.getResults();
                if (results != null) {
                    ((MainHomeView) view).showWatchList(ContentOverlayUtils.applyWatchListOverlays(results, overlays));
                }
            }

            // Any failure, including in the token request, clears both lists in the view.
            @Override
            public void onError(Throwable throwable) {
                ((MainHomeView) view).showContinueWatchList( null);
                ((MainHomeView) view).showWatchList(null);
            }
        });
    }
}
