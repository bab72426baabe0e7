package app.api;

import com.lorvorio.hbo.bean.response.StaticListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.util.LanguageHelper;
import network.ApiClient;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches static catalogue lists by region + language.
 */
public class StaticListRepository {
    /**
     * Fetch a static list by its key.
     *
     * @param staticListName the static list identifier
     */
    public Observable<StaticListResp> getStaticList2(final String staticListName) {
        // The language is fixed when this method is called; the territory is fetched only when the
        // result is subscribed.
        final String languageTag = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(territory -> fetchStaticList(staticListName, languageTag, territory));
    }

    private static ObservableSource fetchStaticList(String staticListName, String lang, String country) throws Exception {
        // The request itself gets its own subscribeOn, separate from the territory lookup.
        return ApiClient.getService().getStaticList(country, staticListName, lang)
                .subscribeOn(Schedulers.io());
    }
}
