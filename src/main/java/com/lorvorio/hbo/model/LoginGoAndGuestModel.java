/*
 * Wraps the account calls of the API service as RxJava Observables and saves their results in
 * SharedPrefs, where later calls read them back. It stores the profile under "profile", along with
 * parental control, account info and the channel partner ID. loginAndLoadProfile chains profile
 * loading, account switching and a parental-control fetch, then runs post-sign-in side effects
 * through onGuestSignedIn. guestLogin first resolves a territory and passes it to the guest login
 * call. Only some methods set schedulers; the others return the service call unchanged and leave
 * threading to the caller.
 */
package com.lorvorio.hbo.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.bean.request.ChangePasswordRequest;
import com.lorvorio.hbo.bean.request.CheckCredenitalsRequest;
import com.lorvorio.hbo.bean.request.ForgetPasswordRequest;
import com.lorvorio.hbo.bean.request.LoginGuestRequest;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.RegisterDeviceRequest;
import com.lorvorio.hbo.bean.request.SignInRequest;
import com.lorvorio.hbo.bean.request.SignUpRequest;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.ForgetPasswordResponse;
import com.lorvorio.hbo.bean.response.LoginGuestResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.RegisterDeviceResp;
import com.lorvorio.hbo.bean.response.SignInResp;
import com.lorvorio.hbo.bean.response.SignUpResp;
import com.lorvorio.hbo.bean.response.UpdateProfileResp;
import com.lorvorio.hbo.common.MyApplication;

import network.ApiClient;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.api.AccountSwitcher;
import app.api.GeogModel;
import app.api.ParentalControlRepo;

import java.util.Date;


import app.util.SharedPrefs;
import app.util.PlaybackSettings;
import app.util.LanguageHelper;
import app.util.DownloadPrefs;

import analytics.BrazeUserSync;


import retrofit2.http.Body;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class LoginGoAndGuestModel {
    /**
     * Subscribes on io and delivers on the main thread. The guest login request is made only after
     * GeogModel emits the territory, because the territory is one of its arguments.
     */
    public Observable<LoginGuestResp> guestLogin(LoginGuestRequest loginGuestRequest) {
        return GeogModel.getInstance()
                .fetchTerritory()
                .flatMap(territory -> requestGuestLogin(loginGuestRequest, territory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The inner request has its own io and main-thread schedulers, separate from the ones
     * guestLogin applies outside the flatMap.
     */
    private static ObservableSource requestGuestLogin(LoginGuestRequest loginGuestRequest, String territory) throws Exception {
        return ApiClient.getService().loginGuest(loginGuestRequest, territory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs after a profile is loaded. It logs analytics events, logs a one-time first-sign-in
     * event, saves the profile and parental control, and subscribes to the partner's push topic.
     */
    private void onGuestSignedIn(ProfileResp profile, ParentalControlResp parentalControlResp) {
        Appsflyer.logLoginStart(MyApplication.getAppContext(), Appsflyer.SIGNIN_TYPE.HBO_GO_GUEST, "HBO Go Guest");
        Appsflyer.logLoginComplete(MyApplication.getAppContext(), Appsflyer.SIGNIN_TYPE.HBO_GO_GUEST, profile.getSpAccountID(), profile.getOperatorID());
        // The flag defaults to true, so the first-sign-in event fires on the first call after
        // install and is then switched off by the write below.
        boolean isFirstSignIn = (boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "is_first_sign_in", true);
        if (isFirstSignIn) {
            // A missing first_run_time gives 0L, which becomes a Date at the epoch.
            long time = (long) SharedPrefs.getPreference(MyApplication.getAppContext(), "first_run_time", 0L);
            Date date = new Date(time);
            Appsflyer.logFirstSignin(MyApplication.getAppContext(), date);
            SharedPrefs.putPreference(MyApplication.getAppContext(), "is_first_sign_in", false);
        }
        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profile);
        SharedPrefs.putObject(MyApplication.getAppContext(), "parental_control", parentalControlResp);
        PlaybackSettings.setCellularWarningFirst(false);
        DownloadPrefs.setWifiOnlyPromptShown(false);
        // The topic name is built from the channel partner ID; for example, ID "12" gives
        // "ALL_12_PRO".
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_" + profile.getChannelPartnerID() + "_PRO");
    }

    /**
     * Builds the request from stored state: the session token, the channel partner ID, and the
     * email of the stored profile's contact data as the contact user name when that data exists.
     */
    public Observable<NormalResponse> changePassword2(String password, String confirmPassword) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        ProfileResp profile = null;
        // If the profile cannot be read, profile stays null and the request is sent without a
        // contact user name.
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setChannelPartnerID(channelPartnerID);
        changePasswordRequest.setSessionToken(sessionToken);
        if (profile != null && profile.getContactMessage() != null) changePasswordRequest.setContactUserName(profile.getContactMessage().getEmail());
        changePasswordRequest.setContactPassword(password);
        changePasswordRequest.setOldPassword(password);
        changePasswordRequest.setConfirmNewpassword(confirmPassword);
        changePasswordRequest.setNewPassword(confirmPassword);
        changePasswordRequest.setLang(LanguageHelper.getDefaultLanguageTag());
        return ApiClient.getService().changePassword(changePasswordRequest);
    }

    /**
     * Only subscribeOn is set, so results arrive on an io thread and callers that touch the UI
     * must switch threads themselves.
     */
    public Observable<NormalResponse> checkCredentials2(CheckCredenitalsRequest checkCredenitalsRequest) {
        return ApiClient.getService().checkCredentials(checkCredenitalsRequest)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the service call as is, with no scheduler and nothing saved.
     */
    public Observable<SignInResp> login(@Body SignInRequest signInRequest) {
        return ApiClient.getService().login(signInRequest);
    }

    public Observable<SignUpResp> registerCustomer2(SignUpRequest signUpRequest) {
        return ApiClient.getService().registerCustomer(signUpRequest);
    }

    /**
     * Emits true once the profile, account switch and parental control have all loaded and the
     * sign-in side effects have run. Emits false if no profile can be read from SharedPrefs at the
     * end. An error at any stage ends the stream with that error.
     */
    public Observable<Boolean> loginAndLoadProfile(String channelPartnerId, String sessionToken) {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setChannelPartnerID(channelPartnerId);
        profileRequest.setSessionToken(sessionToken);
        // getProfile2 also fetches account info, so the profile is saved and the download limit is
        // set before the switch.
        return getProfile2(profileRequest)
                .flatMap(new Function<ProfileResp, ObservableSource<ProfileResp>>() {
                    @Override
                    public ObservableSource<ProfileResp> apply(ProfileResp profileResp) throws Exception {
                        // Switches using the profile's own SP account ID and the same session
                        // token.
                        return new AccountSwitcher().switchAccount(profileResp, profileResp.getSpAccountID(), sessionToken);
                    }
                })
                .flatMap(new Function<ProfileResp, ObservableSource<ParentalControlResp>>() {
                    @Override
                    public ObservableSource<ParentalControlResp> apply(ProfileResp profile) throws Exception {
                        // The switched profile is not used here; parental control is fetched with
                        // the session token alone.
                        ParentalControlRepo repository = new ParentalControlRepo();
                        return repository.getParentalControl2(sessionToken);
                    }
                })
                .flatMap(new Function<ParentalControlResp, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull ParentalControlResp parentalControlResp) throws Exception {
                        // Reads the profile back from SharedPrefs instead of taking it from the
                        // earlier steps, so onGuestSignedIn receives whichever profile was stored
                        // last.
                        ProfileResp profile = null;
                        try {
                            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (profile != null) {
                            onGuestSignedIn(profile, parentalControlResp);
                            // The Braze push token sync runs only on this success path, after the
                            // profile and parental control have been stored.
                            BrazeUserSync.onPushTokenRegistered();
                            return Observable.just(true);
                        }
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Same as getProfileWithOptions with account info required.
     */
    public Observable<ProfileResp> getProfile2(ProfileRequest request) {
        return getProfileWithOptions(request, true);
    }

    /**
     * Fetches the profile in the default language, reconciles the channel partner ID and saves the
     * profile, all on io. When isNeedAccountInfo is true, the save waits for account info to
     * succeed.
     */
    public Observable<ProfileResp> getProfileWithOptions(ProfileRequest request, boolean isNeedAccountInfo) {
        String tag = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getService().getProfile(request.getSessionToken(), request.getChannelPartnerID(), tag)
                .flatMap(new Function<ProfileResp, ObservableSource<ProfileResp>>() {
                    @Override
                    public ObservableSource<ProfileResp> apply(ProfileResp profileResp) throws Exception {
                        String fetchedChannelPartnerID = profileResp.getChannelPartnerID();
                        // An empty or matching server ID keeps the caller's ID. Example: request
                        // "A" and server "B" stores "B" and rewrites the request to "B", so the
                        // account info call below uses "B".
                        if (TextUtils.isEmpty(fetchedChannelPartnerID) || fetchedChannelPartnerID.equals(request.getChannelPartnerID())) {
                            SharedPrefs.putPreference(MyApplication.getAppContext(), "HBO_Asia", request.getChannelPartnerID());
                        } else {
                            SharedPrefs.putPreference(MyApplication.getAppContext(), "HBO_Asia", fetchedChannelPartnerID);
                            // This changes the caller's request object, so a caller that reuses it
                            // afterwards sees the server's ID.
                            request.setChannelPartnerID(fetchedChannelPartnerID);
                        }
                        // Without account info, the profile is stored at once and the download
                        // limit is left unchanged.
                        if (!isNeedAccountInfo) {
                            SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                            return Observable.just(profileResp);
                        }
                        return getAccountInfo2(request).map(new Function<AccountInfoBean, ProfileResp>() {
                                    @Override
                                    public ProfileResp apply(AccountInfoBean accountInfoBean) throws Exception {
                                        // The profile is saved only after account info arrives; if
                                        // that call fails, the stream errors and this call does
                                        // not write the profile.
                                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                                        DownloadPrefs.setMaxDownloadCount(accountInfoBean.getDownloadLimit());
                                        return profileResp;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches account info in the default language and stores it under "AccountInfoBean" before
     * passing it on; runs on io.
     */
    public Observable<AccountInfoBean> getAccountInfo2(ProfileRequest request) {
        String tag = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getService().getAccountInfo(request.getSessionToken(), request.getChannelPartnerID(), tag)
                .map(new Function<AccountInfoBean, AccountInfoBean>() {
                    @Override
                    public AccountInfoBean apply(AccountInfoBean accountInfoBean) throws Exception {
                        SharedPrefs.putObject(MyApplication.getAppContext(), "AccountInfoBean", accountInfoBean);
                        return accountInfoBean;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the email with the default language tag; no scheduler is set.
     */
    public Observable<ForgetPasswordResponse> forgetPassword(String email) {
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setEmail(email);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        return ApiClient.getService().forgetPasswordSubmit(request);
    }

    public Observable<RegisterDeviceResp> registerDevice2(RegisterDeviceRequest request) {
        return ApiClient.getService().registerDevice(request);
    }

    /**
     * The stored channel partner ID overrides the request's value only when it is non-empty;
     * otherwise the caller's value is kept. The language is always replaced with the default tag.
     */
    public Observable<UpdateProfileResp> updateProfile2(UpdateProfileRequest request) {
        String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        if (!TextUtils.isEmpty(channelPartnerId)) request.setChannelPartnerID(channelPartnerId);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        return ApiClient.getService().updateProfile(request);
    }
}
