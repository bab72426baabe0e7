/*
 * Fetches the welcome content for the current territory and language. The language is captured
 * when getWelcome2 is called, and the request is sent once a territory is emitted, with io
 * subscription and main-thread delivery.
 */
package app.api;

import com.lorvorio.hbo.bean.response.WelcomeResp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.LanguageHelper;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WelcomeRepo {

    public WelcomeRepo() {

    }

    public Observable<WelcomeResp> getWelcome2() {
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<WelcomeResp>>() {
                    @Override
                    public ObservableSource<WelcomeResp> apply(String territory) throws Exception {
                        return createWelcomeRequest(lang, territory);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource createWelcomeRequest(String lang, String territory) throws Exception {
        // Because the inner request also observes on the main thread, results reach subscribers on
        // that thread even without the outer observeOn.
        return ApiClient.getApi().getWelcome(territory, lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
