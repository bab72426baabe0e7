/*
 * Builds the ordered rows of the "more" settings screen and performs logout. logout2 waits for the
 * session token from GeogModel, then stamps it and the stored channel ID onto the caller's request
 * before calling the logout API. buildMoreSettings returns MoreSettingsBean rows grouped by header
 * rows that take an icon and a title, followed by title-only item rows and a kind-3 row after each
 * group. Which groups and items appear depends on login state, the profile, the language list, the
 * channel ID and TV availability.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.MoreSettingsBean;
import com.lorvorio.hbo.bean.request.LogoutRequest;
import com.lorvorio.hbo.bean.response.LogoutResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.DeviceUtils2;
import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;
import network.ApiClient;

public class MoreSettingsRepo {

    public MoreSettingsRepo() {
    }

    public Observable<LogoutResp> logout2(LogoutRequest req) {
        return GeogModel.getInstance().getSessionToken().flatMap(new Function<String, ObservableSource<LogoutResp>>() {
            @Override
            public ObservableSource<LogoutResp> apply(String sessionToken) throws Exception {
                return logoutWithToken(req, sessionToken);
            }
        });
    }

    /**
     * Mutates the caller's request: the session token and channel ID overwrite any values it
     * already held.
     */
    private static ObservableSource logoutWithToken(LogoutRequest req, String sessionToken) throws Exception {
        String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        req.setSessionToken(sessionToken);
        req.setChannelPartnerID(channelPartnerID);
        return ApiClient.getApi().logout(req);
    }

    public List<MoreSettingsBean> buildMoreSettings(boolean isLogin, ProfileResp profileResp, SelectLanguageRsp languageRsp) {
        List<MoreSettingsBean> list = new ArrayList<>();
        // A null language response or result leaves hasMultiLanguages false. The language row
        // needs more than one language, so two languages show it and one does not.
        SelectLanguageRsp.ResultsBean languageResult = languageRsp != null ? languageRsp.getDefaultResult() : null;
        boolean hasMultiLanguages = (languageResult != null && languageResult.getLanguages() != null && languageResult.getLanguages().size() > 1);

        // This branch dereferences profileResp without a null check, so callers must pass a
        // non-null profile whenever isLogin is true.
        if (isLogin) {
            String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

            list.add(new MoreSettingsBean(0));
            list.add(new MoreSettingsBean(1, R.mipmap.icon_others, R.string.my_list));
            list.add(new MoreSettingsBean(3));

            list.add(new MoreSettingsBean(1, R.mipmap.icon_profile, R.string.profile));
            list.add(new MoreSettingsBean(2, R.string.edit_profile));
            // The change-password row appears only when the stored channel ID is not in
            // Constants.brands and the contact message has a non-empty user name.
            if (Arrays.asList(Constants.brands).indexOf(channelPartnerID) == -1
                    && profileResp.getContactMessage() != null
                    && !TextUtils.isEmpty(profileResp.getContactMessage().getUserName())) {
                    list.add(new MoreSettingsBean(2, R.string.change_password));
                }
            if (VerifyLoginOrPinUtils.isCouponUser(profileResp)) {
                list.add(new MoreSettingsBean(2, R.string.billing_information));
            }
            list.add(new MoreSettingsBean(3));

            // A subscription status of 0 skips the parental-control group. With forced parental
            // control, the group appears only when the contact message's parental-control value is
            // the string "true", and it then offers update limit and change PIN. Otherwise the
            // group always appears with manage, and adds change PIN when that value is "true".
            if (profileResp.getSubscriptionStatus() != 0) {
                if (profileResp.isForceParentalControl()) {
                    if ("true".equals(profileResp.getContactMessage().getParentalControl())) {
                        list.add(new MoreSettingsBean(1, R.mipmap.icon_parental_control, R.string.parental_control));
                        list.add(new MoreSettingsBean(2, R.string.update_limit));
                        list.add(new MoreSettingsBean(2, R.string.change_pin));
                        list.add(new MoreSettingsBean(3));
                    }
                } else {
                    list.add(new MoreSettingsBean(1, R.mipmap.icon_parental_control, R.string.parental_control));
                    list.add(new MoreSettingsBean(2, R.string.manage));
                    if ("true".equals(profileResp.getContactMessage().getParentalControl())) {
                        list.add(new MoreSettingsBean(2, R.string.change_pin));
                    }
                    list.add(new MoreSettingsBean(3));
                }
            }

            list.add(new MoreSettingsBean(1, R.mipmap.icon_settings, R.string.settings));
            list.add(new MoreSettingsBean(2, R.string.device_management));
            list.add(new MoreSettingsBean(2, R.string.playback_options));
            // TV availability is read once at build time, so the list must be rebuilt to reflect a
            // change.
            if (GeogModel.getInstance().isTvAvailable()) {
                list.add(new MoreSettingsBean(2, R.string.scan_qr));
            }
            list.add(new MoreSettingsBean(2, R.string.downloads));
            if (hasMultiLanguages) {
                list.add(new MoreSettingsBean(2, R.string.language_setting));
            }
            list.add(new MoreSettingsBean(2, R.string.system_information));
            list.add(new MoreSettingsBean(2, R.string.help));
            list.add(new MoreSettingsBean(2, R.string.contact_us));
            list.add(new MoreSettingsBean(3));
        } else {
            // Logged-out users get only settings and others; the leading kind-0 row is omitted on
            // tablets.
            if (!DeviceUtils2.isTablet()) {
                list.add(new MoreSettingsBean(0));
            }

            list.add(new MoreSettingsBean(1, R.mipmap.icon_settings, R.string.settings));
            list.add(new MoreSettingsBean(2, R.string.playback_options));
            if (hasMultiLanguages) {
                list.add(new MoreSettingsBean(2, R.string.language_setting));
            }
            list.add(new MoreSettingsBean(2, R.string.system_information));
            list.add(new MoreSettingsBean(2, R.string.help));
            list.add(new MoreSettingsBean(2, R.string.contact_us));
            list.add(new MoreSettingsBean(3));
        }

        // The others group and the closing kind-5 row are added in both states; the logout row is
        // added only when logged in.
        list.add(new MoreSettingsBean(1, R.mipmap.icon_others2, R.string.others));
        list.add(new MoreSettingsBean(2, R.string.privacy_policy));
        list.add(new MoreSettingsBean(2, R.string.terms_of_use));
        list.add(new MoreSettingsBean(2, R.string.legal_notices));

        if (isLogin) {
            list.add(new MoreSettingsBean(4, R.string.action_logout));
        }
        list.add(new MoreSettingsBean(5));
        return list;
    }
}
