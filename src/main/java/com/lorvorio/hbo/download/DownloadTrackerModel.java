/*
 * Reports a title's download state to the server. Deletion goes straight out as a request built
 * here, while status and play-now changes go through one shared update path. That path fills in
 * the session token, channel partner id, profile "0", language and territory. It then fetches the
 * server-side download list with the session token, finds the record whose content id matches, and
 * sends the update against that record's id. Requests run on the io scheduler and deliver results
 * on the main thread.
 */
package com.lorvorio.hbo.download;

import android.os.Build;

import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.DownloadMarkBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


import network.ApiClient;
import app.api.DownloadRepo;
import app.api.GeogModel;


import app.util.AppUtils;
import app.util.LanguageHelper;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class DownloadTrackerModel {

    /**
     * Builds the delete request from the content id, a fixed profile "0", a device description
     * (product, model, type "android" and the serial from AppUtils), and the stored session token
     * and channel partner id. Unlike the update path, it does not check connectivity first.
     */
    public  void deleteHboDownload(String contentId){
        DownloadMarkBean markBean = new DownloadMarkBean();
        markBean.setMultiProfileId("0");
        markBean.setContentId(contentId);
        DeviceDetailsBean deviceDetails = new DeviceDetailsBean();
        deviceDetails.setDeviceName(android.os.Build.PRODUCT);
        deviceDetails.setDeviceType("android");
        deviceDetails.setModelNo(android.os.Build.MODEL);
        deviceDetails.setSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        markBean.setDeviceDetails(deviceDetails);
        // Both preference reads fall back to an empty string when nothing is stored, so the
        // request is still sent, just with empty values.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "last_session_token", "");
        String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        markBean.setSessionToken(sessionToken);
        markBean.setChannelPartnerId(channelPartnerId);
        markBean.setLang(LanguageHelper.getDefaultLanguageTag());
        // The observer below ignores the response, errors and completion, so callers get no signal
        // of whether the delete went through.
        ApiClient.getApiService().deleteHboDownload(markBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalResponse downloadResponses) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Only the status is set here and the shared update fills in the rest. The caller's observer
     * then receives the update response, the string "Null" when no record matches, or an error.
     */
    public void setHboDownloadWithStatus(String contentId, String downloadStatus, DefaultObserver defaultObserver) {

        DownloadMarkBean markBean = new DownloadMarkBean();
        markBean.setDownloadStatus(downloadStatus);
        updateHboDownloadMarkBean(contentId, markBean, defaultObserver);
    }

    /**
     * Marks the content as played now at the given time. It passes no observer, so the result goes
     * to the empty default observer.
     */
    public void setPlayNow(String contentId,long playDataTime) {
        DownloadMarkBean markBean = new DownloadMarkBean();
        markBean.setPlayDataTime(playDataTime);
        markBean.setPlayNow(true);
        updateHboDownloadMarkBean(contentId, markBean);
    }

    private void updateHboDownloadMarkBean(String contentId, DownloadMarkBean downloadMarkBean) {
        updateHboDownloadMarkBean(contentId, downloadMarkBean, null);
    }

    /**
     * Does nothing when offline, and in that case the observer is never subscribed or notified.
     * The common fields set below overwrite any values the caller already put on the bean.
     */
    private void updateHboDownloadMarkBean(String contentId, DownloadMarkBean downloadMarkBean, DefaultObserver defaultObserver) {
        if (NetworkUtils.isNetworkConnected(MyApplication.getAppContext())) {
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "last_session_token", "");
            String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
            downloadMarkBean.setSessionToken(sessionToken);
            downloadMarkBean.setChannelPartnerId(channelPartnerId);
            downloadMarkBean.setMultiProfileId("0");
            downloadMarkBean.setLang(LanguageHelper.getDefaultLanguageTag());
            downloadMarkBean.setTerritory(GeogModel.getInstance().getTerritory());
            // Look up the server-side record for this content, then update it
            new DownloadRepo().getDownloadList(sessionToken).flatMap(new Function<DownloadTaskResponse, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(DownloadTaskResponse downloadTaskResponse) throws Exception {
                    // Only the first record whose content id equals contentId is updated. For
                    // example, with records for content A, B, B, only the first B's _id is used.
                    for (DownloadTaskResponse.ResultsBean resultsBean : downloadTaskResponse.getResults()) {
                        if (resultsBean.getContentId().equals(contentId)) {
                            return ApiClient.getApiService().updateHboDownload(resultsBean.get_id(), downloadMarkBean)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    }
                    // When no record matches, the chain completes normally with the string "Null"
                    // instead of an error, so observers must accept that value.
                    return Observable.just("Null");
                }
            }).retry(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(defaultObserver == null ? new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    } : defaultObserver);

        }
    }

}
