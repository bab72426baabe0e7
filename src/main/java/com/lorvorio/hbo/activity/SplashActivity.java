/*
 * Decides which screen the app opens on at launch. initViews asks for the notification permission,
 * and only when that request completes does startLoading reset the shared GeogModel and fetch
 * startup data. On success, checkDrmAndLaunch checks Widevine support, records launch times in
 * SharedPrefs and hands off to SplashStartHelper, which drives the presenter. The GeogView
 * callbacks below then route to the area, maintenance, update, welcome, sign-in or main screen.
 * Update dialogs come back through UpdateCallback: continueWithoutUpdate resumes the normal route,
 * startUpdate opens the store and onDismissed ends this activity.
 */
package com.lorvorio.hbo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.analytics.eventAction.PageSignInEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.DrmMessageDialogFragment;
import com.lorvorio.hbo.dialog.SunsetScreenDialog;
import com.lorvorio.hbo.dialog.UpdateFullScreenDialog;
import com.lorvorio.hbo.dialog.UpdateMessageDialog;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.GeogModel;
import app.api.LiveGuideRepository;
import app.presenter.SplashPresenter;
import app.ui.callbacks.GeogView;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import analytics.AppInitializer;

import listener.UpdateCallback;

import hk.hbo.hbogo.R;


import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import tracking.ScreenViewEvent;


import retrofit2.HttpException;

import updates.ForceUpdateDialog;
import updates.OptionalUpdateDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiFunction;

/**
 * 做首次LAUNCH页.从SplashActivity决定跳转至哪.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements GeogView, UpdateCallback {
    /**
     * Feeds only the debug log in initData. Returns false when the connectivity service is missing
     * or there is no VPN network, and true while one is connected or still connecting.
     */
    private boolean isVpnConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_VPN) : null;
        return vpnInfo != null && vpnInfo.isConnectedOrConnecting();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        requestNotificationPermission();
    }

    @Override
    protected void initData() {
        LogUtils.debugWithTag("SplashActivity", "checkVpn: " + isVpnConnected());
    }

    @Override
    protected void initViewState() {
        // The result depends only on whether the inflated layout variant has a tv_tablet view, so
        // the chosen resource folder decides the device type.
        TextView textView = (TextView) findViewById(R.id.tv_tablet);

        // A layout without tv_tablet stores "MOBI" and one with it stores "TABL", under the
        // "device_type" preference.
        String deviceType = textView == null ? "MOBI" : "TABL";
        SharedPrefs.putPreference(MyApplication.getAppContext(), "device_type", deviceType);
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    /**
     * Part of UpdateCallback: dismissing an update dialog closes the splash instead of continuing
     * the launch.
     */
    @Override
    public void onDismissed() {
        finish();
    }

    /**
     * GeogModel is reset before every startup fetch. onError resets it again.
     */
    private void startLoading() {
        GeogModel.getInstance().reset();
        fetchStartupData();
    }

    /**
     * zip emits once both sources have emitted; the combiner keeps only the currency-country
     * string and drops the live list, so that list is fetched here only for its side effects. An
     * error from either source goes to onError.
     */
    private void fetchStartupData() {
        Observable.zip(
                GeogModel.getInstance().fetchCurrencyCountry()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new LiveGuideRepository().getLiveList(),
                new BiFunction<String, LiveResp, String>() {
                    @Override
                    public String apply(String s, LiveResp liveResp) throws Exception {
                        return s;
                    }
                }
        ).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(String s) {
                checkDrmAndLaunch();
            }

            @Override
            public void onError(Throwable e) {
                // The geog is read before reset, so the choice below uses what this fetch left in
                // the model.
                GeogBean geog = GeogModel.getInstance().getGeog2();
                GeogModel.getInstance().reset();
                // For example, an HTTP 503 goes to the maintenance screen. A 403 with a known IP
                // and a territory that isContentAllowed rejects goes to the area screen. Any other
                // failure, such as a timeout, goes to the offline screen.
                if (e instanceof HttpException && ((HttpException) e).code() >= 500) {
                    onGeogError();
                } else if (geog != null && geog.getIp() != null && !GeogModel.getInstance().isContentAllowed(geog.getTerritory())) {
                    showGeog(geog);
                } else {
                    startActivityAndFinish(OfflineActivity.class);
                }
            }
        });

        // Instantiate a WebView once and release it immediately
        new WebView(this).destroy();

    }

    private void checkDrmAndLaunch() {
        // The locale is applied before any dialog below is built, so the DRM message uses the
        // chosen language.
        LanguageHelper.loadLocale(this);
        LanguageHelper.setLanguage(LanguageHelper.getLanguageCode());

        final UUID WIDEVINE_UUID = C.WIDEVINE_UUID;
        // Both the video and the audio MP4 types must support Widevine; if either fails, the app
        // stops here.
        boolean isDrmSupported = MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID, "video/mp4") &&
                MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID, "audio/mp4");
        LogUtils.debugWithTag("SplashActivity", "Drm Supported: " + isDrmSupported);
        if (!isDrmSupported) {
            DrmMessageDialogFragment messageDialogFragment = DrmMessageDialogFragment.newInstance(getString(R.string.drm_not_support));
            messageDialogFragment.setListener(new DrmMessageDialogFragment.ActionListener() {

                @Override
                public void onNeedHelp() {
                    TreeMap<String, Object> extras = new TreeMap<>();
                    // The value is the int resource id of the help string, not its text.
                    extras.put("setting_type", R.string.help);
                    startActivityWithExtras(extras, MoreSettingActivity.class);
                }

                @Override
                public void onConfirm() {
                    finish();
                }
            });
            messageDialogFragment.show(getSupportFragmentManager(), "MessageIconDialogFragment");

            // Returning here skips every launch preference write below, so a device without DRM
            // never clears is_first_run.
            return;
        }

        // is_first_run defaults to true, so first_run_time is written only once per install.
        // app_launch_time is rewritten on every launch that passes the DRM check.
        boolean isFirstRun = (boolean) SharedPrefs.getPreference(this, "is_first_run", true);
        SharedPrefs.putPreference(this, "in_main_page", false);
        long applaunchTime = new Date().getTime();
        if (isFirstRun) {
            SharedPrefs.putPreference(this, "first_run_time", applaunchTime);
            SharedPrefs.putPreference(this, "is_first_run", false);
        }
        SharedPrefs.putPreference(this, "app_launch_time", applaunchTime);
        SharedPrefs.putPreference(this, "has_play_video", false);

        // 检测网络情况
        if (!NetworkUtils.isConnected(this)) {
            startActivityAndFinish(OfflineActivity.class);
        } else {
            SplashStartHelper.start(this);
        }
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this, this);
    }

    /**
     * The presenter SplashStartHelper drives.
     */
    SplashPresenter getSplashPresenter() {
        return presenter;
    }

    @Override
    public void showAllData(ProfileResp profile, GeogBean geog, ContentBean contentBean, StaticListResp staticList) {
        new ScreenViewEvent("HBO GO").send();

        if (showSunsetOrUpdate(staticList, false, profile, geog, contentBean)) {
            return;
        }

        OptionalUpdateDialog optionalUpdateDialog = new OptionalUpdateDialog(this, this);
        optionalUpdateDialog.setData(profile, geog, contentBean);
        optionalUpdateDialog.show();
    }

    @Override
    public void onGeogError() {
        // A geog failure sends the user to the maintenance screen and closes the splash.
        new ScreenViewEvent("HBO GO").send();

        startActivityAndFinish(MaintenanceActivity.class);
    }

    @Override
    public void showProfileAndGeog(ProfileResp profile, GeogBean geog, ContentBean contentBean) {
        AppInitializer.getInstance().init();
        new ScreenViewEvent("HBO GO").send();

        if (profile != null && profile.getContactMessage() != null) {
            SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profile);
        }

        // Update territory for push
        String lastTerritory = (String) SharedPrefs.getPreference(this, "last_territory", "");
        // Unsubscribing before subscribing moves the push topic when the territory changes. For
        // example, a stored "HK" and a new "SG" leave the device on ALL_SG_PRO only. If both are
        // equal, the device ends up subscribed to that same topic again.
        if (!TextUtils.isEmpty(lastTerritory)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL_" + lastTerritory + "_PRO");
        }
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_" + geog.getTerritory() + "_PRO");
        SharedPrefs.putPreference(this, "last_territory", geog.getTerritory());

        final Intent intent = getIntent();
        String sessionToken = (String) SharedPrefs.getPreference(this, "session_token", "");

        String portalJumpWTP = intent.getStringExtra("jwt token");
        String operatorId = intent.getStringExtra("operator id");
        // A portal JWT for a user without a session goes straight to guest login, but only when
        // GeogModel.isFeatureDisabled() is true. The splash finishes after starting it.
        if (!TextUtils.isEmpty(portalJumpWTP)
                && TextUtils.isEmpty(sessionToken)
                && GeogModel.isFeatureDisabled()) {
            new PageSignInEventAction("Step=SignIn").sendEvents();

            Map<String, Object> map = new TreeMap<>();
            map.put("WHERE_TO_LOGIN", "jump_from_welcome");
            map.put("account_operate_type", "type_login");
            map.put("jwt token", portalJumpWTP);
            map.put("operator id", operatorId);
            startActivityWithExtras(map, LoginGuestActivity.class);
            finish();
            return;
        }

        // Guest User go Welcome.
        if (TextUtils.isEmpty(sessionToken)
                && intent.getSerializableExtra("content tag") == null
                && (contentBean == null
                || TextUtils.isEmpty(contentBean.getContentId())
                && TextUtils.isEmpty(contentBean.getContentType()))) {
            startActivity2(WelcomeActivity.class);
            startOperatorSignIn(portalJumpWTP, operatorId, sessionToken);
            finish();
            return;
        }

        // VALID Geog and go Main.
        SharedPrefs.putPreference(this, "is_valid_country", true);

        Intent mainIntent = new Intent(this, MainActivity.class);
        // A content tag already on the incoming intent wins over the fetched contentBean; campaign
        // tracking runs only in the contentBean branch.
        if (intent.getSerializableExtra("content tag") != null) {
            mainIntent.putExtra("content tag", intent.getSerializableExtra("content tag"));
        } else if (contentBean != null && (!TextUtils.isEmpty(contentBean.getContentId())
                || !TextUtils.isEmpty(contentBean.getContentType()))) {

            mainIntent.putExtra("content tag", contentBean);

            // Check if login guest go welcome.
            if (TextUtils.isEmpty(sessionToken)
                    && ("PlanPicker".equals(contentBean.getContentType())
                    || "PaymentPlan".equals(contentBean.getContentType()))) {
                // Plan-picker and payment content for a user without a session opens Welcome
                // instead of Main when the feature is disabled, still carrying the content tag.
                if (GeogModel.isFeatureDisabled()) {
                    mainIntent.setClass(this, WelcomeActivity.class);
                }
            }

            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                trackCampaignParams(uri);
            }
        }

        // Replacing the launch intent drops its extras and data, so later reads of getIntent() in
        // this activity no longer see the JWT, content tag or deep link.
        setIntent(new Intent());

        startActivity(mainIntent);
        // Started after the target screen, so the sign-in opens on top of it.
        startOperatorSignIn(portalJumpWTP, operatorId, sessionToken);
        finish();
    }

    /**
     * With the feature flag off, a JWT kept for a user who is not signed in goes to the web
     * sign-in that carries it (DeeplinkActivity), over the screen the launch has just opened,
     * which shows again when that sign-in closes.
     */
    private void startOperatorSignIn(String jwtToken, String operatorId, String sessionToken) {
        // Needs both a non-empty JWT and no session token. The earlier branch in
        // showProfileAndGeog already handles that case when isFeatureDisabled() is true, so this
        // starts a sign-in only when it returns false.
        if (!TextUtils.isEmpty(jwtToken) && TextUtils.isEmpty(sessionToken)) {
            Map<String, Object> map = new TreeMap<>();
            map.put("jwt token", jwtToken);
            map.put("operator id", operatorId);
            startActivityWithExtras(map, DeeplinkActivity.class);
        }
    }

    @Override
    public void showGeog(GeogBean geogBean) {
        new ScreenViewEvent("HBO GO").send();

        Map<String, Object> map = new HashMap<>();
        map.put("GeogBean", geogBean);
        startActivityWithExtrasAndFinish(map, AreaActivity.class);
    }

    @Override
    public void showGeogWithList(GeogBean geogBean, StaticListResp staticList) {
        new ScreenViewEvent("HBO GO").send();

        if (showSunsetOrUpdate(staticList, true, null, geogBean, null)) {
            return;
        }

        Dialog forceUpdateDialog = new ForceUpdateDialog(this, geogBean, this);
        forceUpdateDialog.setOnKeyListener(this::onDialogKey);
        forceUpdateDialog.show();
    }

    @Override
    public void continueWithoutUpdate(ProfileResp profileResp, GeogBean geogBean, ContentBean contentBean) {
        showProfileAndGeog(profileResp, geogBean, contentBean);
    }

    @Override
    public void startUpdate(String packageName) {
        openAppStore(packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 54121 is handled, and its success or failure is passed back to
        // SplashStartHelper.
        if (54121 == requestCode) {
            if (resultCode == RESULT_OK) {
                SplashStartHelper.onResultOk(this);
            } else {
                SplashStartHelper.onResultNotOk(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
    }

    /**
     * An empty link falls back to this app's own package id. The store deep link is tried first,
     * pinned to the Play Store package; if nothing resolves it, the web URL is tried, and if that
     * also fails a toast is shown.
     */
    private void openAppStore(String appStoreLink) {
        if (TextUtils.isEmpty(appStoreLink)) {
            appStoreLink = getPackageName();
        }
        String deepLink = "market://details?id=" + appStoreLink;
        String webLink = "https://play.google.com/store/apps/details?id=" + appStoreLink;
        Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
        appLinkIntent.setData(Uri.parse(deepLink));
        appLinkIntent.setPackage("com.android.vending");
        if (appLinkIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(appLinkIntent);
        } else {

            Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);
            webLinkIntent.setData(Uri.parse(webLink));
            if (webLinkIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(webLinkIntent);
            } else {
                ToastUtil.showToast(R.string.dont_have_app_market);
            }
        }
    }

    /**
     * An image wins over a description: with a non-empty first image URL the full-screen dialog
     * opens, otherwise a non-empty description opens the message dialog. A list whose first image
     * is empty, with no description, returns false. True means a dialog is now showing.
     */
    private boolean showUpdateDialog(StaticListResp.ResultsBean.ExtrasBean resultsBean, boolean isForceUpdate,
                                     ProfileResp profileResp, GeogBean geogBean, ContentBean contentId) {
        String description = resultsBean.getDescription();
        List<StaticListResp.ResultsBean.ExtrasBean.ImagesBean> images = resultsBean.getImages();
        if (!TextUtils.isEmpty(description) || (images != null && images.size() > 0)) {
            if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getImage())) {
                UpdateFullScreenDialog dialog = UpdateFullScreenDialog.newInstance(images.get(0).getImage(), isForceUpdate, this);
                dialog.setData(profileResp, geogBean, contentId);
                dialog.show(getSupportFragmentManager(), "UpdateFullScreenDialog");
            } else if (!TextUtils.isEmpty(description)) {
                UpdateMessageDialog dialog = UpdateMessageDialog.newInstance(description, getString(R.string.update_now),
                        getString(R.string.update_later), isForceUpdate, this);
                dialog.setData(profileResp, geogBean, contentId);
                dialog.show(getSupportFragmentManager(), "UpdateMessageDialog");
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean showSunsetOrUpdate(StaticListResp staticListResp,
                                       boolean isForce,
                                       ProfileResp profileResp,
                                       GeogBean geogBean,
                                       ContentBean contentId) {
        // staticListResp itself must not be null; only its first result is ever examined.
        List<StaticListResp.ResultsBean> results = staticListResp.getResults();
        if (results == null || results.size() == 0) {
            return false;
        }

        // A first result whose content id starts with "sunset" shows the sunset screen and stops
        // the flow, whichever of the two checks called this.
        if (results.get(0).getContentId() != null && results.get(0).getContentId().startsWith("sunset")) {
            SunsetScreenDialog dialog = SunsetScreenDialog.newInstance(new SunsetScreenDialog.SunsetListener() {
                @Override
                public void onDismissed() {
                    finish();
                }

                @Override
                public void onActionClick(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Market links are pinned to the Play Store package; other URLs go to any
                        // app that can view them.
                        if (!TextUtils.isEmpty(url) && url.startsWith("market")) {
                            intent.setPackage("com.android.vending");
                        }
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtil.showToastMessage("2131886373:" + url);
                        }
                    }
                }
            });

            dialog.setContent(results.get(0), geogBean);
            dialog.show(getSupportFragmentManager(), "UpdateFullScreenDialog");

            return true;
        }

        boolean isLandscape = DeviceUtils2.isLandscape();
        // Landscape devices read the landscape extras list, so each orientation can carry its own
        // update content.
        List<StaticListResp.ResultsBean.ExtrasBean> extras =
                isLandscape ? results.get(0).getExtrasLandscape() : results.get(0).getExtras();
        if (extras == null || extras.size() == 0) {
            return false;
        }

        for (StaticListResp.ResultsBean.ExtrasBean resultsBean : extras) {
            // Position 1 marks the forced entry and position 2 the optional one. The first match
            // decides the result, and later entries are not tried even if its dialog cannot be
            // shown.
            if (isForce && resultsBean.getPosition() == 1 || !isForce && resultsBean.getPosition() == 2) {
                return showUpdateDialog(resultsBean, isForce, profileResp, geogBean, contentId);
            }
        }

        return false;
    }

    /**
     * Bound to the force update dialog; the back key closes both the dialog and this activity, and
     * other keys are left to the dialog.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            finish();
            return true;
        }
        return false;
    }

    /**
     * The whole launch is chained behind this request: startLoading runs from onComplete, after
     * the permission result has arrived.
     */
    private void requestNotificationPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);

        rxPermissions.request("android.permission.POST_NOTIFICATIONS")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // The result is ignored; loading continues in onComplete.
                        granted.booleanValue();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        startLoading();
                    }
                });
    }


    /**
     * Each utm_ parameter that is present is copied under its name without the prefix. For
     * example, ?utm_source=mail&utm_campaign=x gives {source=mail, campaign=x}, and that bundle is
     * logged as both campaign_details and app_open. With no utm_ values, nothing is logged.
     */
    private void trackCampaignParams(Uri uri) {
        String source = uri.getQueryParameter("utm_source");
        String medium = uri.getQueryParameter("utm_medium");
        String campaign = uri.getQueryParameter("utm_campaign");
        String term = uri.getQueryParameter("utm_term");
        String content = uri.getQueryParameter("utm_content");
        if (!TextUtils.isEmpty(source) || !TextUtils.isEmpty(medium)
                || !TextUtils.isEmpty(campaign) || !TextUtils.isEmpty(term)
                || !TextUtils.isEmpty(content)) {
            Bundle param = new Bundle();
            if (!TextUtils.isEmpty(source))
                param.putString("source", source);
            if (!TextUtils.isEmpty(medium))
                param.putString("medium", medium);
            if (!TextUtils.isEmpty(campaign))
                param.putString("campaign", campaign);
            if (!TextUtils.isEmpty(term))
                param.putString("term", term);
            if (!TextUtils.isEmpty(content))
                param.putString("content", content);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("campaign_details", param);
            firebaseAnalytics.logEvent("app_open", param);
        }
    }
}
