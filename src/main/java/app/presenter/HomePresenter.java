/*
 * Loads a home collection and its header lists for a HomeCollectionListener. loadCollection zips
 * the collection with a map of overlays, keeping only those that carry badges or localizations.
 * ContentOverlayUtils merges the two before the view receives the result. loadHeaders reduces a
 * collection to its header names paired with its show names.
 */
package app.presenter;

import android.content.Context;
import android.util.Pair;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.response.HeaderBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.HomeRepository;
import app.ui.callbacks.HomeCollectionListener;
import app.util.ContentOverlayUtils;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

public class HomePresenter extends BasePresenter<HomeCollectionListener> {

    private HomeRepository repository = new HomeRepository();

    public HomePresenter(Context context, HomeCollectionListener view) {
        super(context, view);
    }

    public void loadCollection(final String collectionId, final String lang) {
        Observable overlaysObs = new HomeRepository().getOverlays()
                .map(new Function<List<OverlayBean>, TreeMap<String, OverlayBean>>() {
                    @Override
                    public TreeMap<String, OverlayBean> apply(List<OverlayBean> overlayBeans) throws Exception {
                        // A TreeMap keyed by content id keeps the overlays sorted by id. When two
                        // overlays share an id, the later one in the list replaces the earlier
                        // one.
                        TreeMap<String, OverlayBean> filteredOverlays = new TreeMap<>();
                        for (OverlayBean overlay : overlayBeans) {
                            List<OverlayLocalizationBean> localizationBeans = overlay.getLocalizations();
                            List<String> badges = overlay.getBadges();

                            // && binds tighter than ||, so an overlay is kept when it has at least
                            // one badge or at least one localization. An overlay whose two lists
                            // are both null or empty is dropped.
                            if (badges != null && badges.size() > 0 || localizationBeans != null && localizationBeans.size() > 0) {
                                filteredOverlays.put(overlay.getContent_id(), overlay);
                            }
                        }
                        return filteredOverlays;
                    }
                });

        Observable homeObs = repository.loadCollection(collectionId, lang, "50");

        // zip emits only after both the filtered overlay map and the collection have arrived. A
        // failure in either stream fails the whole load.
        subscribeWithLifecycle(Observable.zip(overlaysObs, homeObs, new BiFunction<TreeMap<String, OverlayBean>, HomeCollectionResp, HomeCollectionResp>() {
            @Override
            public HomeCollectionResp apply(TreeMap<String, OverlayBean> stringOverlayBeanTreeMap, HomeCollectionResp homeCollectionResp) throws Exception {
                return ContentOverlayUtils.applyCollectionOverlays(homeCollectionResp, stringOverlayBeanTreeMap, collectionId);
            }
        }),
            new DefaultObserver<HomeCollectionResp>(){

            @Override
            public void onSuccess(HomeCollectionResp homeCollectionResp) {
                view.onCollectionLoaded(homeCollectionResp);
            }
        });
    }

    public void loadHeaders(final String collection) {
        subscribeWithLifecycle(
                repository.loadCollection(collection, null, "50").map(new Function<HomeCollectionResp, Pair<List<String>, List<String>>>() {
                    @Override
                    public Pair<List<String>, List<String>> apply(HomeCollectionResp homeCollectionResp) throws Exception {
                        List<HeaderBean> headers = homeCollectionResp.getHeader();

                        // A response without headers yields two empty lists. Otherwise the header
                        // names are collected in order and paired with the show names of the same
                        // response.
                        if (headers == null) {
                            return new Pair<>(new ArrayList<>(), new ArrayList<>());
                        } else {
                            ArrayList<String> idList = new ArrayList<>();
                            for (HeaderBean header : headers) {
                                idList.add(header.getHeaderName());
                            }

                            return new Pair<List<String>, List<String>>(idList, homeCollectionResp.getShowNames());
                        }
                    }
                }),
                new DefaultObserver<Pair<List<String>, List<String>>>(){
                    @Override
                    public void onSuccess(Pair<List<String>, List<String>> stringListPair) {
                        view.onIdListsLoaded(stringListPair.first, stringListPair.second);
                    }
                });
    }

}
