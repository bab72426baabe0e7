/*
 * Switches the current Braze user to the profile's account id. It then copies contact,
 * subscription, territory, parental-control and device details onto that user as attributes.
 * Parental-control data and account info come from cached preferences; when either is missing, its
 * attributes get fallback values instead.
 */
package analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.enums.Month;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;

import app.api.GeogModel;

import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.TimeUtil;

public class BrazeUserSync {
    public static final String logTag = "d";

    public static void syncProfile(ProfileResp profileResp) {
        // A null profile is ignored. The contact and account beans are read without null checks,
        // so the profile must carry both.
        if (profileResp == null) return;
        LogUtils.debugWithTag(logTag, profileResp.toString());
        ProfileResp.ContactMessageBean contactMessageBean = profileResp.getContactMessage();
        ProfileResp.AccountDataBean accountDataBean = profileResp.getAccountDataBean();
        // changeUser runs before getCurrentUser, so the attributes below land on this account and
        // not on the previous user.
        Braze.getInstance(MyApplication.getAppContext()).changeUser(profileResp.getSpAccountID());
        BrazeUser user = Braze.getInstance(MyApplication.getAppContext()).getCurrentUser();
        ParentalControlResp parentalControlResp = null;

        // Any failure reading the cache leaves the value null. The attributes that use it then
        // fall back to false, " " or 0.
        try {
            parentalControlResp = (ParentalControlResp) SharedPrefs.getObject(MyApplication.getAppContext(), "parental_control");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AccountInfoBean accountInfoBean = null;

        try {
            accountInfoBean = (AccountInfoBean) SharedPrefs.getObject(MyApplication.getAppContext(), "AccountInfoBean");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (user != null) {
            BrazeUserAttributes.setStringAttribute(user, "email", contactMessageBean.getEmail());
            BrazeUserAttributes.setStringAttribute(user, "firstName", contactMessageBean.getFirstName());
            BrazeUserAttributes.setStringAttribute(user, "lastName", contactMessageBean.getLastName());
            if (contactMessageBean.getDateOfBirth() != null) {
                // The date of birth is a millisecond string formatted as yyyyMMdd, then split by
                // position. For example, "19900315" gives year 1990, index 2 for March (the month
                // is reduced by one before Month.getMonth) and day 15. A non-numeric string throws
                // and is not caught here.
                String dateOfBirth = TimeUtil.formatMillisYmd(Long.parseLong(contactMessageBean.getDateOfBirth()));
                if (!TextUtils.isEmpty(dateOfBirth)) {
                    int year = Integer.parseInt(dateOfBirth.substring(0, 4));
                    Month month = Month.getMonth(Integer.parseInt(dateOfBirth.substring(4, 6)) - 1);
                    int day = Integer.parseInt(dateOfBirth.substring(6, 8));
                    BrazeUserAttributes.setDateOfBirth(user, year, month, day);
                }
            }

            BrazeUserAttributes.setStringAttribute(user, "country", GeogModel.getInstance().getDefaultCountryCode());

            BrazeUserAttributes.setAttribute(user, "user_territory", GeogModel.getInstance().getTerritory());

            // Any value other than "true" (ignoring case) is recorded as false. Only a literal
            // "false" clears the date attributes; null or other text goes to the else branch.
            BrazeUserAttributes.setAttribute(user, "subscription_status",
                    Boolean.parseBoolean(accountDataBean.getSubscriptionStatus()));
            if ("false".equalsIgnoreCase(accountDataBean.getSubscriptionStatus())) {
                user.unsetCustomUserAttribute("subscription_expiry_date_time");
                user.unsetCustomUserAttribute("subscription_next_billing_date");
            } else {
                // -1 in either date field is stored as an empty string. Other values are formatted
                // as ISO timestamps with milliseconds.
                BrazeUserAttributes.setAttribute(user, "subscription_expiry_date_time",
                        accountDataBean.getSubscriptionExpDateTime() == -1 ? "" :
                                TimeUtil.formatMillisIsoWithMillis(accountDataBean.getSubscriptionExpDateTime()));
                BrazeUserAttributes.setAttribute(user, "subscription_next_billing_date",
                        accountDataBean.getValidityTill() == -1 ? "" :
                                TimeUtil.formatMillisIsoWithMillis(accountDataBean.getValidityTill()));
            }

            // Without a promotion, the free-trial flag is false.
            BrazeUserAttributes.setAttribute(user, "is_in_free_trial",
                    accountDataBean.getPromotion() != null && accountDataBean.getPromotion().isIsFreeTrail());
            // An empty payment method is stored as a single space.
            BrazeUserAttributes.setAttribute(user, "payment_method",
                    TextUtils.isEmpty(accountDataBean.getPaymentMethod()) ? " " : accountDataBean.getPaymentMethod());
            BrazeUserAttributes.setAttribute(user, "channel_partner_id", profileResp.getChannelPartnerID());
            BrazeUserAttributes.setAttribute(user, "operator_name",
                    !TextUtils.isEmpty(profileResp.getOperatorName()) ? profileResp.getOperatorName() : "");
            BrazeUserAttributes.setAttribute(user, "cp_customer_id", profileResp.getCpCustomerID());
            BrazeUserAttributes.setAttribute(user, "ev_alert_notification_email",
                    Boolean.parseBoolean(contactMessageBean.getAlertNotificationEmail()));
            BrazeUserAttributes.setAttribute(user, "ev_alert_notification_push",
                    Boolean.parseBoolean(contactMessageBean.getAlertNotificationPush()));

            if (profileResp.getAccountRegistrationDate() != null) {
                BrazeUserAttributes.setAttribute(user, "account_registration_date_time",
                        TimeUtil.formatMillisIsoWithMillis(Long.parseLong(profileResp.getAccountRegistrationDate())));
            }

            // Parental control counts as on only when the cache holds a response whose value is
            // "true". The level is sent only in that case, otherwise " ".
            BrazeUserAttributes.setAttribute(user, "parental_control", parentalControlResp != null
                    && "true".equalsIgnoreCase(parentalControlResp.getParentalControl()));
            BrazeUserAttributes.setAttribute(user, "parental_control_level", parentalControlResp != null
                    && "true".equalsIgnoreCase(parentalControlResp.getParentalControl()) ?
                    parentalControlResp.getParentalControlLevel() : " ");
            BrazeUserAttributes.setAttribute(user, "number_of_devices_registered",
                    accountInfoBean != null ? accountInfoBean.getNumDeviceRegistered() : 0);
            BrazeUserAttributes.setAttribute(user, "download_count",
                    accountInfoBean != null ? accountInfoBean.getDownloadCount() : 0);
        }
    }

    public static void onPushTokenRegistered() {
    }

    public static void logEvent(String s, Bundle bundle) {
    }
}
