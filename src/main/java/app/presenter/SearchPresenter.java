/*
 * Runs debounced keyword searches, loads a search list, and posts a report of which result the
 * user picked for a keyword. search waits 500 ms and rejects keywords shorter than two characters.
 * Its subscription is kept in searchDisposable, so a new search, cancelSearch or detach disposes
 * the previous one. The report is built from device, geography, stored profile and app data and
 * sent through ApiClient, and its result is ignored. Only loadSearchList goes through
 * subscribeWithLifecycle.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.api.GeogModel;
import app.api.SearchRepository;
import app.ui.callbacks.SearchView;
import app.util.AppUtils;
import app.util.LanguageHelper;
import app.util.SharedPrefs;

import com.lorvorio.hbo.bean.request.SearchReportRequest;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SearchListResponse;
import com.lorvorio.hbo.bean.response.SearchReportResp;
import com.lorvorio.hbo.bean.response.SearchResultBean;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

/**
 * Search and Search Report
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    private SearchRepository searchModel = new SearchRepository();
    /**
     * Holds the subscription of the newest search only. onSubscribe replaces it, and it is not
     * cleared after disposal.
     */
    private Disposable searchDisposable;

    public SearchPresenter(Context context, SearchView view) {
        super(context, view);
    }

    /**
     * Fills the device, user and app beans of a SearchReportRequest; the caller sets the language.
     * The device IP is set only when GeogModel has a non-empty one. User fields are set only when
     * a session token exists and a stored profile can be read.
     */
    private SearchReportRequest buildSearchReport(String keyword, ContentBean content) {
        SearchReportRequest request = new SearchReportRequest();
        SearchReportRequest.DeviceInfoBean deviceInfo = new SearchReportRequest.DeviceInfoBean();
        request.setDeviceInfo(deviceInfo);
        SearchReportRequest.UserReportBean userReport = new SearchReportRequest.UserReportBean();
        request.setUserReport(userReport);
        SearchReportRequest.AppInfoBean appInfo = new SearchReportRequest.AppInfoBean();
        request.setAppInfo(appInfo);

        request.setReportType("SearchReport");
        // Evaluates to "PROD".
        request.setEnv("prod".toUpperCase());
        request.setContentType(content.getContentType());
        request.setUserSelectedContentID(content.getContentId());
        request.setKeyword(keyword);

        deviceInfo.setDeviceType("Android");
        String device = Build.BRAND + " " + Build.MODEL;
        deviceInfo.setDeviceModel(device);
        deviceInfo.setDeviceSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        deviceInfo.setDeviceOS(Build.VERSION.RELEASE);
        GeogModel geogModel = GeogModel.getInstance();
        String ip = geogModel.getIp();
        if (!TextUtils.isEmpty(ip))
            deviceInfo.setDeviceIP(ip);

        userReport.setTerritory(geogModel.getTerritory());
        String authToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            // Any exception from the read or the cast is logged and treated as no profile, which
            // leaves the account fields unset.
            ProfileResp profileResp = null;
            try {
                profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (profileResp != null) {
                userReport.setSpAccountID(profileResp.getSpAccountID());
                userReport.setSessionToken(authToken);
                // The user ID is the contact email, left unset when the profile has no contact
                // message.
                if (profileResp.getContactMessage() != null) {
                    userReport.setUserID(profileResp.getContactMessage().getEmail());
                }
            }
        }
        appInfo.setAppID("com.example.player");
        appInfo.setProductCode("Sample Player");
        appInfo.setAppVersion("r107.v7.4.062.03");
        return request;
    }

    public void postSearchReport2(String keyword, ContentBean content) {
        SearchReportRequest request = buildSearchReport(keyword, content);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        // This request bypasses subscribeWithLifecycle, and both callbacks are empty, so the
        // report is fire-and-forget and failures are silent.
        ApiClient.getService().postSearchReport(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SearchReportResp>() {
                    @Override
                    public void onSuccess(SearchReportResp reportResp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Search subscriptions are not registered through subscribeWithLifecycle, so a pending one is
     * disposed here before the base cleanup.
     */
    @Override
    public void detach() {
        if (searchDisposable != null)
            searchDisposable.dispose();
        super.detach();
    }

    public void cancelSearch() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    public void search(final String keyword) {
        // Disposing the previous subscription cancels its timer or in-flight request. When
        // keywords arrive less than 500 ms apart, only the last one reaches the server.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<SearchResultBean>>() {
                    @Override
                    public ObservableSource<SearchResultBean> apply(Long aLong) throws Exception {
                        // An empty or one-character keyword ends the stream with an error, which
                        // onError ignores, so the view gets no call.
                        if (TextUtils.isEmpty(keyword) || keyword.length() < 2) {
                            throw new Exception("short word");
                        } else return searchModel.getSearchResults(keyword)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new Observer<SearchResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the disposable at subscription time lets the next search or
                        // cancelSearch dispose it even before the timer fires.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(SearchResultBean resp) {
                        view.showSearchResults(keyword, resp.getResults());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadSearchList() {
        // Only success is handled; errors go to DefaultObserver.
        subscribeWithLifecycle(searchModel.getSearchList(), new DefaultObserver<SearchListResponse>() {
            @Override
            public void onSuccess(SearchListResponse resp) {
                view.showSearchList(resp);
            }
        });
    }
}
