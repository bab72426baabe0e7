/*
 * Loads the user's watch list with overlay data merged in, and removes selected entries before
 * reloading. loadWatchList zips two streams: a session token from GeogModel fed into a watch-list
 * fetch, and the overlay list filtered into a TreeMap keyed by content ID. The combiner passes
 * both to ContentOverlayUtils.applyWatchListOverlays, and the result goes to showWatchLists.
 * removeFromWatchList calls loadWatchList at once for an empty selection, or after the delete
 * succeeds.
 */
package app.presenter;

import android.content.Context;

import app.api.GeogModel;
import app.api.HomeRepository;
import app.api.WatchListRepo;
import app.ui.callbacks.WatchListsView;
import app.util.ContentOverlayUtils;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;


import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Response;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

public class WatchListPresenter extends BasePresenter<WatchListsView> {

    private WatchListRepo watchListModel = new WatchListRepo();

    public WatchListPresenter(Context context, WatchListsView view) {
        super(context, view);
    }

    public void loadWatchList() {
        subscribeWithLifecycle(
                Observable.zip(GeogModel.getInstance().getSessionToken().flatMap(new Function<String, ObservableSource<WatchListsResponse>>() {
                            @Override
                            public ObservableSource<WatchListsResponse> apply(String token) throws Exception {
                                return watchListModel.fetchWatchLists(token, String.valueOf(0));
                            }
                        }),
                        new HomeRepository().getOverlays().map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
                            @Override
                            public TreeMap<String, OverlayBean> apply(List<OverlayBean> t) throws Exception {
                                // TreeMap keeps entries sorted by content ID, and a later overlay
                                // with the same ID replaces an earlier one.
                                TreeMap<String, OverlayBean> overlayMap = new TreeMap<>();
                                for (OverlayBean overlayBean : t) {
                                    List<OverlayLocalizationBean> localizationBeans = overlayBean.getLocalizations();
                                    List<String> badges = overlayBean.getBadges();
                                    boolean hasBadges = badges != null && badges.size() > 0;
                                    boolean hasLocalizations = localizationBeans != null && localizationBeans.size() > 0;
                                    // Overlays with neither badges nor localizations are dropped;
                                    // for example, an entry with an empty badge list and null
                                    // localizations never reaches the map.
                                    if (hasBadges || hasLocalizations) {
                                        overlayMap.put(overlayBean.getContent_id(), overlayBean);
                                    }
                                }
                                return overlayMap;
                            }
                        }),
                        new BiFunction<WatchListsResponse, TreeMap<String, OverlayBean>, WatchListsResponse>() {
                            @Override
                            public WatchListsResponse apply(WatchListsResponse watchListsResponse, TreeMap<String, OverlayBean> overlayMap) throws Exception {
                                // The merged list replaces the response's results, and the same
                                // response object is returned.
                                watchListsResponse.setResults(ContentOverlayUtils.applyWatchListOverlays(watchListsResponse.getResults(), overlayMap));
                                return watchListsResponse;
                            }
                        }),
                new DefaultObserver<WatchListsResponse>() {
                    @Override
                    public void onSuccess(WatchListsResponse watchListsResponse) {
                        view.showWatchLists(watchListsResponse);
                    }
                });
    }

    public void removeFromWatchList(List<WatchListBean> selectedItems) {
        // A null or empty selection skips the delete call and only refreshes the list.
        if (selectedItems == null || selectedItems.isEmpty()) {
            loadWatchList();
        } else {
            ArrayList<String> ids = new ArrayList<>();
            for (WatchListBean item : selectedItems) {
                // Each item's _id is collected so that all selections go out in one
                // removeMultipleWatchLists request.
                ids.add(item.get_id());
            }
            // The reload happens only on success; a failed delete goes to DefaultObserver's error
            // handling without reloading.
            subscribeWithLifecycle(watchListModel.removeMultipleWatchLists(ids), new DefaultObserver<Response<Void>>() {
                @Override
                public void onSuccess(Response<Void> voidResponse) {
                    loadWatchList();
                }
            });
        }
    }
}
