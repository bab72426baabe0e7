/*
 * Backs the settings screen. It builds the settings list, maps a chosen setting to the fragment to
 * open, logs out, and refreshes the profile. fetchProfile reloads the profile when a session token
 * and partner id are stored, then calls loadMoreSettings, which rebuilds the list from the
 * language response and the cached profile. The EvWebFragment pages for update limit, change PIN
 * and manage call fetchProfile again when destroyed. Logout runs clearUserData before removing the
 * stored session data, then tells the view to show an empty list.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.bean.MoreSettingsBean;
import com.lorvorio.hbo.bean.request.LogoutRequest;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.LogoutResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageFragment;
import com.lorvorio.hbo.fragment.billinginformation.BillingInformationUniversalFragment;
import com.lorvorio.hbo.fragment.more.ChangePasswordFragment;
import com.lorvorio.hbo.fragment.more.DeviceManagementFragment;
import com.lorvorio.hbo.fragment.more.DownloadSettingFragment;
import com.lorvorio.hbo.fragment.more.EditProfileFragment;
import com.lorvorio.hbo.fragment.more.EvWebFragment;
import com.lorvorio.hbo.fragment.more.LanguageSettingFragment;
import com.lorvorio.hbo.fragment.more.MoreWelcomeFragment;
import com.lorvorio.hbo.fragment.more.MyListFragment;
import com.lorvorio.hbo.fragment.more.PlaybackOptionsFragment;
import com.lorvorio.hbo.fragment.more.ScanQrFragment;
import com.lorvorio.hbo.fragment.more.StaticWebViewFragment;
import com.lorvorio.hbo.fragment.more.SystemInformationFragment;
import com.lorvorio.hbo.fragment.more.VerifyCurrentPinFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import app.api.GeogModel;
import app.api.MoreSettingsRepo;
import app.cast.CastUtils;
import app.cast.session.CastSession;
import app.ui.callbacks.SettingsView;
import app.util.DeviceUtils2;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;
import analytics.BrazeUserAttributes;
import hk.hbo.hbogo.R;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MorePresenter extends BasePresenter<SettingsView> {

    private MoreSettingsRepo settingsBuilder = new MoreSettingsRepo();

    private LoginGoAndGuestModel loginModel = new LoginGoAndGuestModel();

    /**
     * The last login state pushed to the tablet switch. It is read and written only by
     * loadMoreSettings, and only on tablets.
     */
    private boolean loggedIn;
    /**
     * Set by the first tablet call of loadMoreSettings. After that call the switch is changed only
     * when the login state changes.
     */
    private boolean initialized;

    public MorePresenter(Context context, SettingsView view) {
        super(context, view);
    }

    /**
     * Static, so it can run without a presenter instance. logout calls it before removing the
     * related preferences because it reads the cached profile and the partner id.
     */
    public static void clearUserData() {
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

            // Messaging topics are left only when a profile is cached. These are the partner-wide
            // topic built as "ALL_" + id + "_PRO" (partner id "X" gives "ALL_X_PRO") and the topic
            // named by the account id.
            if (profile != null) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL_" + channelPartnerId + "_PRO");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(profile.getSpAccountID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GeogModel.getInstance().region = null;

        MyApplication.getDownloadInitiator().getDownloadManager().pauseDownloads();
    }

    /**
     * Maps an action key, either -1 or a setting's string resource id, to a new fragment, and
     * returns null for any other key. When GeogModel.isFeatureDisabled() is true the native
     * fragments are used. Otherwise most account settings open an EvWebFragment that carries the
     * stored token, or an empty string when none is stored. The intent is read only in the native
     * branches for update limit, change PIN, forgot PIN and manage, so callers must supply it for
     * those keys.
     */
    public me.yokeyword.fragmentation.ISupportFragment createFragment(int actionKey, Intent intent) {
        String sToken = (String) SharedPrefs.getPreference(context, "session_token", "");

        BaseFragment rspFragment;
        switch (actionKey) {
            case -1:
                rspFragment = new MessageFragment();
                break;

            case R.string.my_list:
                rspFragment = MyListFragment.newInstance("More");
                break;

            case R.string.downloads:
                rspFragment = DownloadSettingFragment.newInstance();
                break;

            case R.string.playback_options:
                rspFragment = PlaybackOptionsFragment.newInstance();
                break;

            case R.string.language_setting:
                rspFragment = LanguageSettingFragment.newInstance();
                break;

            case R.string.contact_us:
                // Each static page takes a fixed title plus the resolved text of the same resource
                // id.
                rspFragment = StaticWebViewFragment.newInstance("Contact Us", context.getResources().getString(actionKey));
                break;

            case R.string.help:
                rspFragment = StaticWebViewFragment.newInstance("Help", context.getResources().getString(actionKey));
                break;

            case R.string.terms_of_use:
                rspFragment = StaticWebViewFragment.newInstance("Terms of Use", context.getResources().getString(actionKey));
                break;

            case R.string.privacy_policy:
                rspFragment = StaticWebViewFragment.newInstance("Privacy Policy", context.getResources().getString(actionKey));
                break;

            case R.string.legal_notices:
                rspFragment = StaticWebViewFragment.newInstance("Legal Notices", context.getResources().getString(actionKey));
                break;

            case R.string.edit_profile:
                if (GeogModel.isFeatureDisabled())
                    rspFragment = EditProfileFragment.newInstance();
                else
                    rspFragment = EvWebFragment.newInstance("Edit Profile", MyApplication.getAppContext().getString(R.string.edit_profile), sToken, "type_profile");
                break;

            case R.string.change_password:
                if (GeogModel.isFeatureDisabled())
                    rspFragment = ChangePasswordFragment.newInstance();
                else
                    rspFragment = EvWebFragment.newInstance("Change Password", MyApplication.getAppContext().getString(R.string.change_password), sToken, "type_change_password");
                break;

            case R.string.update_limit:
                if (GeogModel.isFeatureDisabled())
                    rspFragment = VerifyCurrentPinFragment.newInstance("type_update_limit", intent.getStringExtra("WHERE_TO_LOGIN"));
                else {
                    EvWebFragment fragment = EvWebFragment.newInstanceWithFlags("Update Limit", MyApplication.getAppContext().getString(R.string.change_parental_limit), sToken, "type_update_limit", true, true);
                    // Destroying this page fetches the profile again, which in turn rebuilds the
                    // settings list. The change PIN and manage pages below do the same.
                    fragment.setListener(new EvWebFragment.DestroyListener() {
                        @Override
                        public void onDestroy() {
                            fetchProfile();
                        }
                    });

                    rspFragment = fragment;
                }

                break;

            case R.string.change_pin:
                if (GeogModel.isFeatureDisabled())
                    rspFragment = VerifyCurrentPinFragment.newInstanceWithLimit("type_change_pin", intent.getStringExtra("parental_limit"), intent.getStringExtra("WHERE_TO_LOGIN"));
                else {
                    EvWebFragment fragment = EvWebFragment.newInstance("Change PIN", MyApplication.getAppContext().getString(R.string.update_parental_pin_new), sToken, "type_change_pin");
                    fragment.setListener(new EvWebFragment.DestroyListener() {
                        @Override
                        public void onDestroy() {
                            fetchProfile();
                        }
                    });

                    rspFragment = fragment;
                }
                break;

            case R.string.forgot_pin:
                // There are three cases. Feature disabled with a non-empty token containing "-"
                // opens the web page. Feature disabled with any other token opens
                // VerifyCurrentPinFragment. Feature enabled always opens the web page. For
                // example, when disabled, token "ab-1" gives the web page and token "ab1" gives
                // the PIN fragment.
                rspFragment = GeogModel.isFeatureDisabled() ?
                        !TextUtils.isEmpty(sToken) && sToken.contains("-") ?
                                EvWebFragment.newInstance("Forgot Pin", MyApplication.getAppContext().getString(R.string.forgot_pin2), sToken, "type_change_pin") :
                                VerifyCurrentPinFragment.newInstance("type_change_pin", intent.getStringExtra("WHERE_TO_LOGIN")) :
                        EvWebFragment.newInstance("Forgot Pin", MyApplication.getAppContext().getString(R.string.forgot_pin2), sToken, "type_change_pin");
                break;

            case R.string.manage:
                if (GeogModel.isFeatureDisabled())
                    rspFragment = VerifyCurrentPinFragment.newInstance("type_manage", intent.getStringExtra("WHERE_TO_LOGIN"));
                else {
                    EvWebFragment fragment = EvWebFragment.newInstanceWithFlags("Manage", MyApplication.getAppContext().getString(R.string.manage), sToken, "type_manage_parental_control", true, true);
                    fragment.setListener(new EvWebFragment.DestroyListener() {
                        @Override
                        public void onDestroy() {
                            fetchProfile();
                        }
                    });

                    rspFragment = fragment;
                }
                break;

            case R.string.device_management:
                // On the web path the last flag is true only on phones, because it is the negation
                // of DeviceUtils2.isTablet().
                rspFragment = GeogModel.isFeatureDisabled() ?
                        DeviceManagementFragment.newInstance() :
                        EvWebFragment.newInstanceWithFlags("Device Management", MyApplication.getAppContext().getString(R.string.device_management), sToken, "type_device_management", true, !DeviceUtils2.isTablet());
                break;

            case R.string.billing_information:
                rspFragment = BillingInformationUniversalFragment.newInstance();
                break;

            case R.string.delete_account:
                rspFragment = EvWebFragment.newInstance("Delete Account", MyApplication.getAppContext().getString(R.string.delete_account), sToken, "type_account_delete");
                break;

            case R.string.system_information:
                rspFragment = SystemInformationFragment.newInstance();
                break;

            case R.string.scan_qr:
                rspFragment = new ScanQrFragment();
                break;

            case R.string.welcome_home:
                rspFragment = new MoreWelcomeFragment();
                break;

            default:
                rspFragment = null;
                break;
        }

        return rspFragment;
    }

    /**
     * Disconnects the channel session of the current cast session when both exist. Nothing happens
     * when either is missing.
     */
    private void clearCookies() {
        CastSession castSession = CastUtils.getSessionManager(context);
        if (castSession != null) {
            if (castSession.getChannelSession() != null) {
                CastUtils.disconnectChannel(castSession.getChannelSession());
            }
        }
    }

    /**
     * setEnabledState(true) is called before the request and setEnabledState(false) at the end of
     * onFinish, so the two calls bracket the logout.
     */
    public void logout() {
        view.setEnabledState(true);
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setChannelPartnerID("HBO_Asia");
        logoutRequest.setProfileId("0");
        subscribeWithLifecycle(settingsBuilder.logout2(logoutRequest),
                new DefaultObserver<LogoutResp>(){

                    @Override
                    public void onSuccess(LogoutResp logoutResp) {
                        // A response code other than "1" is only logged. The local cleanup lives
                        // in onFinish rather than here, so it does not depend on this code.
                        if (!logoutResp.getResponseCode().equals("1")) {
                            LogUtils.debugWithTag("logout error:", logoutResp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // clearUserData must run before the removals below, because it reads the
                        // "profile" and "HBO_Asia" preferences to leave the messaging topics.
                        clearUserData();

                        SharedPrefs.removePreference(context, "session_token");
                        SharedPrefs.removePreference(context, "profile");
                        SharedPrefs.removePreference(context, "HBO_Asia");
                        SharedPrefs.removePreference(context, "parental_control");
                        SharedPrefs.removePreference(context, "had download count");
                        SharedPrefs.removePreference(context, "AccountInfoBean");

                        // Only after the stored data and GeogModel state are reset does the view
                        // show an empty list and the cast channel get disconnected.
                        GeogModel.getInstance().reset();

                        BrazeUserAttributes.clearPrefs();

                        view.showSettingsEmpty();
                        view.setEnabledState(false);
                        clearCookies();
                    }
                });
    }

    /**
     * A profile is fetched only when both the session token and the partner id are stored. The
     * response is stored under "profile" and only then is loadMoreSettings called; on this path
     * that call is made from onSuccess only. Without either value the list is rebuilt at once.
     */
    public void fetchProfile() {
        String sToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String channelPartnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        if (!TextUtils.isEmpty(sToken) && !TextUtils.isEmpty(channelPartnerId)) {
            ProfileRequest profileRequest = new ProfileRequest();
            profileRequest.setSessionToken(sToken);
            profileRequest.setChannelPartnerID(channelPartnerId);

            subscribeWithLifecycle(loginModel.getProfileWithOptions(profileRequest, false),
                    new DefaultObserver<ProfileResp>() {
                        @Override
                        public void onSuccess(ProfileResp profileResp) {
                            SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                            LogUtils.debugWithTag("spAccountID", profileResp.getSpAccountID());

                            loadMoreSettings();
                        }
                    });

        } else {
            loadMoreSettings();
        }
    }

    public void loadMoreSettings() {
        // The language response is fetched on the io scheduler and delivered on the main thread,
        // where the view is updated.
        subscribeWithLifecycle(GeogModel.getInstance().fetchLanguageRsp()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<SelectLanguageRsp>() {
                    @Override
                    public void onSuccess(SelectLanguageRsp selectLanguageRsp) {
                        String sToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                        ProfileResp cachedProfile = VerifyLoginOrPinUtils.getCachedProfile();

                        // The list is built in its logged-in form only when a session token is
                        // stored and a cached profile exists. A token without a cached profile
                        // counts as logged out.
                        List<MoreSettingsBean> moreSettings = settingsBuilder.buildMoreSettings(!TextUtils.isEmpty(sToken) && cachedProfile != null, cachedProfile, selectLanguageRsp);
                        view.showSettings(moreSettings);

                        // On tablets the first call sets the switch from the token. Later calls
                        // set it false whenever the token is empty, and true only on a change from
                        // logged out to logged in. For example, after a first call with no token,
                        // loggedIn is false; a later call with a token sets the switch true once,
                        // and further calls with a token leave it alone.
                        if (DeviceUtils2.isTablet()) {
                            if (!initialized) {
                                initialized = true;
                                view.setSwitch(!TextUtils.isEmpty(sToken));
                                loggedIn = !TextUtils.isEmpty(sToken);
                            } else {
                                if (TextUtils.isEmpty(sToken)) {
                                    view.setSwitch(false);
                                    loggedIn = false;
                                } else {
                                    if (!loggedIn) {
                                        view.setSwitch(true);
                                        loggedIn = true;
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
