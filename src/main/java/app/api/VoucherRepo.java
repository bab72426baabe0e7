package app.api;

import com.lorvorio.hbo.bean.response.OpenExternalResp;

import io.reactivex.Observable;

import network.ApiClient;
import mainthread.MainScheduler;
import schedulers.IoSchedulers;

public class VoucherRepo {

    /**
     * Runs on the IO scheduler and delivers the response on the main thread.
     */
    public Observable<OpenExternalResp> createVoucherJwt(String subject, String vendor){
        return ApiClient.getApi().createVoucherJWT(subject, vendor)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread());
    }
}
