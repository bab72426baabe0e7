/*
 * Decides whether the location dialog may be cancelled by checking the user's territory. When
 * online it fetches the geography and the currency country together and pairs them. Content
 * allowed in the reported territory makes the dialog cancelable, while no network or a failed
 * fetch leaves it not cancelable. Every path, including errors and no network, ends with dismiss.
 */
package app.presenter;

import android.content.Context;
import android.util.Pair;

import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;

import app.api.GeogModel;
import app.ui.callbacks.DialogView;
import app.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiFunction;

public class LocationPresenter extends BasePresenter<DialogView> {

    public LocationPresenter(Context context, DialogView view) {
        super(context, view);
    }

    public void checkTerritory() {
        if (NetworkUtils.isNetworkConnected(context)) {
            // retry(3) resubscribes up to three times after an error, so each source gets at most
            // four attempts. Zip fails if either source still fails after that, which leads to
            // onError.
            subscribeWithLifecycle(Observable.zip(
                            GeogModel.getInstance().fetchGeog().retry(3)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                            GeogModel.getInstance().fetchCurrencyCountry().retry(3)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                            new BiFunction<GeogBean, String, Pair<GeogBean, String>>() {
                                @Override
                                public Pair<GeogBean, String> apply(GeogBean geog, String currencyCountry) throws Exception {
                                    return new Pair<>(geog, currencyCountry);
                                }
                            }),
                    new DefaultObserver<Pair<GeogBean, String>>() {
                        @Override
                        public void onError(Throwable e) {
                            view.setCancelable(false);
                            view.dismiss();
                        }

                        @Override
                        public void onSuccess(Pair<GeogBean, String> geogDoubleBiFunction) {
                            // Only the territory from the GeogBean decides whether the dialog is
                            // cancelable.
                            GeogBean geogBean = geogDoubleBiFunction.first;
                            boolean isAllowed = GeogModel.getInstance().isContentAllowed(geogBean.getTerritory());
                            view.setCancelable(isAllowed);
                            view.dismiss();
                        }
                    });
        } else {
            view.setCancelable(false);
            view.dismiss();
        }
    }
}
