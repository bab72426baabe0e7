/*
 * Loads a video-on-demand home screen for one section and serves genre-filtered rows to the view.
 * loadHome first fetches and caches the landing layout, an extra layout, the overlays and the
 * thematic rails, then pushes the layout to the view. It then fetches each row's collection two at
 * a time, adds overlay and thematic rail data, and sends each pair to the view in layout order.
 * When every batch is done it loads the section's full content list in the background.
 * loadContentsByGenre later filters that cached list, so the fields written by the Rx callbacks
 * are shared state between the two public entry points.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.VodType;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.bean.response.VodListResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import app.api.HomeRepository;
import app.api.VodRepo;
import app.ui.callbacks.HomeCollectionsView;
import app.util.ContentOverlayUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function4;

public class HomeCollectionsPresenter extends BasePresenter<HomeCollectionsView> {

    private HomeRepository catalogRepository = new HomeRepository();
    private VodRepo layoutRepository = new VodRepo();

    /**
     * Maps a thematic rail's content id to its response; it is cleared and refilled each time the
     * four-way load runs, so it never mixes two loads.
     */
    private Map<String, ThematicrailResp> thematicRails = new HashMap<>();
    /**
     * Subscription of the most recent loadHome chain; it is replaced in onSubscribe, so a new
     * loadHome call cancels the one still running.
     */
    private Disposable disposable2;
    /**
     * Landing layout with rows that have no items removed; together with overlays being non-null
     * it lets loadHomeData skip the network.
     */
    private HomeLayoutBean homeLayout;
    /**
     * Layout from getHomeLayout, reduced to featured, "all" and genre-filtered rows; it is only
     * sent to the view and checked for emptiness.
     */
    private HomeLayoutBean extraLayout;
    /**
     * Overlays keyed by content id, holding only those that define a badge or a localization.
     */
    private TreeMap<String, OverlayBean> overlays;
    /**
     * Full content list for the section; null until the first fetch, and loadAllContents does
     * nothing once it is set.
     */
    private List<ContentBean> contents;

    public HomeCollectionsPresenter(Context context, HomeCollectionsView view) {
        super(context, view);
    }

    /**
     * Called from loadHome's completion. Kids and family asks for the collection with genre "ALL",
     * while other sections use the VOD list. In both cases overlays are applied under the "all"
     * tag before the list is cached, so readers never see it undecorated.
     */
    private void loadAllContents(final VodType vodType) {
        if (contents == null) {
            if (vodType == VodType.KIDS_AND_FAMILY) {
                subscribeWithLifecycle(layoutRepository.getHomeCollection(vodType, "ALL"),
                        new DefaultObserver<HomeCollectionResp>() {
                            @Override
                            public void onSuccess(HomeCollectionResp response) {
                                List<ContentBean> result = response.getItems();
                                ContentOverlayUtils.applyCollectionItemOverlays(result, overlays, "all");
                                contents = result;
                            }
                        });
            } else {
                subscribeWithLifecycle(layoutRepository.getVodList2(vodType),
                        new DefaultObserver<VodListResp>() {
                            @Override
                            public void onSuccess(VodListResp response) {
                                List<ContentBean> result = response.getResults();
                                ContentOverlayUtils.applyCollectionItemOverlays(result, overlays, "all");
                                contents = result;
                            }
                        });
            }
        }
    }

    /**
     * Emits a single true once the layouts, overlays and rails are in the fields. A failed layout
     * request becomes an empty HomeLayoutBean, so it does not fail the zip. An error from the
     * overlay or thematic rail request, or from the combiner, ends the stream instead.
     */
    private Observable<Boolean> loadHomeData(final VodType vodType) {
        return Observable.just(homeLayout != null && overlays != null)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean isNotNull) throws Exception {
                        // Cached case: no request is made, and the previously stored layouts and
                        // rails are reused as they are.
                        if (isNotNull) return Observable.just(true);
                        // zip waits for one value from each of the four sources and passes them in
                        // argument order; the fourth, getHomeLayout, becomes extraLayout.
                        return Observable.zip(
                                layoutRepository.getLandingLayout(vodType)
                                        .onErrorReturn(new Function<Throwable, HomeLayoutBean>() {
                                            @Override
                                            public HomeLayoutBean apply(Throwable throwable) throws Exception {
                                                // 兜底策略，失败时返回空的布局
                                                return new HomeLayoutBean();
                                            }
                                        }),
                                catalogRepository.getOverlays()
                                        .map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
                                            @Override
                                            public TreeMap<String, OverlayBean> apply(List<OverlayBean> list) throws Exception {
                                                // A TreeMap keyed by content id, so if two overlays
                                                // share an id the later one in the list replaces the
                                                // earlier one.
                                                TreeMap<String, OverlayBean> rs = new TreeMap<>();
                                                for (OverlayBean overlayBean : list) {
                                                    List<OverlayLocalizationBean> localizations = overlayBean.getLocalizations();
                                                    List<String> badges = overlayBean.getBadges();
                                                    // 当配置了 badge 或则 LOCALIZATION的时候我们才关心这个OVERLAY
                                                    if ((badges != null && badges.size() > 0)
                                                            || (localizations != null && localizations.size() > 0))
                                                        rs.put(overlayBean.getContent_id(), overlayBean);
                                                }
                                                return rs;
                                            }
                                        }),
                                catalogRepository.getThematicRails(),
                                layoutRepository.getHomeLayout(vodType)
                                        .onErrorReturn(new Function<Throwable, HomeLayoutBean>() {
                                            @Override
                                            public HomeLayoutBean apply(Throwable throwable) throws Exception {
                                                // 兜底策略，失败时返回空的布局
                                                return new HomeLayoutBean();
                                            }
                                        }).map(new Function<HomeLayoutBean, HomeLayoutBean>() {
                                    @Override
                                    public HomeLayoutBean apply(HomeLayoutBean homeLayoutBean) throws Exception {
                                        // Decides which rows of the extra layout survive; an empty
                                        // or null item list is returned unchanged.
                                        List<ItemsBean> list = homeLayoutBean.getItems();
                                        if (list != null && list.size() > 0) {
                                            List<ItemsBean> removeList = new ArrayList<>();
                                            for (int i = 0; i < list.size(); i++) {
                                                ItemsBean itemsBean = list.get(i);
                                                // Featured rows, matched by collection sub_type or
                                                // by a content id containing "featured", and rows
                                                // whose GTM title is "all" are kept without any
                                                // filter check.
                                                if ((itemsBean.getCollections() != null
                                                        && "featured".equalsIgnoreCase(itemsBean.getCollections().getSub_type()))
                                                        || itemsBean.getContent_id().contains("featured")
                                                        || "all".equalsIgnoreCase(itemsBean.getGtmTitle())) continue;
                                                // Other rows are dropped when they have no
                                                // collections, no filter, or an empty genre on the
                                                // first filter. For example, a filter of
                                                // [{genre:""}] is removed, while [{genre:"Drama"}]
                                                // is kept.
                                                if (itemsBean.getCollections() != null) {
                                                    if (itemsBean.getCollections().getFilter() == null
                                                            || itemsBean.getCollections().getFilter().size() == 0) {
                                                        removeList.add(itemsBean);
                                                    } else if (itemsBean.getCollections().getFilter().size() > 0
                                                            && TextUtils.isEmpty(itemsBean.getCollections().getFilter().get(0).getGenre())) {
                                                        removeList.add(itemsBean);
                                                    }
                                                }else {
                                                    removeList.add(itemsBean);
                                                }
                                            }
                                            // 移除未配置类型筛选的行
                                            if (removeList.size() > 0) list.removeAll(removeList);
                                        }
                                        return homeLayoutBean;
                                    }
                                })
                                , new Function4<HomeLayoutBean, TreeMap<String, OverlayBean>, List<ThematicrailResp>, HomeLayoutBean, Boolean>() {
                                    // Runs once per network load and writes the results into the
                                    // fields as a side effect, which is what makes later
                                    // loadHomeData calls take the cached path.
                                    @Override
                                    public Boolean apply(HomeLayoutBean layoutBean,
                                                         TreeMap<String, OverlayBean> stringOverlayBeanTreeMap,
                                                         List<ThematicrailResp> thematicrailResps,
                                                         HomeLayoutBean extraLayout) throws Exception {
                                        // 过滤掉items里面为空的行
                                        if (layoutBean != null && layoutBean.getItems() != null) {
                                            List<ItemsBean> items = layoutBean.getItems();
                                            List<ItemsBean> newItems = new ArrayList<>();
                                            for (ItemsBean itemsBean : items) {
                                                List<String> itemList = itemsBean.getItems();
                                                if (itemList != null && itemList.size() > 0) {
                                                    newItems.add(itemsBean);
                                                }
                                            }
                                            // The layout keeps only rows with at least one item,
                                            // so loadHome's row indices never point at an empty
                                            // row.
                                            layoutBean.setItems(newItems);
                                        }
                                        homeLayout = layoutBean;

                                        overlays = stringOverlayBeanTreeMap;
                                        thematicRails.clear();
                                        for (ThematicrailResp thematic : thematicrailResps) {
                                            thematicRails.put(thematic.getContentId(), thematic);
                                        }
                                        // homeLayout, overlays and thematicRails are already
                                        // assigned when this check throws; extraLayout is only
                                        // assigned once the check passes.
                                        if (homeLayout == null || overlays == null) {
                                            throw new Exception("data empty");
                                        }
                                        HomeCollectionsPresenter.this.extraLayout = extraLayout;
                                        return true;
                                    }
                                });
                    }
                });
    }

    /**
     * Compares the genre case-insensitively with the item's primary, secondary and tertiary genre,
     * so genre must be non-null. "all" returns the very same list instance.
     */
    public List<ContentBean> filterByGenre(List<ContentBean> filteredList, String genre) {
        if (genre.equalsIgnoreCase("all")) {
            //All genre 不需要过滤
            return filteredList;
        }
        List<ContentBean> list = new ArrayList<>();
        for (ContentBean item : filteredList) {
            String primaryGenre = item.getMetadata().getGenre();
            String secondaryGenre = item.getMetadata().getGenreSecondary();
            String tertiaryGenre = item.getMetadata().getGenreTertiary();
            if (genre.equalsIgnoreCase(primaryGenre) || genre.equalsIgnoreCase(secondaryGenre) || genre.equalsIgnoreCase(tertiaryGenre)) {
                list.add(item);
            }
        }
        // If nothing matches, the whole input is returned. For example, asking for "Horror" among
        // items tagged only Drama and Comedy yields all of them, so a row is empty only when the
        // source is empty.
        if (list.size() > 0) return list;
        return filteredList;
    }

    /**
     * Non-kids sections filter the cached list on the calling thread when it exists. Kids and
     * family always makes a request for the given genre and overwrites contents with its result.
     * Other sections without a cache fetch the full VOD list, cache it, then filter.
     */
    public void loadContentsByGenre(VodType vodType, int rowIndex, String genre) {
        if (contents != null && vodType != VodType.KIDS_AND_FAMILY) {
            view.showRowContents(rowIndex, filterByGenre(contents, genre));
        } else if (vodType == VodType.KIDS_AND_FAMILY) {
            subscribeWithLifecycle(layoutRepository.getHomeCollection(vodType, genre),
                    new DefaultObserver<HomeCollectionResp>() {
                        @Override
                        public void onSuccess(HomeCollectionResp response) {
                            contents = response.getItems();
                            // Overlays are tagged with the requested genre here, unlike
                            // loadAllContents, which always uses "all".
                            ContentOverlayUtils.applyCollectionItemOverlays(contents, overlays, genre);
                            view.showRowContents(rowIndex, filterByGenre(contents, genre));
                        }
                    });
        } else {
            subscribeWithLifecycle(layoutRepository.getVodList2(vodType),
                    new DefaultObserver<VodListResp>() {
                        @Override
                        public void onSuccess(VodListResp response) {
                            contents = response.getResults();
                            ContentOverlayUtils.applyCollectionItemOverlays(contents, overlays, genre);
                            view.showRowContents(rowIndex, filterByGenre(contents, genre));
                        }
                    });
        }
    }

    /**
     * Overall sequence: layout data, then a view update, then row collections in batches of two,
     * then the background content load; a repeated call cancels the previous chain through
     * onSubscribe.
     */
    public void loadHome(final VodType vodType) {
        // Work starts on the IO scheduler, and from observeOn onward the callbacks, including
        // every view call below, run on the Android main thread.
        subscribeWithLifecycle(loadHomeData(vodType).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean needContinue) throws Exception {
                                if (view != null) {
                                    // The view gets both layouts before any row collection
                                    // arrives. It is told to finish early only when both are
                                    // non-null and have empty item lists; a null extraLayout skips
                                    // that.
                                    view.showLayoutUpdate(homeLayout, extraLayout);
                                    // 判断items是否为空
                                    if (homeLayout != null && homeLayout.getItems() != null
                                            && homeLayout.getItems().size() == 0
                                            && extraLayout != null && extraLayout.getItems() != null
                                            && extraLayout.getItems().size() == 0) {
                                        view.onFinish();
                                    }
                                }
                            }
                        })
                        .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(Boolean needContinue) throws Exception {
                                List<ItemsBean> list = homeLayout.getItems();
                                // Emits one index per layout row; for example, 5 rows give indices
                                // 0 to 4, and a null item list gives none, so the chain completes
                                // right away.
                                return Observable.range(0, list != null ? list.size() : 0);
                            }
                        })
                        .buffer(2, 2) //一次两个数据
                        .concatMap(new Function<List<Integer>, ObservableSource<List<HomeCollectionResp>>>() {
                            @Override
                            public ObservableSource<List<HomeCollectionResp>> apply(List<Integer> integers)
                                    throws Exception {
                                List<ItemsBean> list = homeLayout.getItems();
                                List<Observable<HomeCollectionResp>> listK = new ArrayList<>();
                                for (int i = 0; i < integers.size(); i++) {
                                    ItemsBean itemsBean = list.get(integers.get(i));
                                    String id = itemsBean.getContent_id();
                                    listK.add(catalogRepository.getCollection2(id, null));
                                }
                                // Waits for every collection in the batch and keeps the index
                                // order. One failed request fails the batch, and the remaining
                                // batches never run.
                                return Observable.zip(listK, new Function<Object[], List<HomeCollectionResp>>() {
                                    @Override
                                    public List<HomeCollectionResp> apply(Object[] objects) throws Exception {
                                        List<HomeCollectionResp> result = new ArrayList<>();
                                        for (int i = 0; i < objects.length; i++) {
                                            HomeCollectionResp collectionResp = (HomeCollectionResp) objects[i];
                                            // Overlays are matched by the collection's own content
                                            // id, then the thematic rail for it is attached from
                                            // thematicRails.
                                            ContentOverlayUtils.applyCollectionOverlays(collectionResp, overlays, collectionResp.getContent_id());
                                            ContentOverlayUtils.setThematicRail(collectionResp, thematicRails);
                                            result.add(collectionResp);
                                        }
                                        return result;
                                    }
                                });
                            }
                        }).doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                loadAllContents(vodType);
                            }
                        }),
                new DefaultObserver<List<HomeCollectionResp>>() {
                    @Override
                    public void onSuccess(List<HomeCollectionResp> list) {
                        if (view != null) {
                            view.showCollections(list);
                        }
                    }

                    // When the layout is exactly one featured row, matched the same way as in the
                    // extra layout filter, the view is not told to finish. For example, a single
                    // row with content id "home-featured" sets featured to true.
                    @Override
                    public void onFinish() {
                        // 如果是featured类型的vod,onfinish没有作用
                        boolean featured = false;
                        if (homeLayout != null) {
                            List<ItemsBean> items = homeLayout.getItems();
                            if (items != null && items.size() == 1
                                    && ((items.get(0).getCollections() != null
                                    && "featured".equalsIgnoreCase(items.get(0).getCollections().getSub_type())) || items.get(0).getContent_id().contains("featured"))) {
                                featured = true;
                            }
                        }
                        if (!featured) {
                            if (view != null) view.onFinish();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the stored subscription first makes an earlier loadHome chain
                        // stop delivering to the view once a newer one starts.
                        if (disposable2 != null) {
                            disposable2.dispose();
                        }
                        disposable2 = d;
                    }
                });
    }

}
