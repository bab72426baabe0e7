/*
 * Loads the user's continue-watching list with content overlays applied, and hides chosen items
 * from it. On construction, the presenter registers on the shared AppViewModel continueWatch data,
 * so each non-null request reloads the list while a view exists. loadWatchHistory zips a
 * session-token-then-list request with an overlay lookup keyed by content id, and merges the
 * overlays into the items. It then drops promo and hidden items before passing the result to the
 * view. removeFromHistory sends the items' _id values to the server, and on success it reports
 * their content ids to the view.
 */
package app.presenter;

import android.content.Context;

import app.api.ContentRepository;
import app.api.ContinueWatchModel;
import app.api.GeogModel;
import app.api.HomeRepository;
import app.util.ContentOverlayUtils;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;
import com.lorvorio.hbo.view.WatchHistoryView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WatchHistoryPresenter extends BasePresenter<WatchHistoryView> {
    ContinueWatchModel watchHistoryModel = new ContinueWatchModel();

    public WatchHistoryPresenter(Context context, WatchHistoryView view) {
        super(context, view);
        // Registration happens in the constructor, so a presenter built with a null view never
        // reloads on request changes.
        observeRequests();
    }

    private ObservableSource fetchWatchList(String sessionToken) throws Exception {
        // Reached through flatMap once the session token is emitted; the other two arguments are
        // fixed for this list.
        return watchHistoryModel.getContinueWatch(sessionToken, "0", null);
    }

    private void onRequestChanged(ContinueWatchRequest request) {
        if (request == null)
            return;
        // A null request or a missing view is ignored, so no request is made without a place to
        // show the result.
        if (view != null) {
            loadWatchHistory();
        }
    }

    private void observeRequests() {
        if (view != null) {
            AppViewModel appViewModel = AppViewModel.getInstance();
            // The view acts as the lifecycle owner for this observation, which ties the callback's
            // delivery to that owner.
            appViewModel.continueWatch.observe(view, this::onRequestChanged);
        }
    }

    public void loadWatchHistory() {
        // Both streams must emit before the items are merged. An error in either one goes to
        // onError, which shows a null list.
        Observable<ContinueWatchListRsp> observable = Observable.zip(
                GeogModel.getInstance().getSessionToken().flatMap(this::fetchWatchList),
                new HomeRepository().getOverlays().map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
                    @Override
                    public TreeMap<String, OverlayBean> apply(List<OverlayBean> beans) throws Exception {
                        TreeMap<String, OverlayBean> overlayTreeMap = new TreeMap<>();
                        for (OverlayBean bean : beans) {
                            List<OverlayLocalizationBean> localizationBeans = bean.getLocalizations();
                            List<String> badgeBeans = bean.getBadges();
                            boolean hasBadge = badgeBeans != null && badgeBeans.size() > 0;
                            boolean hasLocalization = localizationBeans != null && localizationBeans.size() > 0;
                            // Overlays with neither badges nor localizations are left out of the
                            // map. If two kept beans share a content id, the later bean replaces
                            // the earlier one.
                            if (hasBadge || hasLocalization) {
                                overlayTreeMap.put(bean.getContent_id(), bean);
                            }
                        }
                        return overlayTreeMap;
                    }
                }), new BiFunction<ContinueWatchListRsp, TreeMap<String, OverlayBean>, ContinueWatchListRsp>() {
                    @Override
                    public ContinueWatchListRsp apply(ContinueWatchListRsp response, TreeMap<String, OverlayBean> overlayTreeMap) throws Exception {
                        // The response is changed in place: its item list is replaced by the
                        // result of merging the items with the overlay map.
                        response.setContinueWatchItems(ContentOverlayUtils.setContinueWatchOverlays(response.getContinueWatchItems(), overlayTreeMap));
                        return response;
                    }
                });

        subscribeWithLifecycle(observable, new DefaultObserver<ContinueWatchListRsp>() {
            @Override
            public void onSuccess(ContinueWatchListRsp response) {
                if (null != response.getContinueWatchItems()) {
                    ArrayList<ContinueWatchListRsp.ContinueWatchItem> results = response.getContinueWatchItems();
                    ArrayList<ContinueWatchListRsp.ContinueWatchItem> finalResults = new ArrayList<>();
                    for (ContinueWatchListRsp.ContinueWatchItem item : results) {
                        // The comparison with "promo" is exact and case-sensitive. For example,
                        // four items where one is "promo" and one is hidden reach the view as two.
                        if (!item.getContentType().equals("promo") && !item.isHide()) {
                            finalResults.add(item);
                        }
                    }
                    ((WatchHistoryView) view).showContinueWatchList(finalResults);
                } else {
                    ((WatchHistoryView) view).showContinueWatchList(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ((WatchHistoryView) view).showContinueWatchList(null);
            }
        });
    }

    public void removeFromHistory(final List<ContinueWatchListRsp.ContinueWatchItem> items) {
        // The server request identifies items by _id, while the success callback reports content
        // ids. The view therefore receives a different key than the one sent.
        ArrayList<String> ids = new ArrayList<>();
        for (ContinueWatchListRsp.ContinueWatchItem item : items) {
            ids.add(item.get_id());
        }
        subscribeWithLifecycle(new ContentRepository().hideContinueWatch2(ids), new DefaultObserver<NormalResponse>() {
            @Override
            public void onSuccess(NormalResponse normalResponse) {
                ArrayList<String> hideIds = new ArrayList<>();
                for (ContinueWatchListRsp.ContinueWatchItem item : items) {
                    hideIds.add(item.getContentId());
                }
                ((WatchHistoryView) view).showWatchHistory(hideIds);
            }
        });
    }
}
