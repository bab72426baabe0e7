/*
 * Checks, adds and removes one content item in the user's watch list, reporting each outcome
 * through showWatchListStatus. Its first argument is true only on the check path, and the item is
 * null when the content is not listed or has just been removed. The check serves WatchListRepo's
 * cached lists when present and fetches otherwise. Adding and removing each first obtain a session
 * token from GeogModel and then build a WatchListBean request from it and stored preferences.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.api.ContentRepository;
import app.api.GeogModel;
import app.api.WatchListRepo;
import app.ui.callbacks.WatchListView;
import app.util.AppUtils;
import app.util.ContentTypeMapper;
import app.util.LanguageHelper;
import app.util.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import retrofit2.Response;

import java.util.ArrayList;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class WatchListEntryPresenter extends BasePresenter<WatchListView> {

    private ContentRepository contentApi = new ContentRepository();
    private WatchListRepo watchListApi = new WatchListRepo();

    public WatchListEntryPresenter(Context context, WatchListView view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        super(context, view);
        // Registers the lifecycle provider with the base presenter before any request can be made.
        attachLifecycle(lifecycleProvider);
    }

    public void checkWatchList(final String contentId) {
        final String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
        // Without a stored session token the check ends silently and the view is not told
        // anything.
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        Observable<WatchListsResponse> observable;
        WatchListsResponse response = WatchListRepo.getCachedWatchLists();
        // A cached response is reused through Observable.just, skipping the network; only when the
        // cache is empty is a fetch made.
        if (response != null) {
            observable = Observable.just(response);
        } else {
            observable = watchListApi.fetchWatchLists(sessionToken, "0");
        }
        subscribeWithLifecycle(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<WatchListsResponse>() {
            @Override
            public void onSuccess(WatchListsResponse watchListsResponse) {
                WatchListBean item = null;
                if (!TextUtils.isEmpty(sessionToken)) {
                    ArrayList<WatchListBean> list = watchListsResponse.getResults();
                    if (list != null) {
                        // Picks the first entry whose content id equals contentId; for example,
                        // entries "a" and "b" with contentId "b" yield entry "b", while "c" leaves
                        // item null.
                        for (WatchListBean listBean : list) {
                            if (listBean.getContentId().equals(contentId)) {
                                item = listBean;
                                break;
                            }
                        }
                    }
                }
                if (view != null) {
                    // true marks this as a status check; a null item means the content is not in
                    // the watch list.
                    view.showWatchListStatus(true, item);
                }
            }
        });
    }


    public void addToWatchList(final String contentId, final String contentType) {
        // The token lookup and the add request both subscribe on io.
        subscribeWithLifecycle(GeogModel.getInstance().getSessionToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<WatchListBean>>() {
                    @Override
                    public ObservableSource<WatchListBean> apply(String sessionToken) throws Exception {
                        // Channel partner id comes from preferences and defaults to an empty
                        // string when unset.
                        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");

                        DeviceDetailsBean deviceDetailsBean = new DeviceDetailsBean();
                        deviceDetailsBean.setDeviceName(Build.BRAND);
                        deviceDetailsBean.setDeviceType("android");
                        deviceDetailsBean.setModelNo(Build.MODEL);
                        deviceDetailsBean.setSerialNo(AppUtils.getDeviceId(context));

                        WatchListBean watchListBean = new WatchListBean();
                        watchListBean.setDeviceDetails(deviceDetailsBean);
                        watchListBean.setChannelPartnerID(channelPartnerId);
                        watchListBean.setContentId(contentId);
                        // The content type is converted through ContentTypeMapper before being
                        // sent.
                        watchListBean.setContentType(ContentTypeMapper.toTvTypeSafe(contentType));
                        watchListBean.setSessionToken(sessionToken);
                        // The profile id is always sent as "0" here, whereas removal copies it
                        // from the existing entry.
                        watchListBean.setMultiProfileId(String.valueOf(0));
                        watchListBean.setStatus("active");
                        watchListBean.setLang(LanguageHelper.getDefaultLanguageTag());

                        return contentApi.addWatchList(watchListBean)
                                .subscribeOn(Schedulers.io());
                    }
                })
                , new DefaultObserver<WatchListBean>() {
                    @Override
                    public void onSuccess(WatchListBean watchListBean) {
                        // Passes the bean returned by the server; removeFromWatchList later needs
                        // an entry's _id and multi-profile id, which such a bean supplies.
                        view.showWatchListStatus(false, watchListBean);
                    }
                }
        );
    }


    /**
     * Removal sends an update rather than a delete: the entry's _id with status "inactive", built
     * around a fresh token.
     */
    public void removeFromWatchList(final WatchListBean watchListBean) {
        subscribeWithLifecycle(GeogModel.getInstance().getSessionToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Response<Void>>>() {
                    @Override
                    public ObservableSource<Response<Void>> apply(String sessionToken) throws Exception {

                        WatchListBean updateRequest = new WatchListBean();
                        updateRequest.set_id(watchListBean.get_id());
                        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
                        updateRequest.setSessionToken(sessionToken);
                        updateRequest.setChannelPartnerID(channelPartnerId);
                        // Copied from the existing entry so the update targets the same profile
                        // that added it.
                        updateRequest.setMultiProfileId(watchListBean.getMultiProfileId());
                        updateRequest.setStatus("inactive");
                        updateRequest.setLang(LanguageHelper.getDefaultLanguageTag());

                        return new WatchListRepo().removeWatchList(updateRequest);
                    }
                }), new DefaultObserver<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> voidResponse) {
                // false with a null item tells the view the content is no longer in the watch
                // list.
                view.showWatchListStatus(false, null);
            }
        });
    }

}
