// Replacement of the app's backend, for the tests and the start command: one customer account
// held in the memory of BackendServer (profile, subscription, parental control). Accounts start
// unsubscribed; only a test's own call marks one subscribed.
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One customer account of the backend replacement. Its state is read by every answer about it. */
public class Account {
    private String email;
    private final String spAccountID;
    private final String cpCustomerID;
    private final String contactID;
    private final long registeredAt;
    private String password;
    private String firstName = "";
    private String lastName = "";
    private String country = "";
    private String channelPartnerID = "HBO_D2C";
    private String dateOfBirth = "";
    private boolean subscribed;
    private String paymentMethod = "";
    private long validityTill;
    private boolean parentalControl;
    private String parentalPin = "";
    private String parentalLevel = "";
    private boolean forceParentalControl;
    private String accountStatus = "Active";
    private int downloadCount;
    // The account's downloads, one entry a title and device (stubs/backend/DownloadApi.java).
    private final List<JsonObject> downloads = new ArrayList<>();
    private boolean alertNotificationEmail = true;
    private final List<Device> devices = new ArrayList<>();
    private int deviceLimit;
    private String operatorLink = "";
    private int passwordResetMails;

    /** A device registered to the account by a sign-in from it. */
    public static final class Device {
        public final String serialNo;
        public final String name;
        public final String model;
        public final String type;
        /** Epoch milliseconds of the first sign-in from the device. */
        public final long startDate;

        public Device(String serialNo, String name, String model, String type, long startDate) {
            this.serialNo = serialNo;
            this.name = name;
            this.model = model;
            this.type = type;
            this.startDate = startDate;
        }
    }

    // The devices (session tokens) that play a stream now (stubs/backend/PlayApi.java).
    private final Set<String> streams = new LinkedHashSet<>();
    // What the account watches, lists and rates (stubs/backend/BrowseApi.java); ids are the account's own.
    private final List<Watched> watching = new ArrayList<>();
    private final List<Listed> myList = new ArrayList<>();
    private final Map<String, Integer> ratings = new LinkedHashMap<>();
    private int entryCounter;

    /** One title the account has watched part of: a continue-watching entry. */
    public static final class Watched {
        public final String id;
        public final String contentId;
        public final String contentType;
        public final String tvseriesId;
        public final String resumeTime;
        public final String watchStatus;
        public final long updatedAt;
        public final boolean hidden;

        Watched(String id, String contentId, String contentType, String tvseriesId, String resumeTime, String watchStatus, long updatedAt, boolean hidden) {
            this.id = id;
            this.contentId = contentId;
            this.contentType = contentType;
            this.tvseriesId = tvseriesId;
            this.resumeTime = resumeTime;
            this.watchStatus = watchStatus;
            this.updatedAt = updatedAt;
            this.hidden = hidden;
        }
    }

    /** One title on the account's My List. */
    public static final class Listed {
        public final String id;
        public final String contentId;
        public final String contentType;

        Listed(String id, String contentId, String contentType) {
            this.id = id;
            this.contentId = contentId;
            this.contentType = contentType;
        }
    }

    Account(String email, String password, String spAccountID, String cpCustomerID, String contactID, long registeredAt) {
        this.email = email;
        this.password = password;
        this.spAccountID = spAccountID;
        this.cpCustomerID = cpCustomerID;
        this.contactID = contactID;
        this.registeredAt = registeredAt;
    }

    public synchronized String getEmail() {
        return email;
    }

    /** Changes the sign-in email; BackendServer.changeEmail keeps its lookups in step. */
    synchronized void setEmail(String email) {
        this.email = email;
    }

    public String getSpAccountID() {
        return spAccountID;
    }

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getContactID() {
        return contactID;
    }

    public long getRegisteredAt() {
        return registeredAt;
    }

    /** True only for this account's exact password. */
    public synchronized boolean passwordMatches(String candidate) {
        return password != null && password.equals(candidate);
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized String getFirstName() {
        return firstName;
    }

    public synchronized String getLastName() {
        return lastName;
    }

    public synchronized void setName(String firstName, String lastName) {
        this.firstName = firstName == null ? "" : firstName;
        this.lastName = lastName == null ? "" : lastName;
    }

    /** Two-letter country of the account, e.g. "HK". */
    public synchronized String getCountry() {
        return country;
    }

    public synchronized void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    /** The channel-partner id the app stores under "HBO_Asia". */
    public synchronized String getChannelPartnerID() {
        return channelPartnerID;
    }

    public synchronized void setChannelPartnerID(String channelPartnerID) {
        this.channelPartnerID = channelPartnerID;
    }

    public synchronized String getDateOfBirth() {
        return dateOfBirth;
    }

    public synchronized void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth == null ? "" : dateOfBirth;
    }

    public synchronized boolean isSubscribed() {
        return subscribed;
    }

    public synchronized String getPaymentMethod() {
        return paymentMethod;
    }

    /** Epoch milliseconds up to which the subscription runs; 0 when unsubscribed. */
    public synchronized long getValidityTill() {
        return validityTill;
    }

    /**
     * Marks the account subscribed through the given payment method (e.g. "Google Play",
     * "Credit Card") until validityTill (epoch ms), or unsubscribed when paymentMethod is null.
     * Only a test's own call does this.
     */
    public synchronized void setSubscription(String paymentMethod, long validityTill) {
        this.subscribed = paymentMethod != null;
        this.paymentMethod = paymentMethod == null ? "" : paymentMethod;
        this.validityTill = paymentMethod == null ? 0 : validityTill;
    }

    public synchronized boolean isParentalControl() {
        return parentalControl;
    }

    public synchronized String getParentalPin() {
        return parentalPin;
    }

    /** Rating level up to which no PIN is asked, e.g. "PG-13" or "R21". */
    public synchronized String getParentalLevel() {
        return parentalLevel;
    }

    public synchronized void setParentalControl(boolean enabled, String pin, String level) {
        this.parentalControl = enabled;
        this.parentalPin = pin == null ? "" : pin;
        this.parentalLevel = level == null ? "" : level;
    }

    /** Whether the account must keep parental control on (the profile's forceParentalControl). */
    public synchronized boolean isForceParentalControl() {
        return forceParentalControl;
    }

    public synchronized void setForceParentalControl(boolean forceParentalControl) {
        this.forceParentalControl = forceParentalControl;
    }

    /** The account's billing state as the profile names it: "Active", "Hold" or "Dunning Grace". */
    public synchronized String getAccountStatus() {
        return accountStatus;
    }

    public synchronized void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /** The titles the account has downloaded, as the profile and account info count them. */
    public synchronized int getDownloadCount() {
        return downloadCount;
    }

    public synchronized void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /** The account's downloads, as DownloadApi keeps them: {_id, contentId, contentType, tvseriesId, status, deviceDetails, createdAt, ...}. */
    public synchronized List<JsonObject> getDownloads() {
        return new ArrayList<>(downloads);
    }

    /** Keeps a download (replacing the entry of the same title and device); the download count follows. */
    public synchronized void addDownload(JsonObject entry) {
        removeDownload(entry.get("contentId").getAsString(), entry.getAsJsonObject("deviceDetails").get("serialNo").getAsString());
        downloads.add(entry);
        downloadCount = downloads.size();
    }

    /** Drops the download of that title on that device; true when one was kept. */
    public synchronized boolean removeDownload(String contentId, String serialNo) {
        boolean removed = downloads.removeIf(entry -> contentId.equals(entry.get("contentId").getAsString())
                && serialNo.equals(entry.getAsJsonObject("deviceDetails").get("serialNo").getAsString()));
        downloadCount = downloads.size();
        return removed;
    }

    /** Drops the downloads made on the device with this serial number; returns how many there were. */
    public synchronized int removeDownloadsOn(String serialNo) {
        int before = downloads.size();
        downloads.removeIf(entry -> serialNo.equals(entry.getAsJsonObject("deviceDetails").get("serialNo").getAsString()));
        downloadCount = downloads.size();
        return before - downloadCount;
    }

    public synchronized List<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    /** How many devices may be registered; 0 means the data file's default. */
    public synchronized int getDeviceLimit() {
        return deviceLimit;
    }

    public synchronized void setDeviceLimit(int deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    /**
     * Registers the device, unless it is registered already; false when it is new and the account
     * already has limit devices.
     */
    public synchronized boolean registerDevice(Device device, int limit) {
        for (Device registered : devices) {
            if (registered.serialNo.equals(device.serialNo)) {
                return true;
            }
        }
        if (devices.size() >= limit) {
            return false;
        }
        devices.add(device);
        return true;
    }

    /** Removes the device with this serial number; false when none is registered. */
    public synchronized boolean removeDevice(String serialNo) {
        return devices.removeIf(device -> device.serialNo.equals(serialNo));
    }

    /** Gives the device with this serial number a new name; false when none is registered. */
    public synchronized boolean renameDevice(String serialNo, String name) {
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device.serialNo.equals(serialNo)) {
                devices.set(i, new Device(serialNo, name, device.model, device.type, device.startDate));
                return true;
            }
        }
        return false;
    }

    /** Whether the account receives alert e-mails (the profile's alertNotificationEmail). */
    public synchronized boolean isAlertNotificationEmail() {
        return alertNotificationEmail;
    }

    public synchronized void setAlertNotificationEmail(boolean alertNotificationEmail) {
        this.alertNotificationEmail = alertNotificationEmail;
    }

    /** The operator subscriber the account is linked to, as "operatorId/subscriberId"; "" when none. */
    public synchronized String getOperatorLink() {
        return operatorLink;
    }

    public synchronized void setOperatorLink(String operatorLink) {
        this.operatorLink = operatorLink == null ? "" : operatorLink;
    }

    /** How many password-reset mails were sent to the account. */
    public synchronized int getPasswordResetMails() {
        return passwordResetMails;
    }

    public synchronized void recordPasswordResetMail() {
        passwordResetMails++;
    }

    /** Starts the stream of a device (by its session token), ending the one it played before. */
    public synchronized void startStream(String sessionToken) {
        streams.add(sessionToken);
    }

    /** Ends the stream of a device: it left the player, or its session ended. */
    public synchronized void endStream(String sessionToken) {
        streams.remove(sessionToken);
    }

    /** How many of the account's devices play a stream, that one left out. */
    public synchronized int streamsBesides(String sessionToken) {
        return streams.size() - (streams.contains(sessionToken) ? 1 : 0);
    }

    /**
     * Records how far the account watched a title (contentType as the app sends it: "movie",
     * "tvepisode"; resumeTime "hh:mm:ss"; watchStatus e.g. "watching" or "complete"): the entry of
     * that title is replaced, shown again and moved to now.
     */
    public synchronized Watched watch(String contentId, String contentType, String tvseriesId, String resumeTime, String watchStatus) {
        String id = "CW" + contentId;
        watching.removeIf(entry -> entry.contentId.equals(contentId));
        Watched entry = new Watched(id, contentId, contentType, tvseriesId, resumeTime, watchStatus, System.currentTimeMillis(), false);
        watching.add(entry);
        return entry;
    }

    /** The continue-watching entries, hidden ones included, oldest first. */
    public synchronized List<Watched> getWatching() {
        return new ArrayList<>(watching);
    }

    /** Hides the entry with this id from the continue-watching row; false when there is none. */
    public synchronized boolean hideWatched(String id) {
        for (int i = 0; i < watching.size(); i++) {
            Watched entry = watching.get(i);
            if (entry.id.equals(id)) {
                watching.set(i, new Watched(entry.id, entry.contentId, entry.contentType, entry.tvseriesId, entry.resumeTime, entry.watchStatus, entry.updatedAt, true));
                return true;
            }
        }
        return false;
    }

    /** Puts a title on My List (once); returns its entry. */
    public synchronized Listed addToList(String contentId, String contentType) {
        for (Listed entry : myList) {
            if (entry.contentId.equals(contentId)) {
                return entry;
            }
        }
        Listed entry = new Listed("WL" + (++entryCounter), contentId, contentType);
        myList.add(entry);
        return entry;
    }

    /** Takes the entry with this id off My List; false when there is none. */
    public synchronized boolean removeFromList(String id) {
        return myList.removeIf(entry -> entry.id.equals(id));
    }

    /** My List, oldest first. */
    public synchronized List<Listed> getMyList() {
        return new ArrayList<>(myList);
    }

    /** Rates a title from 1 to 10 (the app sends twice its stars). */
    public synchronized void rate(String contentId, int rating) {
        ratings.put(contentId, rating);
    }

    /** The account's ratings by content id. */
    public synchronized Map<String, Integer> getRatings() {
        return new LinkedHashMap<>(ratings);
    }

    // ---------------------------------------------------------------- billing (BillingApi)

    private boolean cancelled;
    private String promotionID = "";
    private String operatorName = "";
    private String cardType = "";
    private String cardNumber = "";
    private String serviceID = "";
    private String orderID = "";
    private String purchaseToken = "";
    private long startDate;
    private final java.util.Set<String> redeemedPromotions = new java.util.HashSet<>();
    private int pinResetMails;

    /**
     * Whether the subscription is cancelled ("Final Bill" in the profile): it runs to its end and
     * does not renew; after its end the account is a former subscriber.
     */
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** The promotion the subscription was bought with ("" for none). */
    public synchronized String getPromotionID() {
        return promotionID;
    }

    /** The card a card subscription is billed to (set with the card on file): its type (e.g. "Visa") and number ("" for none). */
    public synchronized String getCardType() {
        return cardType;
    }

    public synchronized String getCardNumber() {
        return cardNumber;
    }

    public synchronized void setCard(String cardType, String cardNumber) {
        this.cardType = cardType;
        this.cardNumber = cardNumber;
    }

    /** The operator billing the account's subscription ("" for none), as the profile names it. */
    public synchronized String getOperatorName() {
        return operatorName;
    }

    public synchronized void setOperatorName(String operatorName) {
        this.operatorName = operatorName == null ? "" : operatorName;
    }

    /** The store product of the subscription bought in the app ("" for none). */
    public synchronized String getServiceID() {
        return serviceID;
    }

    public synchronized String getOrderID() {
        return orderID;
    }

    /** The store purchase token registered with the subscription ("" for none). */
    public synchronized String getPurchaseToken() {
        return purchaseToken;
    }

    /** Epoch milliseconds at which the subscription bought in the app started; 0 for none. */
    public synchronized long getStartDate() {
        return startDate;
    }

    /**
     * Records a store purchase as the account's subscription (the store's paymentMethod, e.g.
     * "Google Wallet"), running until validityTill, bought with the promotion (or null).
     */
    public synchronized void subscribe(String paymentMethod, String serviceID, String orderID, String purchaseToken,
                                       String promotionID, long validityTill) {
        setSubscription(paymentMethod, validityTill);
        this.serviceID = serviceID;
        this.orderID = orderID;
        this.purchaseToken = purchaseToken;
        this.promotionID = promotionID == null ? "" : promotionID;
        this.startDate = System.currentTimeMillis();
        this.cancelled = false;
        if (promotionID != null) {
            redeemedPromotions.add(promotionID);
        }
    }

    public synchronized boolean hasRedeemed(String promotionID) {
        return redeemedPromotions.contains(promotionID);
    }

    /** How many PIN-reset mails were sent to the account. */
    public synchronized int getPinResetMails() {
        return pinResetMails;
    }

    public synchronized void recordPinResetMail() {
        pinResetMails++;
    }
}
