/*
 * Loads home screen rows and adds overlay data to them. loadCollection fetches one collection
 * together with the overlay list and the thematic rail list, zips the three, applies overlays and
 * hands the row to the view. Along the way it fills overlayCache and thematicRailCache. loadRails
 * first shows the leading rails that HomeRepository already has cached, then fetches the rest two
 * at a time every two seconds, decorating each from those same caches. Both caches live as long as
 * the presenter and are reused across calls.
 */
package app.presenter;

import android.content.Context;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.RailBean;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.HomeCollectionModel;
import app.api.HomeRepository;
import app.ui.callbacks.HomeRowsView;
import app.util.ContentOverlayUtils;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public class HomeRowsPresenter extends BasePresenter<HomeRowsView> {

    /**
     * Source of single collections for loadCollection; loadRails fetches through homeRepository
     * instead.
     */
    private final HomeCollectionModel assetRepository = new HomeCollectionModel();
    private final HomeRepository homeRepository;
    /**
     * Maps content ID to overlay and holds only overlays that carry badges or localizations; null
     * until the first overlay fetch in loadCollection emits.
     */
    private TreeMap<String, OverlayBean> overlayCache;
    /**
     * Maps content ID to thematic rail. Each fetch clears and refills this same map instance, so
     * anyone holding it sees the new contents.
     */
    private Map<String, ThematicrailResp> thematicRailCache = new HashMap<>();

    public HomeRowsPresenter(Context context, HomeRowsView view) {
        super(context, view);
        homeRepository = new HomeRepository();
        // Enables the repository cache that loadRails reads through getCachedCollection.
        homeRepository.setCacheEnabled(true);
    }

    public void loadCollection(String collectionId, String type) {
        Observable<HomeCollectionResp> collectionResp;
        Observable<TreeMap<String, OverlayBean>> overlayObservable;
        Observable<Map<String, ThematicrailResp>> railObservable;
        collectionResp = assetRepository.getHomeCollection(collectionId, type);
        // An empty cached map counts as not loaded, so a fetch that found no qualifying overlays
        // is repeated on the next call.
        if (overlayCache != null && overlayCache.size() > 0) {
            overlayObservable = Observable.just(overlayCache);
        } else {
            overlayObservable = homeRepository.getOverlays()
                    .map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
                        @Override
                        public TreeMap<String, OverlayBean> apply(List<OverlayBean> overlayRespResults) throws Exception {
                            TreeMap<String, OverlayBean> overlayMap = new TreeMap<>();
                            for (OverlayBean result : overlayRespResults) {
                                List<OverlayLocalizationBean> localizationBeans = result.getLocalizations();
                                List<String> badges = result.getBadges();
                                // Overlays with neither badges nor localizations are dropped.
                                // Entries are keyed by content ID, so when two overlays share an
                                // ID the later one in the list wins.
                                if ((badges != null && badges.size() > 0) || (localizationBeans != null && localizationBeans.size() > 0)) {
                                    overlayMap.put(result.getContent_id(), result);
                                }
                            }
                            return overlayMap;
                        }
                    }).doOnNext(new Consumer<TreeMap<String, OverlayBean>>() {
                        @Override
                        public void accept(TreeMap<String, OverlayBean> stringOverlayBeanTreeMap) throws Exception {
                            // The cache is set only when the fetch emits, so a failed fetch leaves
                            // it empty and the next call fetches again.
                            overlayCache = stringOverlayBeanTreeMap;
                        }
                    });
        }
        // Same rule as for overlays: an empty map triggers a fetch.
        if (thematicRailCache == null || thematicRailCache.size() <= 0) {
            railObservable = homeRepository.getThematicRails()
                    .map(new Function<List<ThematicrailResp>, Map<String, ThematicrailResp>>() {
                        @Override
                        public Map<String, ThematicrailResp> apply(List<ThematicrailResp> thematicrailRespList) throws Exception {
                            // Clearing before refilling drops rails missing from the new response;
                            // a null list leaves the map empty.
                            thematicRailCache.clear();
                            if (thematicrailRespList != null) {
                                for (ThematicrailResp thematicrailResp : thematicrailRespList) {
                                    thematicRailCache.put(thematicrailResp.getContentId(), thematicrailResp);
                                }
                            }
                            return thematicRailCache;
                        }
                    });
        } else {
            railObservable = Observable.just(thematicRailCache);
        }

        // zip emits only after all three sources have emitted, so an error from any of them fails
        // the whole row.
        subscribeWithLifecycle(Observable.zip(collectionResp, overlayObservable, railObservable,
                new Function3<HomeCollectionResp, TreeMap<String, OverlayBean>, Map<String, ThematicrailResp>, HomeCollectionResp>() {
                    @Override
                    public HomeCollectionResp apply(HomeCollectionResp homeCollectionResp,
                                                    TreeMap<String, OverlayBean> stringOverlayBeanTreeMap,
                                                    Map<String, ThematicrailResp> stringThematicrailRespMap) throws Exception {
                        // Overlays are matched against the requested collection ID, and the
                        // caller's type is passed on with the row so the view knows which row it
                        // is.
                        homeCollectionResp = ContentOverlayUtils.applyCollectionOverlays(homeCollectionResp, stringOverlayBeanTreeMap, collectionId);
                        return homeCollectionResp;
                    }
                }), new DefaultObserver<HomeCollectionResp>() {
            @Override
            public void onSuccess(HomeCollectionResp homeCollectionResp) {
                view.showRow(homeCollectionResp, type);
            }
        });
    }

    public void loadRails(List<RailBean> railBeans) {
        ArrayList<HomeCollectionResp> cachedCollection = new ArrayList<>();
        List<RailBean> remaining = new ArrayList<>(railBeans);
        // Walks the rails in order and stops at the first one missing from the cache, so only a
        // leading run is shown at once. Example: rails A, B, C, D with A and C cached show A now,
        // and B, C and D are all fetched.
        for (RailBean rail : railBeans) {
            String id = rail.getContent_id();
            HomeCollectionResp collection = homeRepository.getCachedCollection(id + null + null);
            if (collection == null) break;
            cachedCollection.add(collection);
            // remove relies on RailBean equality to drop the rail from the copy; the loop iterates
            // the original list, which is not modified.
            remaining.remove(rail);
        }
        // Called even when nothing was cached, in which case the view gets an empty list.
        view.showRows(cachedCollection);

        // Rounds up to pairs: 5 remaining rails give (5 + 1) / 2 = 3 batches, and 0 give 0, so the
        // interval completes without emitting.
        long batchCount = (long) ((remaining.size() + 1) / 2);
        // Batches start at 0, 2, 4 seconds and so on; flatMap lets a slow batch overlap the next
        // one instead of delaying it.
        subscribeWithLifecycle(Observable.intervalRange(0, batchCount, 0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<List<HomeCollectionResp>>>() {
                    @Override
                    public ObservableSource<List<HomeCollectionResp>> apply(Long aLong) throws Exception {
                        int start = (int) (aLong * 2);
                        // The last batch may hold a single rail: with 5 rails, batch 2 gets start
                        // 4 and end min(6, 5) = 5.
                        final int end = Math.min(start + 2, remaining.size());
                        List<Observable<HomeCollectionResp>> observables = new ArrayList<>();
                        for (int i = start; i < end; i++) {
                            String contentId = remaining.get(i).getContent_id();
                            Observable<HomeCollectionResp> observable =
                                    homeRepository.getCollection2(contentId, null)
                                            .onErrorReturn(new Function<Throwable, HomeCollectionResp>() {
                                                @Override
                                                public HomeCollectionResp apply(Throwable throwable) throws Exception {
                                                    HomeCollectionResp homeCollectionResp = new HomeCollectionResp();
                                                    homeCollectionResp.setContent_id(contentId);
                                                    homeCollectionResp.setLocalizations(new ArrayList<>());
                                                    return homeCollectionResp;
                                                }
                                            });
                            observables.add(observable);
                        }

                        // Within a batch the zip keeps the rails' order, but flatMap can deliver
                        // the lists of different batches out of order if a later batch finishes
                        // first.
                        return Observable.zip(observables, new Function<Object[], List<HomeCollectionResp>>() {
                            @Override
                            public List<HomeCollectionResp> apply(Object[] objects) throws Exception {
                                List<HomeCollectionResp> result = new ArrayList<>();
                                for (int i = 0; i < objects.length; i++) {
                                    HomeCollectionResp resp = (HomeCollectionResp) objects[i];
                                    // Overlays and rails come from the caches filled by
                                    // loadCollection.
                                    ContentOverlayUtils.applyCollectionOverlays(resp, overlayCache, resp.getContent_id());
                                    ContentOverlayUtils.setThematicRail(resp, thematicRailCache);
                                    result.add(resp);
                                }
                                return result;
                            }
                        });
                    }
                }), new DefaultObserver<List<HomeCollectionResp>>() {
            @Override
            public void onSuccess(List<HomeCollectionResp> homeCollectionResps) {
                // Each batch reaches the view as its own list of up to two rows.
                view.showRows(homeCollectionResps);
            }
        });
    }
}
