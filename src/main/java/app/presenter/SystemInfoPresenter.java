/*
 * Builds the device information screen and runs a streaming speed test. loadDeviceInfo assembles
 * label and value rows on an IO thread and posts them to the view on the main thread. The rows
 * cover account, version, device, network, VPN and DRM details. measureStreamingSpeed times three
 * requests to a URL, shows their average and, when a first CDN speed is passed in, reports both
 * speeds. The report uses a request built once in the constructor; addVpnInfo writes its flag into
 * that same request, so a report carries the result of the last device info load.
 */
package app.presenter;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.C;

import com.lorvorio.hbo.bean.InfoBean;
import com.lorvorio.hbo.bean.request.SpeedTestReportRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SpeedTestReportResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.GeogModel;
import app.ui.callbacks.InfoView;
import app.util.AppUtils;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.StringUtils;

import network.ApiClient;
import org.json.JSONArray;
import org.json.JSONObject;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import org.json.JSONException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

public class SystemInfoPresenter extends BasePresenter<InfoView> {

    /**
     * Handle of the running speed test, kept so a new test can cancel the previous one.
     */
    private Disposable speedTestDisposable;
    /**
     * Built once per presenter; later calls only overwrite its speed, language, network type and
     * VPN fields.
     */
    private SpeedTestReportRequest speedTestRequest;

    public SystemInfoPresenter(Context context, InfoView view) {
        super(context, view);
        initSpeedTestRequest();
    }

    /**
     * Listener body for getDrmInfo: each DRM event is appended to the shared array as an object
     * with the event code, the extra code and the Base64 payload; with a null payload, org.json
     * leaves the data key out.
     */
    private static void onDrmEvent(JSONArray events,
                                   MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        try {
            String base64Data = data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
            events.put(new JSONObject()
                    .put("event", event)
                    .put("extra", extra)
                    .put("data", base64Data));
        } catch (JSONException e) {
            // A JSON failure loses only this event; it is logged and not rethrown to the listener.
            Log.e("SystemInfoPresenter", "JSONError", e);
        }
    }

    /**
     * Fills the per-test fields and posts the report. Both callbacks are empty, so the outcome is
     * neither shown nor retried, and the call does not go through subscribeWithLifecycle.
     */
    private void reportSpeedTest(float cdn1, float cdn2) {
        speedTestRequest.setStreamingSpeedTestInKbps_cdn1(cdn1);
        speedTestRequest.setStreamingSpeedTestInKbps_cdn2(cdn2);
        speedTestRequest.setLang(LanguageHelper.getDefaultLanguageTag());
        // Any connection other than Wi-Fi, including none, is reported as Cellular.
        speedTestRequest.setClientNetworkType(NetworkUtils.isWifiConnected(context) ? "WiFi" : "Cellular");

        ApiClient.getService().postSpeedTestReport(speedTestRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SpeedTestReportResp>() {
                    @Override
                    public void onSuccess(SpeedTestReportResp speedTestReportResp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void addCountryInfo(List<InfoBean> infoBeans) {
        // Shows "-" when no country name resolves for the default country code.
        String countryName = StringUtils.getCountryName(GeogModel.getInstance().getDefaultCountryCode());
        infoBeans.add(new InfoBean(context.getString(R.string.app_store_country), TextUtils.isEmpty(countryName) ? "-" : countryName));
    }

    private void addVersionInfo(List<InfoBean> infoBeans) {
        // The version row is the fixed build string followed by the territory in parentheses.
        String sb = "r107.v7.4.062.03" +
                " (" +
                GeogModel.getInstance().getTerritory() +
                ")";
        infoBeans.add(new InfoBean(context.getString(R.string.info_version), sb));
    }

    private void addDrmInfo(List<InfoBean> infoBeans) {
        InfoBean infoBean = new InfoBean(context.getString(R.string.drm_info));
        try {
            JSONObject jsonObject = getDrmInfo();
            // A null result means the scheme is unsupported or could not be created; both cases
            // show "-", as does a JSON failure while reading the level.
            infoBean.setValue(jsonObject == null ? "-" : "Widevine " + jsonObject.getJSONObject("properties").getString("securityLevel"));
        } catch (JSONException e) {
            infoBean.setValue("-");
            e.printStackTrace();
        }
        infoBeans.add(infoBean);
    }

    private void addConnectionType(List<InfoBean> infoBeans) {
        String type = NetworkUtils.getNetworkType(context);
        // Only the two known type names are reworded; any other value is shown as returned.
        switch (type) {
            case "WiFi":
                type = "Wi-Fi";
                break;
            case "Mobile":
                type = "Mobile Data";
                break;
        }
        infoBeans.add(new InfoBean(context.getString(R.string.device_connection_type), type));
    }

    private void addDeviceModel(List<InfoBean> infoBeans) {
        infoBeans.add(new InfoBean(context.getString(R.string.device_model), Build.BRAND + " " + Build.MODEL));
    }

    private void addOsVersion(List<InfoBean> infoBeans) {
        infoBeans.add(new InfoBean(context.getString(R.string.device_os_version), Build.VERSION.RELEASE));
    }

    private void addAccountInfo(List<InfoBean> infoBeans) {
        InfoBean infoBean = new InfoBean(context.getString(R.string.hbo_go_account));
        // Defaults to the not-signed-in text. It is replaced only when a stored profile with
        // contact details exists, and any failure reading the profile keeps the default.
        infoBean.setValue(context.getString(R.string.not_signed_in));
        try {
            ProfileResp profileResp = (ProfileResp) SharedPrefs.getObject(context, "profile");
            if (profileResp != null && profileResp.getContactMessage() != null) {
                infoBean.setValue(profileResp.getContactMessage().getEmail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoBeans.add(infoBean);
    }

    private void addPublicIpInfo(List<InfoBean> infoBeans) {
        String ip = GeogModel.getInstance().getIp();
        // No row is added when the IP is unknown, so the list length varies.
        if (!TextUtils.isEmpty(ip)) {
            infoBeans.add(new InfoBean(context.getString(R.string.public_ip), ip));
        }
    }

    private void addSeparator(List<InfoBean> infoBeans) {
        infoBeans.add(new InfoBean(2, "", ""));
    }

    /**
     * Runs from the constructor, so the device, user and app fields reflect state at that moment;
     * a later sign-in or IP change does not reach this presenter's request.
     */
    private void initSpeedTestRequest() {
        speedTestRequest = new SpeedTestReportRequest();
        SpeedTestReportRequest.DeviceInfoBean deviceInfoBean = new SpeedTestReportRequest.DeviceInfoBean();
        speedTestRequest.setDeviceInfo(deviceInfoBean);
        SpeedTestReportRequest.UserReportBean userReportBean = new SpeedTestReportRequest.UserReportBean();
        speedTestRequest.setUserReport(userReportBean);
        SpeedTestReportRequest.AppInfoBean appInfoBean = new SpeedTestReportRequest.AppInfoBean();
        speedTestRequest.setAppInfo(appInfoBean);
        speedTestRequest.setReportType("SpeedTestReport");
        speedTestRequest.setEnv("pro".toUpperCase());

        deviceInfoBean.setDeviceType("Android");
        deviceInfoBean.setDeviceModel(Build.BRAND + " " + Build.MODEL);
        deviceInfoBean.setDeviceSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        deviceInfoBean.setDeviceOS(Build.VERSION.RELEASE);
        String ip = GeogModel.getInstance().getIp();
        // The IP is set only when known; otherwise the field stays unset.
        if (!TextUtils.isEmpty(ip)) {
            deviceInfoBean.setDeviceIP(ip);
        }
        userReportBean.setTerritory(GeogModel.getInstance().getTerritory());
        String sessionToken = (String) SharedPrefs.getPreference(
                MyApplication.getAppContext(), "session_token", "");
        // User fields are filled only when there is both a session token and a readable stored
        // profile; the email is added only when the profile has contact details.
        if (!TextUtils.isEmpty(sessionToken)) {
            ProfileResp profileResp = null;
            try {
                profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (profileResp != null) {
                userReportBean.setSpAccountID(profileResp.getSpAccountID());
                userReportBean.setSessionToken(sessionToken);
                if (profileResp.getContactMessage() != null) {
                    userReportBean.setUserID(profileResp.getContactMessage().getEmail());
                }
            }
        }

        appInfoBean.setAppID("com.example.videoapp");
        appInfoBean.setProductCode("VIDEOAPP");
        appInfoBean.setAppVersion("r107.v7.4.062.03");
    }

    private void addStreamingSpeedInfo(List<InfoBean> infoBeans) {
        // Placeholder row with no measured speeds; nothing in this method fills them in.
        String value = "CDN 1 (-)\nCDN 2 (-)";
        infoBeans.add(new InfoBean(context.getString(R.string.streaming_speed_from_server), value));
    }

    private void addVpnInfo(List<InfoBean> infoBeans) {
        boolean isVPN = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = null;
        if (connectivityManager != null) {
            vpnInfo = connectivityManager.getNetworkInfo(17);// TYPE_VPN;
        }
        if (vpnInfo != null && vpnInfo.isConnectedOrConnecting()) {
            isVPN = true;
        }
        // The result is both shown and stored on the report request, so a report sent after this
        // load carries it.
        if (isVPN) {
            infoBeans.add(new InfoBean(context.getString(R.string.vpn_detection), "VPN detected."));
        } else {
            infoBeans.add(new InfoBean(context.getString(R.string.vpn_detection),
                    context.getString(R.string.not_detected)));
        }
        speedTestRequest.setVPN(isVPN);
    }

    /**
     * Reads the DRM properties for the scheme whose UUID is C.WIDEVINE_UUID into a JSON object
     * with a properties map and an events array. Returns null when the scheme is unsupported or
     * cannot be created.
     */
    private JSONObject getDrmInfo() throws JSONException {
        UUID uuid = C.WIDEVINE_UUID;
        if (!MediaDrm.isCryptoSchemeSupported(uuid)) {
            return null;
        }

        MediaDrm mediaDrm;
        try {
            mediaDrm = new MediaDrm(uuid);
        } catch (UnsupportedSchemeException e) {
            return null;
        }

        final JSONArray events = new JSONArray();
        // The listener collects the events raised while the session below is opened.
        mediaDrm.setOnEventListener((md, sessionId, event, extra, data) ->
                onDrmEvent(events, md, sessionId, event, extra, data));

        try {
            // Opening and at once closing a session exercises the DRM. A failure is recorded in
            // the events array instead of ending the method.
            byte[] session = mediaDrm.openSession();
            mediaDrm.closeSession(session);
        } catch (Exception e) {
            events.put(new JSONObject().put("Exception(openSession)", e.toString()));
        }

        String[] stringProperties = {
                "vendor",
                "version",
                "description",
                "algorithms",
                "securityLevel",
                "systemId",
                "privacyMode",
                "sessionSharing",
                "usageReportingSupport",
                "appId",
                "origin",
                "hdcpLevel",
                "maxHdcpLevel",
                "maxNumberOfSessions",
                "numberOfOpenSessions"
        };
        String[] byteArrayProperties = {
                "deviceUniqueId",
                "provisioningUniqueId",
                "serviceCertificate"
        };

        JSONObject properties = new JSONObject();
        for (String property : stringProperties) {
            // Each property starts as "<unknown>", so a property that throws on reading still
            // appears in the result.
            String value = "<unknown>";
            try {
                value = mediaDrm.getPropertyString(property);
            } catch (IllegalStateException ex) {
                // Ignore.
            }
            properties.put(property, value);
        }
        for (String property : byteArrayProperties) {
            String value = "<unknown>";
            try {
                // NullPointerException is caught as well, so a property returned as a null array
                // also ends up as "<unknown>".
                value = Base64.encodeToString(mediaDrm.getPropertyByteArray(property), Base64.NO_WRAP);
            } catch (IllegalStateException | NullPointerException ex) {
                // Ignore.
            }
            properties.put(property, value);
        }
        // Released only after every property has been read.
        mediaDrm.release();

        JSONObject drmInfo = new JSONObject();
        drmInfo.put("properties", properties);
        drmInfo.put("events", events);

        return drmInfo;
    }

    /**
     * Runs three timed samples of url and shows their average. When cdn1 is positive, it also
     * reports cdn1 with this average as the second CDN speed.
     */
    public void measureStreamingSpeed(String url, float cdn1) {
        // Single-element array so the lambdas below can update the start time.
        long[] startTime = {System.currentTimeMillis()};
        final Observable<Float> observable =
                Observable.zip(
                        Observable.timer(2500, TimeUnit.MILLISECONDS),
                        ApiClient.getService().getStreamingSpeed(url)
                                .doOnSubscribe(d -> startTime[0] = System.currentTimeMillis())
                                .subscribeOn(Schedulers.io())
                                .map(new Function<Response<Void>, Float>() {
                                    @Override
                                    public Float apply(Response<Void> response) throws Exception {
                                        float kbPers;
                                        if (response.isSuccessful()) {
                                            // Elapsed time runs from the subscription of this
                                            // sample's request. Example: 2.5 s gives 10240 / 2.5 =
                                            // 4096.0; the rounding keeps two decimals.
                                            float seconds = (float) ((System.currentTimeMillis() - startTime[0]) * 0.001);
                                            // The size in the formula is fixed at 1024 * 10 and
                                            // does not depend on the response.
                                            int length = 1024 * 10;
                                            kbPers = length / seconds;
                                            kbPers = (float) (Math.round(100f * kbPers) * 0.01);
                                            startTime[0] = System.currentTimeMillis();
                                        } else {
                                            // A failed response counts as 0, which still enters
                                            // the average. The error code is posted to the view
                                            // through the main thread scheduler because this map
                                            // runs on the IO scheduler.
                                            kbPers = 0;
                                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                                if (view != null) {
                                                    view.showInfo("ERROR:" + response.code());
                                                }
                                            });
                                        }
                                        return kbPers;
                                    }
                                }),
                        new BiFunction<Long, Float, Float>() {
                            @Override
                            public Float apply(Long aLong, Float aFloat) throws Exception {
                                return aFloat;
                            }
                        });

        // Disposes an earlier test so it does not keep running and reporting alongside this one.
        if (speedTestDisposable != null) {
            speedTestDisposable.dispose();
        }
        // repeat(3) runs the sample three times in sequence and buffer(3) gathers the three speeds
        // into one list, so each test emits one average. Example: 4096, 2048 and 0 average to
        // 2048.
        subscribeWithLifecycle(observable
                        .repeat(3)
                        .buffer(3)
                        .map(new Function<List<Float>, Float>() {
                            @Override
                            public Float apply(List<Float> floats) throws Exception {
                                return (floats.get(0) + floats.get(1) + floats.get(2)) / 3f;
                            }
                        })
                , new DefaultObserver<Float>() {
                    @Override
                    public void onSuccess(Float aFloat) {
                        view.setProgress(aFloat);
                        // With zero or negative cdn1 the result is only shown, not reported.
                        if (cdn1 > 0) {
                            reportSpeedTest(cdn1, aFloat);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the default error handling, the error message is also shown in the
                        // info view.
                        view.showInfo(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the handle here is what lets the next call dispose this test.
                        speedTestDisposable = d;
                    }
                });
    }


    /**
     * country decides whether the store country row is included.
     */
    public void loadDeviceInfo(boolean country) {
        // The list is built inside create so the DRM query, preference reads and network checks
        // run on the IO scheduler set below.
        final Observable<List<InfoBean>> observable = Observable.create(new ObservableOnSubscribe<List<InfoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InfoBean>> emitter) throws Exception {
                List<InfoBean> infos = new ArrayList<>();
                addAccountInfo(infos);
                // Tablets get an empty row after the account row and another before the separator,
                // and list IP, VPN and DRM in that order; other devices put DRM first.
                if (DeviceUtils2.isTablet()) {
                    infos.add(new InfoBean());
                }
                if (country) {
                    addCountryInfo(infos);
                }
                addVersionInfo(infos);
                addDeviceModel(infos);
                addOsVersion(infos);
                if (DeviceUtils2.isTablet()) {
                    addPublicIpInfo(infos);
                    addVpnInfo(infos);
                    addDrmInfo(infos);
                } else {
                    addDrmInfo(infos);
                    addPublicIpInfo(infos);
                    addVpnInfo(infos);
                }
                addConnectionType(infos);
                addStreamingSpeedInfo(infos);
                if (DeviceUtils2.isTablet()) {
                    infos.add(new InfoBean());
                }
                // The separator ends the list on every device.
                addSeparator(infos);
                emitter.onNext(infos);
            }
        });
        subscribeWithLifecycle(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new DefaultObserver<List<InfoBean>>() {
                    @Override
                    public void onSuccess(List<InfoBean> infoBeans) {
                            view.showInfos(infoBeans);
                    }
                });
    }
}
