package app.api;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import app.util.LanguageHelper;
import app.util.SharedPrefs;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The "recommendation" rail: personal recommendations for the signed-in account (GET
 * v1/recommendation).
 */
public class RecommendationApi {

    /**
     * The channel partner id and language are read when the method is called; the territory is
     * fetched first and sent with the request.
     *
     * @param itemsCount how many items to ask for, sent as given; null leaves it out
     */
    public Observable<List<ContentBean>> getRecommendations(final String sessionToken, final String multiProfileId, final String itemsCount) {
        final String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<List<ContentBean>>>() {
                    @Override
                    public ObservableSource<List<ContentBean>> apply(String territory) throws Exception {
                        return ApiClient.getApi().getRecommendations(sessionToken, channelPartnerId, multiProfileId, territory, lang, itemsCount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
