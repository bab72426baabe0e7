/*
 * Gates playback and account actions behind login, the parental-control PIN and the subscription
 * state, and shows the dialogs that explain a blocked action. An instance holds a listener.
 * verifyLoginOrPin sends it to login selection when no session token is stored, and otherwise
 * checks the parental-control response and reports success or asks for PIN entry. Profile and
 * parental-control data come from SharedPrefs under "profile" and "parental_control", or from the
 * network for the profile, which is written back to the cache. The static helpers test a
 * ProfileResp or the cached profile and build message dialogs. Every dialog shown through
 * showMessageDialog also removes all downloads.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.GeogModel;

import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.AccountStatusHoldOrGraceDialogFragment;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.dialog.YearLimitDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Instances need setOnLoginOrPinListener before verifyLoginOrPin, or the outcome is dropped; the
 * static helpers need no instance.
 */
public class VerifyLoginOrPinUtils {

    /**
     * Used for preference reads in verifyLoginOrPin and the profile fetch; some other reads use
     * the application context instead.
     */
    private Context context;
    /**
     * May stay null; every callback site checks it, so results are silently ignored without a
     * listener.
     */
    private OnLoginOrPinListener listener;
    /**
     * Per-instance cache filled from SharedPrefs on first use. Because it is only assigned when
     * the stored object loads, a missing entry is re-read on every call.
     */
    private ParentalControlResp parentalControlResp;

    public VerifyLoginOrPinUtils(Context context) {
        this.context = context;
    }

    /**
     * Reads the cached profile, treating a read failure as no profile, and delegates to
     * showSubscriptionDialog. With no cached profile that method shows the guest variant;
     * needRemoveDownload only picks its wording.
     */
    public static void showProfileDialog(Context context, FragmentManager fm,
                                         MessageIconDialogFragment.ButtonListener buttonListener, String from, boolean needRemoveDownload) {
        ProfileResp profile = null;
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSubscriptionDialog(context, profile, fm, buttonListener, from, needRemoveDownload);
    }

    /**
     * Shows the year-limit dialog under the "year_limit" tag, so callers can find it in the same
     * FragmentManager.
     */
    public static void showYearLimitDialog(FragmentManager fm, YearLimitDialogFragment.OkayListener listener) {
        YearLimitDialogFragment dialog = YearLimitDialogFragment.newInstance();
        dialog.setOnClickListener(listener);
        dialog.show(fm, "year_limit");
    }

    /**
     * Shows a dialog only for guest access with a forced, unset parental control. The fragment
     * must be a BaseFragment, because the secondary button casts it to call onClickBackButton.
     */
    public static void showCreatePinDialogForFragment(Fragment fragment, FragmentManager fm, final ProfileResp resp, final String from) {
        if (GeogModel.isGuestAccess() && isParentalControlForced(resp)) {
            String title = fragment.getString(R.string.set_up_your_pcp_now);
            String confirmBtn = fragment.getString(R.string.set_parental_control_pin);
            String cancelBtn = fragment.getString(R.string.browse_hbo_go);
            String extraBtn = null;
            showMessageDialog(title, confirmBtn, cancelBtn, extraBtn, false, fm, new MessageIconDialogFragment.ButtonListener() {
                @Override
                public void onConfirmAction(String where) {
                    String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                    String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                    // When the feature is enabled, confirm opens the login/register screen to
                    // create a PIN; when disabled, it opens billing instead. The result arrives
                    // with request code 12201 in the fragment's onActivityResult.
                    Intent intent = !GeogModel.isFeatureDisabled() ? new Intent(fragment.getContext(), HKLoginAndRegisterActivity.class)
                            : new Intent(fragment.getContext(), BillingActivity.class);
                    intent.putExtra("account_operate_type", "type_create_pin");
                    intent.putExtra("session_token", sessionToken);
                    intent.putExtra("HBO_Asia", channelPartnerID);
                    intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
                    fragment.startActivityForResult(intent, 12201);
                }

                // Browsing instead of setting a PIN reuses the fragment's back handling, passing
                // the same label for both arguments.
                @Override
                public void onSecondaryAction(String where, String token) {
                    ((BaseFragment) fragment).onClickBackButton("Parental Control Set Pin", "Parental Control Set Pin");
                }

                @Override
                public void onSignInClick() {
                }
            }, from);
        }
    }

    /**
     * Same gate and confirm flow as the fragment variant, but started from the activity. It adds
     * no WHERE_TO_LOGIN extra, and the secondary button does nothing.
     */
    public static void showCreatePinDialogForActivity(BaseActivity act, FragmentManager fm, final ProfileResp resp, final String from) {
        if (GeogModel.isGuestAccess() && isParentalControlForced(resp)) {
            String title = act.getString(R.string.set_up_your_pcp_now);
            String confirmBtn = act.getString(R.string.set_parental_control_pin);
            String cancelBtn = act.getString(R.string.browse_hbo_go);
            String extraBtn = null;
            showMessageDialog(title, confirmBtn, cancelBtn, extraBtn, false, fm, new MessageIconDialogFragment.ButtonListener() {
                @Override
                public void onConfirmAction(String where) {
                    String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                    String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                    Intent intent = !GeogModel.isFeatureDisabled() ? new Intent(act, HKLoginAndRegisterActivity.class)
                            : new Intent(act, BillingActivity.class);
                    intent.putExtra("account_operate_type", "type_create_pin");
                    intent.putExtra("session_token", sessionToken);
                    intent.putExtra("HBO_Asia", channelPartnerID);
                    act.startActivityForResult(intent, 12201);
                }

                @Override
                public void onSecondaryAction(String where, String extra) {

                }

                @Override
                public void onSignInClick() {
                }
            }, from);
        }
    }

    /**
     * An empty or missing session token means not logged in, so parental control is checked only
     * for logged-in users.
     */
    public void verifyLoginOrPin(String needPinLevel) {
        String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            if (listener != null) {
                listener.onJumpToLoginSelect();
            }
        } else {
            verifyParentalControl(needPinLevel);
        }
    }

    /**
     * Runs the source on the io scheduler and delivers on the main thread, so listener callbacks
     * can touch the UI. Only onSuccess is overridden here; errors follow DefaultObserver's
     * handling.
     */
    public void verifyParentalControl(final String needPinLevel) {
        Observable<ParentalControlResp> observable = getParentalControlObservable();
        if (observable != null) {
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ParentalControlResp>() {

                        @Override
                        public void onSuccess(ParentalControlResp resp) {
                            handleParentalControlResponse(resp, needPinLevel);
                        }
                    });
        }
    }

    /**
     * zip pairs the first item of each source. Both sources emit a single value, so this emits one
     * profile, and only when both have emitted.
     */
    public Observable<ProfileResp> getProfileAndParentalControl() {
        return Observable.zip(getProfileObservable(), getParentalControlObservable(), (profileResp1, parentalControlResp1) -> combineProfileAndParentalControl(profileResp1, parentalControlResp1));
    }

    /**
     * Falls back to an empty ParentalControlResp when nothing is stored or the read throws, so
     * subscribers always get one item.
     */
    private Observable<ParentalControlResp> loadParentalControlResp() {
        try {
            parentalControlResp = (ParentalControlResp) SharedPrefs.getObject(context, "parental_control");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parentalControlResp != null) {
            return Observable.just(parentalControlResp);
        } else {
            return Observable.just(new ParentalControlResp());
        }
    }

    /**
     * A blank ProfileResp stands in when nothing is cached, keeping downstream zip and observers
     * from receiving an empty stream.
     */
    private Observable<ProfileResp> getCachedProfileOrDefault() {
        ProfileResp resp = getCachedProfile();
        if (resp != null) {
            return Observable.just(resp);
        } else {
            return Observable.just(new ProfileResp());
        }
    }

    /**
     * Logged out yields a blank response rather than the cached one, so an earlier session's
     * settings are never served.
     */
    private Observable<ParentalControlResp> getParentalControlObservable() {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            return Observable.just(new ParentalControlResp());
        } else {
            // Once the field is set, the in-memory copy wins over SharedPrefs; later writes to the
            // stored object are not picked up by this instance.
            if (parentalControlResp == null) {
                return loadParentalControlResp();
            } else {
                return Observable.just(parentalControlResp);
            }
        }
    }

    /**
     * Needs both a session token and a channel partner ID to query the network; if either is
     * missing, it returns a blank profile and the cache is not consulted.
     */
    private Observable<ProfileResp> getProfileObservable() {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
        if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(channelPartnerId)) {
            return Observable.just(new ProfileResp());
        }
        // With no network, or when content is not allowed for the current territory, it skips the
        // request and uses the cached profile or a blank one.
        if (!NetworkUtils.isNetworkConnected(context) || !GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory())) {
            return getCachedProfileOrDefault();
        }
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setSessionToken(sessionToken);
        // A successful fetch is stored under "profile", so getCachedProfile and the dialog helpers
        // see it. Any error is replaced by the cached or blank profile, so this observable does
        // not end in error.
        return new LoginGoAndGuestModel().getProfileWithOptions(request, false)
                .doOnNext(new Consumer<ProfileResp>() {
                    @Override
                    public void accept(ProfileResp profileResp) throws Exception {
                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ProfileResp>>() {
                    @Override
                    public ObservableSource<? extends ProfileResp> apply(Throwable throwable) throws Exception {
                        return getCachedProfileOrDefault();
                    }
                });
    }

    // Only the profile is passed on; the parental control result is dropped.
    private static ProfileResp combineProfileAndParentalControl(ProfileResp profileResp,
                                                                ParentalControlResp parentalControlResp) throws Exception {
        return profileResp;
    }

    /**
     * Returns null when nothing is stored or deserialization throws; callers must handle null.
     */
    public static ProfileResp getCachedProfile() {
        ProfileResp profile = null;
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * Needs a status above 3 and account status "Dunning Grace", ignoring case. For example,
     * status 4 with "dunning grace" is true; status 3 is false whatever the text.
     */
    public static boolean isDunningGrace(ProfileResp resp) {
        return resp != null
                && resp.getAccountDataBean() != null
                && resp.getSubscriptionStatus() > 3
                && "Dunning Grace".equalsIgnoreCase(resp.getAccountDataBean().getAccountStatus());
    }

    /**
     * Null profile or account data gives false, not an exception.
     */
    public static boolean isOnHold(ProfileResp resp) {
        return resp != null
                && resp.getAccountDataBean() != null
                && "Hold".equalsIgnoreCase(resp.getAccountDataBean().getAccountStatus());
    }

    /**
     * True for "Hold" in any case, or for the dunning-grace rule above, which also requires
     * subscription status above 3.
     */
    public static boolean isHoldOrGrace(ProfileResp resp) {
        return resp != null
                && resp.getAccountDataBean() != null
                && ("Hold".equalsIgnoreCase(resp.getAccountDataBean().getAccountStatus())
                || isDunningGrace(resp));
    }

    /**
     * Returns whatever TimeUtil.isRestrictedProfile reports for this profile; the argument must be
     * non-null.
     */
    public static boolean isAccountUsable(@NonNull ProfileResp profileResp) {
        return TimeUtil.isRestrictedProfile(profileResp);
    }

    /**
     * Plain substring test: "v21" and "2021" give true, "2.1" gives false, and null or empty gives
     * false.
     */
    public static boolean containsVersion21(String version) {
        return TextUtils.isEmpty(version) ? false : version.contains("21");
    }

    /**
     * Reports true whenever there is no session token or no region, before any comparison.
     * Otherwise it is true only when the region's rating index is strictly below the version's.
     */
    public static boolean isAppVersionOutdated(String version) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) return true;
        String region = GeogModel.getInstance().region;
        if (TextUtils.isEmpty(region)) return true;
        return StringUtils.getRatingIndex(region) < StringUtils.getRatingIndex(version);
    }

    /**
     * True only when the profile forces parental control, carries a contact message, and that
     * message's parental-control value is exactly "false" (case-sensitive).
     */
    public static boolean isParentalControlForced(@NonNull final ProfileResp profileResp) {
        return profileResp.getContactMessage() != null
                && profileResp.isForceParentalControl()
                && profileResp.getContactMessage().getParentalControl().equals("false");
    }

    /**
     * The subscription status of the account data is compared as the exact string "false"; missing
     * account data gives false.
     */
    public static boolean isSubscriptionInactive(@NonNull final ProfileResp profileResp) {
        return profileResp.getAccountDataBean() != null
                && profileResp.getAccountDataBean().getSubscriptionStatus().equals("false");
    }

    /**
     * Works from the cached profile only; any read failure counts as not paying by credit card.
     * The "Credit Card" match is case-sensitive.
     */
    public static boolean isCreditCardPayment() {
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            if (profile != null
                    && profile.getAccountDataBean() != null
                    && "Credit Card".equals(profile.getAccountDataBean().getPaymentMethod())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides the outcome of verifyParentalControl by calling one listener method, or shows a
     * toast on a failed response.
     */
    private void handleParentalControlResponse(ParentalControlResp resp, String needPinLevel) {
        // A response code of "1" marks a successful lookup; anything else, including a null code,
        // goes to the toast branch.
        if (resp != null && resp.getResponseCode() != null && resp.getResponseCode().equals("1")) {
            String parentalControl = resp.getParentalControl();
            if (!TextUtils.isEmpty(parentalControl) && parentalControl.equalsIgnoreCase("true")) {
                String currentRate = resp.getParentalControlLevel();
                // Passes only when the account's level ranks strictly higher than the required
                // one. For example, indices 3 against 2 succeed, while 2 against 2 asks for the
                // PIN.
                if (StringUtils.getRatingIndex(currentRate) > StringUtils.getRatingIndex(needPinLevel)) {
                    if (listener != null) {
                        listener.onLoginOrPinSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onJumpToVerifyParentalPIN();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onLoginOrPinSuccess();
                }
            }
        } else {
            // The server message is shown as is; the listener is not called, so the caller gets no
            // callback on this path.
            ToastUtil.showToastMessage(resp.getMessage());
        }
    }

    /**
     * Exactly one of these is called per verification that reaches a decision.
     */
    public interface OnLoginOrPinListener {
        void onJumpToLoginSelect();

        void onJumpToVerifyParentalPIN();

        void onLoginOrPinSuccess();
    }

    /**
     * The cached profile may be null here and is passed to the dialog unchanged.
     */
    public static void showAccountStatusDialog(Context context, FragmentManager fm, AccountStatusHoldOrGraceDialogFragment.ButtonListener listener) {
        ProfileResp profile = getCachedProfile();
        AccountStatusHoldOrGraceDialogFragment.newInstance(profile, listener).show(fm, "AccountStatusHoldOrGraceDialogFragment");
    }

    /**
     * An empty channel partner preference gives false. A partner ID with the first prefix checked
     * counts as a coupon user outright; otherwise only a payment method of exactly "Coupon" does.
     * profileResp must be non-null once a partner ID is stored.
     */
    public static boolean isCouponUser(ProfileResp profileResp) {
        String channelPartner = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        if (TextUtils.isEmpty(channelPartner)) return false;
        if (channelPartner.startsWith("HBO_D2C")) return true;
        if (!channelPartner.startsWith("HBO_")) {
            profileResp.getSubscriptionStatus();
        }
        profileResp.getSubscriptionStatus();
        if (profileResp.getAccountDataBean() != null && "Coupon".equals(profileResp.getAccountDataBean().getPaymentMethod())) {
            return true;
        }
        return false;
    }

    /**
     * Picks title and button texts from the subscription status and payment type, then shows them
     * through showMessageDialog. Unknown statuses show nothing.
     */
    public static void showSubscriptionDialog(Context context, ProfileResp profileResp, FragmentManager fm, MessageIconDialogFragment.ButtonListener listener, String from, boolean needRemoveDownload) {
        // A null profile is treated as status 0 here, but it returns early below, before the
        // switch.
        int status = profileResp == null ? 0 : profileResp.getSubscriptionStatus();

        // A null profile produces the only cancelable dialog in this method. It offers
        // registration when needRemoveDownload is true, and a subscribe button otherwise.
        if (profileResp == null) {
            String title;
            String confirmBtn;
            String cancelBtn;
            String extraBtn;
            if (needRemoveDownload) {
                String tmpTitle = context.getString(R.string.create_free_account);
                String tmpConfirm = context.getString(R.string.register_for_free);
                title = tmpTitle;
                confirmBtn = tmpConfirm;
            } else {
                String tmpTitle1 = context.getString(R.string.available_for_subscribers);
                String tmpConfirm1 = context.getString(R.string.subscribe);
                title = tmpTitle1;
                confirmBtn = tmpConfirm1;
            }
            cancelBtn = context.getString(R.string.browse_hbo_go).toUpperCase();
            extraBtn = "";
            showMessageDialog(title, confirmBtn, cancelBtn, extraBtn, true, fm, listener, from);
            return;
        }

        String title;
        String confirmBtn;
        String cancelBtn;
        String extraBtn;
        switch (status) {
            // Status 0 shows the abandoner tip with no confirm button, leaving only the
            // upper-cased browse button.
            case 0:
                String str_noSub = context.getString(R.string.one_step_access_hbo);
                String str_noSub_confirm = context.getString(R.string.no_subscription_confirm);
                String str_noSub_cancel = context.getString(R.string.browse_hbo_go);
                String str_hk_abandoner = context.getString(R.string.hk_abandoner_tip);
                title = str_hk_abandoner;
                confirmBtn = null;
                cancelBtn = str_noSub_cancel.toUpperCase();
                extraBtn = "";
                break;
            // Any status other than 0–3 is logged and no dialog is shown, so downloads are not
            // removed either.
            default:
                LogUtils.debugWithTag("VerifyLoginOrPinUtils", "showSubscriptionDialog error , wrong subscriptionStatus");
                return;
            // The credit-card texts chosen below are overwritten: status 2 always ends with the
            // abandoner tip, no confirm button and the browse cancel button.
            case 2:
                String str_not_subscribed = context.getString(R.string.your_free_trial_has_ended);
                String str_renew_instant = context.getString(R.string.renew_now_and_get_instant);

                String str_contain_sign_out = context.getString(R.string.expired_subscription_confirm);
                String str_browse_stay_sign_in = context.getString(R.string.browse_hbo_go);
                title = str_not_subscribed + "\n\n" + str_renew_instant;
                confirmBtn = str_contain_sign_out;
                cancelBtn = str_browse_stay_sign_in.toUpperCase();
                if (profileResp.isCreditCardUser()) {
                    if (GeogModel.isCreditCardCountry()) {
                        confirmBtn = context.getString(R.string.your_subscription_has_expired)
                                + "\n\n" + context.getString(R.string.renew_through_google_play_to_get_instant);
                    } else {
                        confirmBtn = context.getString(R.string.your_free_trial_has_ended)
                                + "\n\n"
                                + context.getString(R.string.renew_through_google_play_to_get_instant);
                    }
                }
                title = context.getString(R.string.hk_abandoner_tip);
                confirmBtn = null;
                extraBtn = "";
                break;
            // Statuses 1 and 3 start from the expired text with a renew button. Credit-card users
            // get the renewal title, voucher users get the abandoner tip without a confirm button,
            // and operator users get a single close button with no cancel.
            case 1:
            case 3:
                title = context.getString(R.string.your_subscription_has_expired) + "\n\n" + context.getString(R.string.renew_now_and_get_instant);
                confirmBtn = context.getString(R.string.expired_subscription_confirm);
                cancelBtn = context.getString(R.string.browse_hbo_go).toUpperCase();
                extraBtn = "";
                if (profileResp.isCreditCardUser()) {
                    if (GeogModel.isCreditCardCountry()) {
                        title = context.getString(R.string.your_subscription_has_expired)
                                + "\n\n" + context.getString(R.string.renew_through_google_play_to_get_instant);
                    } else {
                        title = context.getString(R.string.your_subscription_has_expired)
                                + "\n\n"
                                + context.getString(R.string.renew_through_google_play_to_get_instant);
                    }
                } else if (profileResp.isVoucherUser()) {
                    // Only the abandoner tip is used for voucher users; the other strings fetched
                    // here do not reach the dialog.
                    String v_expire2 = context.getString(R.string.your_subscription_has_expired);
                    String v_user_tip2 = context.getString(R.string.renew_through_google_play_to_get_instant);
                    String str_hk_abandoner3 = context.getString(R.string.hk_abandoner_tip);
                    title = str_hk_abandoner3;
                    confirmBtn = null;
                } else if (profileResp.isOperatorUser()) {
                    // The title uses the shorter contact-operator string, not the
                    // link-subscription text fetched here.
                    String expired_notset_tip2 = context.getString(R.string.subscription_has_expired_or_not_verified);
                    String ope_user_tip2 = context.getString(R.string.contact_operator_to_renew_or_link_subscription);
                    String str_link_subscription2 = context.getString(R.string.link_subscription);
                    title = context.getString(R.string.subscription_has_expired_or_not_verified)
                            + "\n\n" + context.getString(R.string.contact_operator_to_renew);
                    confirmBtn = context.getString(R.string.closed);
                    cancelBtn = null;
                }
                break;
        }
        showMessageDialog(title, confirmBtn, cancelBtn, extraBtn, false, fm, listener, from);
    }

    /**
     * Shows the dialog under a fixed tag and then clears every download, so each caller, including
     * the PIN and subscription paths, removes downloads whenever a dialog appears.
     */
    public static void showMessageDialog(String title, String confirmBtn, String cancelBtn, String extraBtn, boolean canCancel, FragmentManager fm, MessageIconDialogFragment.ButtonListener listener, String from) {
        MessageIconDialogFragment.newInstanceWithSwitch(title, confirmBtn, cancelBtn, extraBtn, canCancel, listener, from).show(fm, "MessageIconDialogFragment");
        MyApplication.getDownloadInitiator().getDownloadAgency().removeAllDownloads();
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnLoginOrPinListener(OnLoginOrPinListener listener) {
        this.listener = listener;
    }
}
