/*
 * Loads VOD listings, page layouts and collections for the VodType groups. Each public method
 * waits for a territory, maps the VodType to a type or layout id, and calls the API. The inner
 * request subscribes on io and is observed on the main thread. Any VodType other than MOVIES and
 * KIDS_AND_FAMILY, including null, falls back to the series value.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.VodType;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.VodListResp;
import com.lorvorio.hbo.http.ApiInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.LanguageHelper;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VodRepo {

    public Observable<VodListResp> getVodList2(final VodType vodType) {
        final String lang = LanguageHelper.getDefaultLanguageTag();

        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<VodListResp>>() {
                    @Override
                    public ObservableSource<VodListResp> apply(String territory) throws Exception {
                        return createVodListRequest(vodType, territory);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource createVodListRequest(VodType vodType, String territory) throws Exception {
        // "tvseries" is the default for every other VodType and for null; MOVIES becomes "movie"
        // and KIDS_AND_FAMILY becomes "kids_family".
        String type = "tvseries";
        if (vodType == VodType.MOVIES) {
            type = "movie";
        } else if (vodType == VodType.KIDS_AND_FAMILY) {
            type = "kids_family";
        }
        // The observeOn on the inner request means the outer stream emits on the main thread,
        // whatever scheduler the caller adds later.
        return ApiClient.getApi().getVodList(type, territory).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HomeLayoutBean> getHomeLayout(VodType vodType) {
        final String lang = LanguageHelper.getDefaultLanguageTag();

        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<HomeLayoutBean>>() {
                    @Override
                    public ObservableSource<HomeLayoutBean> apply(String territory) throws Exception {
                        ApiInterface apiInterface = ApiClient.getApi();
                        // Layout ids follow the same fallback: series by default, "mobile-movies"
                        // for MOVIES and "kids_family" for KIDS_AND_FAMILY.
                        String id = "mobile-series";
                        if (vodType == VodType.MOVIES) {
                            id = "mobile-movies";
                        } else if (vodType == VodType.KIDS_AND_FAMILY) {
                            id = "kids_family";
                        }
                        return apiInterface.getHomeLayout(id, territory, lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<HomeCollectionResp> getHomeCollection(VodType vodType, final String collectionID) {
        String mCollectionID = collectionID;
        // Non-empty ids are upper-cased, so "abc" is sent as "ABC"; null or empty ids pass through
        // unchanged.
        if (!TextUtils.isEmpty(mCollectionID)) {
            mCollectionID = mCollectionID.toUpperCase();
        }
        final String id = mCollectionID;
        final String lang = LanguageHelper.getDefaultLanguageTag();

        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<HomeCollectionResp>>() {
                    @Override
                    public ObservableSource<HomeCollectionResp> apply(String territory) throws Exception {
                        return createCollectionRequest(id, territory);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private static ObservableSource createCollectionRequest(String collectionID, String territory) throws Exception {
        // The campaign value is the same for every collection request, whatever the VodType.
        String campaign = "mobile-home-kids_family";
        return ApiClient.getApi().getCollection(
                campaign,
                territory,
                collectionID,
                null,
                "android"
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * landing page
     */
    public Observable<HomeLayoutBean> getLandingLayout(VodType vodType) {
        // Landing layouts use their own ids; KIDS_AND_FAMILY maps to a large-screen id, while the
        // other types map to mobile ids.
        final String lang = LanguageHelper.getDefaultLanguageTag();

        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<HomeLayoutBean>>() {
                    @Override
                    public ObservableSource<HomeLayoutBean> apply(String territory) throws Exception {
                        ApiInterface apiInterface = ApiClient.getApi();

                        String id = "mobile-series_landing";
                        if (vodType == VodType.MOVIES) {
                            id = "mobile-movies_landing";
                        } else if (vodType == VodType.KIDS_AND_FAMILY) {
                            id = "large-screen-kids_family";
                        }
                        return apiInterface.getHomeLayout(id, territory, lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
