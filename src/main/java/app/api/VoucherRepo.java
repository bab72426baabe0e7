/*
 * Requests a voucher JWT for the given subject and vendor, subscribing on io and delivering the
 * response on the Android main thread.
 */
package app.api;

import com.lorvorio.hbo.bean.response.OpenExternalResp;

import io.reactivex.Observable;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoucherRepo {

    public Observable<OpenExternalResp> createVoucherJwt(String subject, String vendor){
        return ApiClient.getApi().createVoucherJWT(subject, vendor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
