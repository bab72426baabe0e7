/*
 * Drives the purchase and operator sign-in screen: it loads the user's profile and then the in-app
 * product list for the view, fills placeholder tokens in web URLs, and signs a user in. Sign-in
 * fetches the profile and may push a PIN-enabled profile update. It then zips in account info and
 * parental-control data and hands that triple to AccountSwitcher. On success it writes session,
 * profile and download state to preferences before passing the profile to the view. The profile
 * field is shared between loadIapProducts and updateProfile.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateProfileResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.api.AccountSwitcher;
import app.api.GeogModel;
import app.api.IapProductRepository;
import app.api.InAppRatingManager;
import app.api.ParentalControlRepo;
import app.ui.callbacks.IapView;
import app.util.AppUtils;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import app.util.ErrorMessageUtil;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.PlaybackSettings;
import app.util.SharedPrefs;
import app.util.TimeUtil;

import analytics.BrazeUserSync;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class IapPresenter extends BasePresenter<IapView> {

    private LoginGoAndGuestModel loginModel = new LoginGoAndGuestModel();
    private IapProductRepository purchaseRepo = new IapProductRepository();
    /**
     * Last profile seen. loadIapProducts overwrites it on each profile response, while
     * updateProfile sets it only while it is still null.
     */
    private ProfileResp profile;

    public IapPresenter(Context context, IapView view) {
        super(context, view);
    }

    /**
     * Observable.zip waits for one item from every source in dataList, and the result is
     * [profileResp, first source's item, second source's item], so callers must add the sources in
     * that order. Each time the zip fires it also records today's date under the account ID key.
     */
    private ObservableSource<Object[]> zipProfileData(ArrayList dataList, ProfileResp profileResp) throws Exception {
        return Observable.zip(dataList, new Function<Object[], Object[]>() {
            @Override
            public Object[] apply(Object[] objects) throws Exception {
                String todayDate = TimeUtil.getTodayUsFormat();
                SharedPrefs.putPreference(context, profileResp.getSpAccountID(), todayDate);
                return new Object[]{profileResp, objects[0], objects[1]};
            }
        });
    }

    /**
     * Only the create-PIN flow starts a separate profile update; other types pass through. It runs
     * from doOnNext, so it does not change the item flowing down the chain.
     */
    private void applyPinUpdate(String type, String sessionToken, ProfileRequest request, ProfileResp profileRes) throws Exception {
        if ("type_create_pin".equals(type)) {
            updateProfile(profileRes, sessionToken, request.getChannelPartnerID());
        }
    }

    /**
     * Expects objects[0] to be the ProfileResp placed there by zipProfileData. It passes the whole
     * array plus that account ID to AccountSwitcher, whose emission becomes the sign-in result.
     */
    private static ObservableSource<Object[]> loadAccountData(String sessionToken, Object[] objects) throws Exception {
        ProfileResp profileBean = (ProfileResp) objects[0];
        return new AccountSwitcher().switchAccount(objects, profileBean.getSpAccountID(), sessionToken);
    }

    public void loadIapProducts(String sessionToken, String channelPartnerId) {
        ProfileRequest request = new ProfileRequest();
        request.setSessionToken(sessionToken);
        request.setChannelPartnerID(channelPartnerId);
        // The profile is fetched first so its response is cached in the profile field before the
        // product request goes out with the same session token and partner ID.
        subscribeWithLifecycle(loginModel.getProfile2(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<ProfileResp, ObservableSource<IAPProductBean>>() {
                            @Override
                            public ObservableSource<IAPProductBean> apply(ProfileResp profile) throws Exception {
                                IapPresenter.this.profile = profile;
                                return purchaseRepo.getGoogleIapProducts(sessionToken, "0", channelPartnerId);
                            }
                        }),
                new DefaultObserver<IAPProductBean>() {
                    @Override
                    public void onSuccess(IAPProductBean googleIAPProductBean) {
                        view.showIapProduct(googleIAPProductBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(ErrorMessageUtil.getErrorMessage(e));
                    }
                });
    }

    public String buildUrl(String url) {
        String deviceType = DeviceUtils2.isTablet() ? "TABL" : "MOBI";
        deviceType = TextUtils.isEmpty(deviceType) ? "" : deviceType;
        // A missing territory becomes an empty string, so replace never receives null, which would
        // throw.
        String country = GeogModel.getInstance().getTerritory() != null ? GeogModel.getInstance().getTerritory() : "";

        // String.replace swaps every occurrence, so on a tablet "x?l=%%LANG%%&d=%%DEVICE_TYPE%%"
        // becomes "x?l=<language tag>&d=TABL". Tokens absent from the template have no effect.
        url = url.replace("%%LANG%%", LanguageHelper.getLanguageTag(true))
                .replace("%%DEVICE_NAME%%", Build.PRODUCT)
                .replace("%%DEVICE_TYPE%%", deviceType)
                .replace("%%MODEL_NO%%", Build.MODEL)
                .replace("%%SERIAL_NO%%", AppUtils.getDeviceId(context))
                .replace("%%TERRITORY%%", country);
        LogUtils.error("url:" + url);
        return url;
    }


    /**
     * Signs the user in and persists the session. The type argument selects extra steps:
     * "type_switch_account" clears old user data, and "type_create_pin" updates the profile and
     * marks parental control on.
     */
    public void signIn(String sessionToken, String channelPartnerId, String type, boolean isFromProfile) {
        InAppRatingManager.getInstance().resetAll();
        view.setProgressVisible(true);

        ProfileRequest infoRequest = new ProfileRequest();
        infoRequest.setSessionToken(sessionToken);
        infoRequest.setChannelPartnerID(channelPartnerId);
        // Stores the partner ID under a fixed preference key before any request is made.
        SharedPrefs.putPreference(context, "HBO_Asia", channelPartnerId);
        // Order matters here: index 0 (account info) becomes objects[1] and index 1 (parental
        // control) becomes objects[2] after zipping.
        ArrayList accountDataList = new ArrayList<>();
        accountDataList.add(loginModel.getAccountInfo2(infoRequest));
        accountDataList.add(new ParentalControlRepo().getParentalControl2(sessionToken));

        // The chain runs profile, then the optional PIN update, then the zip with account and
        // parental data, then the account switch. Any failure skips straight to onError.
        subscribeWithLifecycle(loginModel.getProfile2(infoRequest)
                        .doOnNext(profileRes -> applyPinUpdate(type, sessionToken, infoRequest, profileRes))
                        .flatMap(profileRes -> zipProfileData(accountDataList, profileRes))
                        .flatMap(objects -> loadAccountData(sessionToken, objects)),
                new DefaultObserver<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        // These casts assume the switcher emits the same [profile, account info,
                        // parental control] layout built by zipProfileData.
                        ProfileResp profileResp = (ProfileResp) objects[0];
                        AccountInfoBean statusResp = (AccountInfoBean) objects[1];
                        ParentalControlResp parentalControlBean = (ParentalControlResp) objects[2];
                        DownloadPrefs.setMaxDownloadCount(statusResp.getDownloadLimit());
                        if ("type_switch_account".equals(type)) {
                            MorePresenter.clearUserData();
                        } else if ("type_create_pin".equals(type)) {
                            // Mirrors the PIN update locally, so the stored profile shows parental
                            // control enabled without refetching.
                            profileResp.getContactMessage().setParentalControl("true");
                        }
                        SharedPrefs.putPreference(context, "ever logged", true);
                        SharedPrefs.putPreference(context, "session_token", sessionToken);
                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                        SharedPrefs.putObject(MyApplication.getAppContext(), "parental_control", parentalControlBean);
                        String spAccountId = profileResp.getSpAccountID();
                        String userid = infoRequest.getChannelPartnerID();
                        Appsflyer.logLoginComplete(context, Appsflyer.SIGNIN_TYPE.OPERATOR, spAccountId, userid);
                        // The flag defaults to true, so the first-sign-in event is logged once and
                        // the flag is then cleared. With no stored first run time, the date falls
                        // back to 0, the epoch.
                        boolean isFirstSignIn = (boolean) SharedPrefs.getPreference(context, "is_first_sign_in", true);
                        if (isFirstSignIn) {
                            long firstRunning = (long) SharedPrefs.getPreference(context, "first_run_time", 0L);
                            Date runningTime = new Date(firstRunning);
                            Appsflyer.logFirstSignin(context, runningTime);
                            SharedPrefs.putPreference(context, "is_first_sign_in", false);
                        }
                        // Flags each paused download task as allowed to start automatically.
                        List<DownloadTaskBean> pausedTasks = DownloadDbUtils.listPaused();
                        for (DownloadTaskBean task : pausedTasks) {
                            task.setCanStartAuto(true);
                        }
                        PlaybackSettings.setCellularWarningFirst(false);
                        DownloadPrefs.setWifiOnlyPromptShown(false);
                        view.showProfileWithTokens(profileResp, sessionToken, infoRequest.getChannelPartnerID());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the progress indicator that signIn showed at its start.
                        super.onError(e);
                        view.setProgressVisible(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * Sends an update with the fixed "true" value and the default language tag. The reply body is
     * not read, and errors go to DefaultObserver's own handling.
     */
    public void updateProfile(ProfileResp responseResp, String sessionToken, String channelPartnerId) {
        String language = LanguageHelper.getDefaultLanguageTag();
        UpdateProfileRequest request = new UpdateProfileRequest(sessionToken, channelPartnerId, "true", language);
        subscribeWithLifecycle(loginModel.updateProfile2(request), new DefaultObserver<UpdateProfileResp>() {
            @Override
            public void onSuccess(UpdateProfileResp updateProfileResp) {
                // Keeps any profile already cached by loadIapProducts; responseResp only fills an
                // empty slot.
                if (profile == null) {
                    profile = responseResp;
                }
                BrazeUserSync.onPushTokenRegistered();
            }
        });
    }

}
