/*
 * Loads home-page collections through a HomeRepository with caching turned on in the constructor.
 * The recommendation category goes straight to the repository with "50". Every other category
 * first waits for the territory, substitutes "all" for a null section, and delivers on the main
 * thread.
 */
package app.api;

import com.lorvorio.hbo.bean.response.HomeCollectionResp;

import app.util.LanguageHelper;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeCollectionModel {

    private final HomeRepository client = new HomeRepository();

    public HomeCollectionModel() {
        client.setCacheEnabled(true);
    }

    public Observable<HomeCollectionResp> getHomeCollection(String category, String section) {
        if ("recommendation".equals(category)) {
            // This early return skips the territory lookup and the scheduler settings used below.
            return client.loadCollection(category, section, "50");
        }

        String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(territory -> {
                    // A null section is never passed to the repository for non-recommendation
                    // categories.
                    if (section != null) {
                        return client.loadCollection(category, section, null);
                    } else {
                        return client.loadCollection(category, "all", null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
