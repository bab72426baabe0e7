/*
 * Holds a user profile response and turns its raw account fields into answers the app can act on.
 * Plain getters and setters carry the received values, while getSubscriptionStatus combines the
 * nested AccountDataBean's subscriptionStatus, status, validityTill and promotion with a channel
 * value read from SharedPrefs to pick one of the eight int codes declared at the top.
 * isCancelPeriod builds on that code, and the four payment checks compare the account's payment
 * method against fixed labels. getCountryLong maps the stored two-letter country to a three-letter
 * form. ContactMessageBean and AccountDataBean are nested value holders that a ProfileResp reaches
 * through its contactMessage and accountData fields.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import com.lorvorio.hbo.common.MyApplication;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util.SharedPrefs;

/**
 * Serializable so the profile and its nested beans can go through Java serialization together;
 * every referenced field type, SubscriptionHistoryBean included, has to be Serializable for that
 * to succeed.
 */
public class ProfileResp implements Serializable {
    /**
     * 非 HBO_D2C 渠道用户
     */
    public static final int NOT_IAP = 1;
    /**
     * 未订阅
     */
    public static final int NOT_SUBSCRIPTION = 0;

    /**
     * 免费期过，取消未到期
     */
    public static final int CANCEL_AFTER_FREE = 2;

    /**
     * 正常期过，取消未到期
     */
    public static final int CANCEL_AFTER_NORMAL = 3;

    /**
     * 免费期
     */
    public static final int FREE_TRIAL_PERIOD = 4;

    /**
     * 正常期
     */
    public static final int NORMAL_PERIOD = 5;

    /**
     * 免费期过，取消期未到期
     */
    public static final int CANCEL_WITHIN_FREE = 6;

    /**
     * 正常期过，取消期未到期
     */
    public static final int CANCEL_WITHIN_NORMAL = 7;

    /**
     * Nested contact details; the getter hands it back as stored, so callers must handle null when
     * the response had none.
     */
    private ContactMessageBean contactMessage;
    /**
     * Source for every subscription and payment check: when null, getSubscriptionStatus returns
     * NOT_SUBSCRIPTION and each payment check returns false.
     */
    private AccountDataBean accountData;
    private String message;
    private String responseCode;
    /**
     * Kept as a String rather than a boolean, so it is returned exactly as received and callers
     * compare text.
     */
    private String isProfileComplete;
    private String spAccountID;
    private String cpCustomerID;
    private Object concurrentPlayLimit;//For boolean true,false and for Limits a number
    private String verificationStatus;
    private String isMobileVerified;
    private String country;
    private String operatorID;
    private String operatorName;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean forceParentalControl;
    /**
     * Stored from the response but not consulted by getSubscriptionStatus, which reads its channel
     * value from SharedPrefs instead.
     */
    private String channelPartnerID;
    private String accountRegistrationDate;
    private SubscriptionHistoryBean subscriptionHistory;


    public AccountDataBean getAccountDataBean() {
        return accountData;
    }

    public String getAccountRegistrationDate() {
        return accountRegistrationDate;
    }

    public String getChannelPartnerID() {
        return channelPartnerID;
    }

    /**
     * Callers must test the runtime type, such as instanceof Boolean versus Number, before casting
     * the returned value.
     */
    public Object getConcurrentPlayLimit() {
        return concurrentPlayLimit;
    }

    public ContactMessageBean getContactMessage() {
        return contactMessage;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Maps the stored code by exact, case-sensitive match: "MY" gives "MYS", null gives "", and
     * any unlisted code, including "my" or "US", falls through to "SGP".
     */
    public String getCountryLong() {
        String country = getCountry();
        if(country == null)
            return "";
        else{
            switch (country) {
                case "SG":
                    return "SGP";
                case "MY":
                    return "MYS";
                case "ID":
                    return "IDN";
                case "TH":
                    return "THA";
                case "PH":
                    return "PHL";
                case "TW":
                    return "TWN";
                case "HK":
                    return "HKG";
            }
        }

        return "SGP";
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    public String getIsProfileComplete() {
        return isProfileComplete;
    }

    public String getMessage() {
        return message;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public SubscriptionHistoryBean getSubscriptionHistory() {
        return subscriptionHistory;
    }

    /**
     * Derives one of the int codes above from accountData. When subscriptionStatus is exactly
     * "false", the result depends on the stored channel and on status; any other value, including
     * "true", takes the else branch that looks at validityTill, status and promotion.
     * subscriptionStatus must be non-null here, since equals is called on it directly.
     */
    @SubscriptionStatus
    public int getSubscriptionStatus() {
        AccountDataBean accountDataBean = getAccountDataBean();
        if (accountDataBean == null){
            return NOT_SUBSCRIPTION;
        }

        /**
         * 只有保存的渠道为空或以 HBO_D2C 开头的用户才按账户状态判断，其余返回 NOT_IAP
         */
        if (accountDataBean.subscriptionStatus.equals("false")) {
            // The channel comes from SharedPrefs, looked up with "HBO_Asia" and default "", not
            // from this object's channelPartnerID field.
            String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

            // Only a null channel or one starting with "HBO_D2C" is judged by account status; any
            // other channel, for example "ABC_1", returns NOT_IAP (1).
            if ((channelPartnerID == null) || (channelPartnerID.startsWith("HBO_D2C"))) {
                String status = getAccountDataBean().getStatus();
                // The literal is on the left, so a null status just fails the match and yields
                // NOT_SUBSCRIPTION; with "Final Bill", no promotion gives CANCEL_AFTER_NORMAL (3)
                // and a promotion gives CANCEL_AFTER_FREE (2).
                if ("Final Bill".equals(status)) {
                    return getAccountDataBean().getPromotion() == null
                            ? CANCEL_AFTER_NORMAL
                            : CANCEL_AFTER_FREE;
                } else {
                    /**
                     * 未订阅
                     */
                    return NOT_SUBSCRIPTION;
                }
            } else {
                return NOT_IAP;
            }
        } else {
            // Short-circuit order matters: status is dereferenced only when validityTill is above
            // 0, so status must be non-null in that case. Example: validityTill 1, status "Final
            // Bill", promotion null gives CANCEL_WITHIN_NORMAL (7); with a promotion it gives
            // CANCEL_WITHIN_FREE (6).
            if (accountDataBean.getValidityTill() > 0
                    && accountDataBean.getStatus().equals("Final Bill"))
                return getAccountDataBean().getPromotion() == null
                        ? CANCEL_WITHIN_NORMAL
                        : CANCEL_WITHIN_FREE;
            // Reached when validityTill is 0 or below or status is not "Final Bill": no promotion
            // returns FREE_TRIAL_PERIOD (4), a promotion returns NORMAL_PERIOD (5).
            return getAccountDataBean().getPromotion() == null
                    ? FREE_TRIAL_PERIOD
                    : NORMAL_PERIOD;
        }
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    /**
     * getPaymentMethod turns null into "", so the payment checks need only the accountData null
     * test; each compares case-sensitively except isOperatorUser.
     */
    public boolean isAppleStoreUser() {
        return (getAccountDataBean() != null && "App Store".equals(getAccountDataBean().getPaymentMethod()));
    }

    /**
     * Recomputes the status on every call; true only for codes 6 and 7, which arise solely in the
     * non-"false" branch with validityTill above 0 and status "Final Bill".
     */
    public boolean isCancelPeriod() {
        int subscriptionStatus = getSubscriptionStatus();
        return CANCEL_WITHIN_NORMAL == subscriptionStatus || CANCEL_WITHIN_FREE == subscriptionStatus;
    }

    public boolean isCreditCardUser() {
        return getAccountDataBean() != null && "Credit Card".equals(getAccountDataBean().getPaymentMethod());
    }

    public boolean isForceParentalControl() {
        return forceParentalControl;
    }

    /**
     * Matches case-insensitively, so "operator billing" counts too.
     */
    public boolean isOperatorUser() {
        return (getAccountDataBean() != null && "Operator Billing".equalsIgnoreCase(getAccountDataBean().getPaymentMethod()));
    }

    public boolean isVoucherUser() {
        return getAccountDataBean() != null && "Coupon".equals(getAccountDataBean().getPaymentMethod());
    }

    public void setAccountDataBean(AccountDataBean accountDataBean) {
        this.accountData = accountDataBean;
    }

    public void setAccountRegistrationDate(String accountRegistrationDate) {
        this.accountRegistrationDate = accountRegistrationDate;
    }

    public void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public void setConcurrentPlayLimit(Object concurrentPlayLimit) {
        this.concurrentPlayLimit = concurrentPlayLimit;
    }

    public void setContactMessage(ContactMessageBean contactMessage) {
        this.contactMessage = contactMessage;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setForceParentalControl(boolean forceParentalControl) {
        this.forceParentalControl = forceParentalControl;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public void setIsProfileComplete(String isProfileComplete) {
        this.isProfileComplete = isProfileComplete;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }

    public void setSubscriptionHistory(SubscriptionHistoryBean subscriptionHistory) {
        this.subscriptionHistory = subscriptionHistory;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    /**
     * Concatenates every field, relying on the nested beans' own toString for contactMessage,
     * accountData and subscriptionHistory; null fields print as null.
     */
    @Override
    public String toString() {
        return "ProfileResp{" +
                "contactMessage=" + contactMessage +
                ", accountData=" + accountData +
                ", message='" + message + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", isProfileComplete='" + isProfileComplete + '\'' +
                ", spAccountID='" + spAccountID + '\'' +
                ", cpCustomerID='" + cpCustomerID + '\'' +
                ", concurrentPlayLimit=" + concurrentPlayLimit +
                ", verificationStatus='" + verificationStatus + '\'' +
                ", isMobileVerified='" + isMobileVerified + '\'' +
                ", country='" + country + '\'' +
                ", operatorID='" + operatorID + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", forceParentalControl=" + forceParentalControl +
                ", channelPartnerID='" + channelPartnerID + '\'' +
                ", accountRegistrationDate='" + accountRegistrationDate + '\'' +
                ", subscriptionHistory=" + subscriptionHistory +
                '}';
    }

    /**
     * Marker placed on getSubscriptionStatus; with SOURCE retention and no members it is dropped
     * at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscriptionStatus {
    }

    /**
     * Account state read by getSubscriptionStatus and the payment checks; subscriptionStatus and
     * status are free text compared against literals such as "false" and "Final Bill".
     */
    public static class AccountDataBean implements Serializable {
        private String downloadCount;
        private String subscriptionStatus;
        private String status;
        /**
         * Primitive long, so it is 0 when never set; only values above 0 can lead to the
         * CANCEL_WITHIN codes.
         */
        private long validityTill;
        private long subscriptionExpDateTime;
        /**
         * Only its presence matters to getSubscriptionStatus: null versus non-null picks between
         * each pair of codes.
         */
        private PromotionsBean promotion;
        private String paymentMethod;
        private String accountStatus;
        public String getAccountStatus() {
            return accountStatus;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        /**
         * Normalizes null and empty to "", so callers can use equals on the result without a null
         * check.
         */
        public String getPaymentMethod() {
            return TextUtils.isEmpty(paymentMethod) ? "" : paymentMethod;
        }

        public PromotionsBean getPromotion() {
            return promotion;
        }

        public String getStatus() {
            return status;
        }

        public long getSubscriptionExpDateTime() {
            return subscriptionExpDateTime;
        }

        public String getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public long getValidityTill() {
            return validityTill;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setDownloadCount(String downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPromotion(PromotionsBean promotion) {
            this.promotion = promotion;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscriptionExpDateTime(long subscriptionExpDateTime) {
            this.subscriptionExpDateTime = subscriptionExpDateTime;
        }

        public void setSubscriptionStatus(String subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setValidityTill(long validityTill) {
            this.validityTill = validityTill;
        }

        /**
         * Prints the raw paymentMethod field, so a null value shows as null here even though
         * getPaymentMethod returns "".
         */
        @Override
        public String toString() {
            return "AccountDataBean{" +
                    "downloadCount='" + downloadCount + '\'' +
                    ", subscriptionStatus='" + subscriptionStatus + '\'' +
                    ", status='" + status + '\'' +
                    ", validityTill=" + validityTill +
                    ", subscriptionExpDateTime=" + subscriptionExpDateTime +
                    ", promotion=" + promotion +
                    ", paymentMethod='" + paymentMethod + '\'' +
                    ", accountStatus='" + accountStatus + '\'' +
                    '}';
        }
    }

    /**
     * Contact details in which most flags are Strings rather than booleans, and isPrimaryContact
     * is an untyped Object that callers must type-check before use.
     */
    public static class ContactMessageBean implements Serializable {
        private String alertNotificationEmail;// true if enabled otherwise false
        private String alertNotificationPush;// true if enabled otherwise false
        private String allowTracking;// true if allowed otherwise false
        private String contactID;//contact ID
        private String dateOfBirth;
        private String email;//contact email
        private String emailIsVerified;//true if verified otherwise false
        private String firstName;//First name
        private String isAdultFlag;
        private String isPasswordExists;
        private Object isPrimaryContact;
        private String language;//Contact Language
        private String lastName;//Last Name
        private String main;
        private String parentalControl;
        private String pin;
        private String userName;//contact username


        public String getAlertNotificationEmail() {
            return alertNotificationEmail;
        }

        public String getAlertNotificationPush() {
            return alertNotificationPush;
        }

        public String getAllowTracking() {
            return allowTracking;
        }

        public String getContactID() {
            return contactID;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailIsVerified() {
            return emailIsVerified;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getIsAdultFlag() {
            return isAdultFlag;
        }

        public String getIsPasswordExists() {
            return isPasswordExists;
        }

        public Object getIsPrimaryContact() {
            return isPrimaryContact;
        }

        public String getLanguage() {
            return language;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMain() {
            return main;
        }

        public String getParentalControl() {
            return parentalControl;
        }

        public String getPin() {
            return pin;
        }

        public String getUserName() {
            return userName;
        }

        public void setAlertNotificationEmail(String alertNotificationEmail) {
            this.alertNotificationEmail = alertNotificationEmail;
        }

        public void setAlertNotificationPush(String alertNotificationPush) {
            this.alertNotificationPush = alertNotificationPush;
        }

        public void setAllowTracking(String allowTracking) {
            this.allowTracking = allowTracking;
        }

        public void setContactID(String contactID) {
            this.contactID = contactID;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmailIsVerified(String emailIsVerified) {
            this.emailIsVerified = emailIsVerified;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setIsAdultFlag(String isAdultFlag) {
            this.isAdultFlag = isAdultFlag;
        }

        public void setIsPasswordExists(String isPasswordExists) {
            this.isPasswordExists = isPasswordExists;
        }

        public void setIsPrimaryContact(Object isPrimaryContact) {
            this.isPrimaryContact = isPrimaryContact;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public void setParentalControl(String parentalControl) {
            this.parentalControl = parentalControl;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Prints every field, in an order that differs from the declaration order.
         */
        @Override
        public String toString() {
            return "ContactMessageBean{" +
                    "dateOfBirth='" + dateOfBirth + '\'' +
                    ", lastName='" + lastName + '\'' +
                    ", allowTracking='" + allowTracking + '\'' +
                    ", parentalControl='" + parentalControl + '\'' +
                    ", isPasswordExists='" + isPasswordExists + '\'' +
                    ", main='" + main + '\'' +
                    ", isPrimaryContact=" + isPrimaryContact +
                    ", emailIsVerified='" + emailIsVerified + '\'' +
                    ", pin='" + pin + '\'' +
                    ", contactID='" + contactID + '\'' +
                    ", email='" + email + '\'' +
                    ", userName='" + userName + '\'' +
                    ", isAdultFlag='" + isAdultFlag + '\'' +
                    ", alertNotificationPush='" + alertNotificationPush + '\'' +
                    ", language='" + language + '\'' +
                    ", firstName='" + firstName + '\'' +
                    ", alertNotificationEmail='" + alertNotificationEmail + '\'' +
                    '}';
        }
    }
}
