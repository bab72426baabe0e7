/*
 * Fetches classification data for the current territory. The language tag is read once when
 * getClassification2 is called, and the territory observable is flat-mapped into the API request,
 * so the request is sent only after a territory is emitted. No schedulers are set, so the caller
 * picks the threads.
 */
package app.api;

import com.lorvorio.hbo.bean.response.ClassificationResp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.LanguageHelper;

import network.ApiClient;

public class ClassificationRepo {

    public Observable<ClassificationResp> getClassification2() {
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<ClassificationResp>>() {
                    @Override
                    public ObservableSource<ClassificationResp> apply(String territory) throws Exception {
                        return createClassificationRequest(lang, territory);
                    }
                });
    }


    /**
     * The raw ObservableSource return type lets the typed flatMap callback return it through an
     * unchecked conversion.
     */
    private static ObservableSource createClassificationRequest(String lang, String territory) throws Exception {
        return ApiClient.getApi().getClassification(territory, lang);
    }
}
