package com.lorvorio.hbo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.activity.login.AgeActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniCoupon;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniHoldOrGraceFragment;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniNoSubscription;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniNormalFragment;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniOperator;

import java.util.Collections;

import app.util.SharedPrefs;
import backend.Account;
import backend.BackendServer;
import store.PlayStore;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The billing and parental PIN jobs, from the app's start against the backend replacement and the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
    /**
     * Static, so every test in the class talks to the same server and its accounts and request
     * log; that is why each test picks an email address no other test uses.
     */
    private static final BackendServer BACKEND = AppHost.BACKEND;
    /**
     * JUnit builds a new test instance for each test method, so each test gets an AppHost of its
     * own, which closeApp closes.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so the server is already up when the first launch needs it.
        AppHost.startBackend();
    }

    @After
    public void closeApp() {
        host.close();
        // forcedAccountCreatesItsPinAfterPaying switches the territory to SGP; resetting it here
        // keeps later tests on HKG whatever order they run in.
        BACKEND.setTerritory("HKG");
    }

    /** A signed-in account of its own for each test. */
    private Account signedIn(String email) {
        // Every account here gets the same password and country HK, so the billing pages show the
        // Hong Kong plans unless a test changes the country afterwards, as the Thai test does.
        Account account = BACKEND.addAccount(email, "Passw0rd!");
        account.setCountry("HK");
        // Storing the session on the device before host.launch is what lets the launch that
        // follows start as this account.
        AppHost.storeSession(email);
        return account;
    }

    /**
     * Returns null while the current activity is not a FragmentActivity or has no fragment with
     * this tag, so it can be polled safely before the app has shown anything.
     */
    private DialogFragment dialog(String tag) {
        Activity activity = host.current();
        return activity instanceof FragmentActivity
                ? (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)
                : null;
    }

    private DialogFragment launchUntilDialog(String tag) {
        host.launch(null);
        // Waits for the dialog's view as well as the fragment, because getView() stays null until
        // the view is created and callers look up buttons on it at once; if the dialog never
        // shows, the assertNotNull below names the missing tag.
        host.runUntil(() -> dialog(tag) != null && dialog(tag).getView() != null, 40000);
        DialogFragment dialog = dialog(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog;
    }

    @Test
    public void lapsedSubscriberRenewsFromTheMainPrompt() {
        Account account = signedIn("lapsed@example.com");
        account.setCancelled(true);
        DialogFragment prompt = launchUntilDialog("MessageIconDialogFragment");
        TextView renew = prompt.getView().findViewById(R.id.btn_confirm);
        // The confirm button must carry the expired-subscription text and the extra button must be
        // gone, so the prompt offers exactly one action, renewing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.expired_subscription_confirm), renew.getText().toString());
        assertEquals(View.GONE, prompt.getView().findViewById(R.id.btn_extra).getVisibility());
        renew.performClick();
        // Waits for the operator tiles as well as the activity, since BillingActivity can be
        // current before its list of billing methods is filled.
        Activity billing = host.runUntil(() -> host.current() instanceof BillingActivity
                && operators(host.current()) > 0, 20000);
        assertTrue(billing instanceof BillingActivity);
        // Exactly one billing method tile for an HK account.
        assertEquals(1, operators(billing));
        assertEquals(View.VISIBLE, billing.findViewById(R.id.layout_subscription_now).getVisibility());
    }

    /** The operator tiles of the billing methods shown. */
    private static int operators(Activity billing) {
        RecyclerView tiles = billing.findViewById(R.id.operator_rv);
        // Gives 0 instead of throwing while the list is missing or has no adapter yet, so it can
        // sit inside a runUntil condition.
        return tiles == null || tiles.getAdapter() == null ? 0 : tiles.getAdapter().getItemCount();
    }

    /** The fragment of this class that shows, at any depth, or null. */
    private Fragment shown(Class<? extends Fragment> type) {
        // Starts from whichever activity is current, so it returns null during transitions between
        // activities.
        Activity activity = host.current();
        return activity instanceof FragmentActivity ? find(((FragmentActivity) activity).getSupportFragmentManager(), type) : null;
    }

    /**
     * Searches depth first through every fragment and its child fragments; a match counts only
     * when it is resumed and has a view, so a fragment that is paused or has no view yet is passed
     * over.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                return fragment;
            }
            // The search goes into the children of every fragment, matching or not, so the billing
            // page's child fragments are found under their parent.
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private Fragment billingInformation(Class<? extends Fragment> child) {
        // The billingInfoPage deep link opens the billing information page, which shows one child
        // fragment for the account's state.
        host.launch("streamapp://open?page=billingInfoPage");
        host.runUntil(() -> shown(child) != null, 40000);
        // Gives null if that child never showed within 40 s, which the state test's assertNotNull
        // calls then report.
        return shown(child);
    }

    @Test
    public void billingInformationManagesAStoreSubscription() {
        Account account = signedIn("subscriber@example.com");
        // The subscription expires one day ahead (86400000 ms is 24 hours), so the account counts
        // as a current store subscriber.
        account.subscribe("Google Wallet", "monthly.google.hbogo.hongkong", "GPA.1", "token-1", null, System.currentTimeMillis() + 86400000L);
        View page = billingInformation(BillingInforUniNormalFragment.class).getView();
        TextView method = page.findViewById(R.id.payment_method_body);
        // The payment method text is filled in after the fragment shows, so the test waits for it
        // before asserting.
        host.runUntil(() -> method.getText().toString().contains("Google Play"), 10000);
        assertTrue(method.getText().toString().contains("Google Play"));
        page.findViewById(R.id.manage_subscription).performClick();
        host.runUntil(() -> viewed() != null, 5000);
        // The manage button must send a view intent whose link carries the subscription's product
        // id and the app's package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=monthly.google.hbogo.hongkong&package=hk.hbo.hbogo",
                viewed().toString());
    }

    @Test
    public void billingInformationShowsForAnAccountWhoseCountryHasNoProduct() {
        Account account = signedIn("thai.subscriber@example.com");
        account.setCountry("TH");
        // A Thai account subscribed to the Thai product; the page must still show the normal child
        // and the store as payment method.
        account.subscribe("Google Wallet", "monthly.google.hbogo.thailand", "GPA.2", "token-2", null, System.currentTimeMillis() + 86400000L);
        TextView method = billingInformation(BillingInforUniNormalFragment.class).getView().findViewById(R.id.payment_method_body);
        host.runUntil(() -> method.getText().toString().contains("Google Play"), 10000);
        assertTrue(method.getText().toString().contains("Google Play"));
    }

    @Test
    public void formerSubscriberTakesTheWinbackOffer() {
        Account account = signedIn("winback@example.com");
        account.setCancelled(true);
        // Arming makes the store's next purchase succeed;
        // unpaidPurchaseFlowLeavesTheAccountUnsubscribed shows that without it no purchase
        // completes.
        PlayStore.armPurchase();
        host.launch("streamapp://open?page=promotionPage");
        // Waits until the offer list is filled, not just for the activity, because btn_pay_now
        // needs an offer to buy.
        Activity offer = host.runUntil(() -> host.current() instanceof WinbackOfferActivity
                && ((RecyclerView) host.current().findViewById(R.id.billing_ticket_layout)).getAdapter().getItemCount() > 0, 40000);
        RecyclerView promotions = offer.findViewById(R.id.billing_ticket_layout);
        assertEquals(1, promotions.getAdapter().getItemCount());
        offer.findViewById(R.id.btn_pay_now).performClick();
        host.runUntil(() -> offer.findViewById(R.id.thank_you_layout).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.thank_you_layout).getVisibility());
        assertTrue(account.isSubscribed());
        // A completed winback purchase must leave the account subscribed with promotion WINBACK3M,
        // and the store must have acknowledged exactly this purchase's token and no other.
        assertEquals("WINBACK3M", account.getPromotionID());
        assertEquals(Collections.singletonList(account.getPurchaseToken()), PlayStore.acknowledged());
    }

    /** The page the app last sent to another app (store, browser), or null. */
    private Uri viewed() {
        // Keeps the data of the last ACTION_VIEW intent in the list, so a later page replaces an
        // earlier one; null when none was sent.
        Uri page = null;
        for (Intent intent : host.externalIntents()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                page = intent.getData();
            }
        }
        return page;
    }

    /** The device has a browser for web links. */
    private static void browserInstalled() {
        // Registers an activity that resolves a view intent on an http link, so the device reports
        // a handler for web links.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.chrome";
        browser.activityInfo.name = "com.google.android.apps.chrome.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), browser);
    }

    @Test
    public void cardSubscriptionOnHoldIsSentToTheBillingPage() {
        browserInstalled();
        Account account = signedIn("onhold@example.com");
        account.setSubscription("Credit Card", System.currentTimeMillis() + 86400000L);
        // A card subscription one day from expiry with status Hold is what brings up the
        // hold-or-grace prompt at launch.
        account.setAccountStatus("Hold");
        DialogFragment prompt = launchUntilDialog("AccountStatusHoldOrGraceDialogFragment");
        prompt.getView().findViewById(R.id.btn_full_screen_btn1).performClick();
        host.runUntil(() -> viewed() != null, 10000);
        Uri page = viewed();
        // The page opened must be the /link path with contentType billing and a token of exactly
        // three dot-separated parts.
        assertEquals("/link", page.getPath());
        assertEquals("billing", page.getQueryParameter("contentType"));
        assertTrue(page.getQueryParameter("token").split("\\.").length == 3);
    }

    @Test
    public void billingInformationShowsTheChildOfTheAccountState() {
        // Thirty days ahead, in ms: 30 × 86400000.
        long month = System.currentTimeMillis() + 30L * 86400000L;
        // The five account states run in one test: each signedIn stores a new session, and
        // billingInformation launches the deep link again for it, expecting a different child
        // fragment each time.
        signedIn("nosub@example.com");
        assertNotNull(billingInformation(BillingInforUniNoSubscription.class));

        Account grace = signedIn("grace@example.com");
        grace.setSubscription("Google Wallet", month);
        grace.setAccountStatus("Dunning Grace");
        assertNotNull(billingInformation(BillingInforUniHoldOrGraceFragment.class));

        Account operator = signedIn("operator@example.com");
        operator.setSubscription("Operator Billing", month);
        operator.setOperatorName("Telco TV");
        assertNotNull(billingInformation(BillingInforUniOperator.class));

        Account coupon = signedIn("coupon@example.com");
        coupon.setSubscription("Coupon", month);
        assertNotNull(billingInformation(BillingInforUniCoupon.class));

        // The card is set before the subscription; the assertion below expects the brand
        // upper-cased and only the last four digits of the number.
        signedIn("card@example.com").setCard("visa", "4000001234564242");
        BACKEND.setSubscribed("card@example.com", true, "Credit Card");
        TextView card = billingInformation(BillingInforUniNormalFragment.class).getView().findViewById(R.id.payment_method_body);
        // Waits for the prefix first, since the card text arrives after the page shows.
        host.runUntil(() -> card.getText().toString().startsWith("Credit card "), 10000);
        assertEquals("Credit card VISA 4242", card.getText().toString());
    }

    /** From the main prompt of a lapsed subscriber to the billing methods. */
    private Activity billingMethods(String email) {
        // Cancelling the subscription is what makes the launch show the renew prompt that leads to
        // the billing methods.
        signedIn(email).setCancelled(true);
        DialogFragment prompt = launchUntilDialog("MessageIconDialogFragment");
        prompt.getView().findViewById(R.id.btn_confirm).performClick();
        return host.runUntil(() -> host.current() instanceof BillingActivity && operators(host.current()) > 0, 20000);
    }

    @Test
    public void operatorSubscriptionIsLinkedOnTheOperatorPage() {
        Account linked = BACKEND.addAccount("telco.subscriber@example.com", "Telc0pass!");
        linked.setChannelPartnerID("TELCO_TV");
        linked.setSubscription("Operator Billing", System.currentTimeMillis() + 86400000L);
        linked.setOperatorName("Telco TV");
        System.setProperty("page.email", "telco.subscriber@example.com");
        System.setProperty("page.password", "Telc0pass!");
        Activity billing = billingMethods("switcher@example.com");
        RecyclerView tiles = billing.findViewById(R.id.operator_rv);
        // Waits for laid-out tile views, not just the adapter count, because getChildAt(0) needs a
        // bound view.
        host.runUntil(() -> tiles.getChildCount() > 0, 5000);
        tiles.getChildAt(0).findViewById(R.id.iv_operator).performClick();
        // The resumed screen's own profile poll may show the thank-you before the linked session is stored.
        host.runUntil(() -> billing.findViewById(R.id.cl_payment_success).getVisibility() == View.VISIBLE
                && linked == BACKEND.accountForToken((String) SharedPrefs.getPreference(billing, "session_token", "")), 30000);
        // The request log must show the operator link call.
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("POST /operator/link")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.subscription_linked_successfully),
                ((TextView) billing.findViewById(R.id.tv_thanks_subscribe)).getText().toString());
        // After the flow, the stored session token must belong to the linked account rather than
        // the one that started it.
        String token = (String) SharedPrefs.getPreference(RuntimeEnvironment.getApplication(), "session_token", "");
        assertEquals(linked, BACKEND.accountForToken(token));
    }

    /** A new user registers on the hosted page from the welcome screen and chooses to subscribe in the app. */
    private Activity planList(String email) {
        return showPlans(registered(email));
    }

    /** A new user registers on the hosted page from the welcome screen, which leads to the billing methods. */
    private Activity registered(String email) {
        // The page.* properties supply the sign-up details before the welcome screen leads to the
        // hosted page.
        System.setProperty("page.email", email);
        System.setProperty("page.password", "Passw0rd!");
        System.setProperty("page.firstName", "Pat");
        System.setProperty("page.lastName", "Lee");
        host.launch(null);
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 30000);
        welcome.findViewById(R.id.btn_subscribe).performClick();
        // Checks for null before visibility, because the layout may not exist yet while
        // BillingActivity is first shown.
        Activity billing = host.runUntil(() -> host.current() instanceof BillingActivity
                && host.current().findViewById(R.id.layout_subscription_now) != null
                && host.current().findViewById(R.id.layout_subscription_now).getVisibility() == View.VISIBLE, 40000);
        return billing;
    }

    private Activity showPlans(Activity billing) {
        // Tapping subscribe-now loads the plans; the wait ends once the plan list has at least one
        // item.
        billing.findViewById(R.id.layout_subscription_now).performClick();
        host.runUntil(() -> plans(billing) > 0, 20000);
        return billing;
    }

    private static int plans(Activity billing) {
        RecyclerView list = billing.findViewById(R.id.billing_rv);
        // Gives 0 until the plan list has an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void newUserPaysForAPlanInTheApp() {
        Activity billing = planList("payer@example.com");
        // The logged remote config fetch shows the app asked for its config on the way to the
        // plans.
        assertTrue(BACKEND.requestLog().contains("POST /v1/projects/app/namespaces/firebase:fetch"));
        // One plan, the one for the account's country, HK.
        assertEquals("the plans of the account's country", 1, plans(billing));
        PlayStore.armPurchase();
        billing.findViewById(R.id.btn_pay_now).performClick();
        host.runUntil(() -> billing.findViewById(R.id.cl_payment_success).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.VISIBLE, billing.findViewById(R.id.cl_payment_success).getVisibility());
        Account account = BACKEND.getAccount("payer@example.com");
        assertTrue(account.isSubscribed());
        assertEquals("monthly.google.hbogo.hongkong", account.getServiceID());
        // The account's product id and the store's acknowledged list, holding only this purchase
        // token, both show the purchase reached the backend and the store.
        assertEquals(Collections.singletonList(account.getPurchaseToken()), PlayStore.acknowledged());
        billing.findViewById(R.id.btn_go_started).performClick();
        // Starting from the success screen must end in MainActivity.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    @Test
    public void unpaidPurchaseFlowLeavesTheAccountUnsubscribed() {
        Activity billing = planList("unpaid@example.com");
        // No armPurchase here, so the purchase does not complete; the 5 s wait below is expected
        // to time out.
        billing.findViewById(R.id.btn_pay_now).performClick();
        host.runUntil(() -> billing.findViewById(R.id.cl_payment_success).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, billing.findViewById(R.id.cl_payment_success).getVisibility());
        assertTrue(plans(billing) > 0);
        assertTrue(!BACKEND.getAccount("unpaid@example.com").isSubscribed());
        // Matches the subscription call with or without a query or trailing part, so no form of it
        // was sent.
        assertTrue(BACKEND.requestLog().stream().noneMatch(r -> r.startsWith("POST /v1/hbouser/subscription ")
                || r.equals("POST /v1/hbouser/subscription")));
        // The store must hold no purchase at all.
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void forcedAccountCreatesItsPinAfterPaying() {
        // Set before launch so the whole flow runs in territory SGP; closeApp restores HKG.
        BACKEND.setTerritory("SGP");
        // The parental control choice, PIN and level the hosted page will use.
        System.setProperty("page.parentalControl", "true");
        System.setProperty("page.pin", "2468");
        System.setProperty("page.level", "PG");
        Activity billing = registered("family@example.com");
        Account account = BACKEND.getAccount("family@example.com");
        // Forcing parental control after sign-up but before paying changes the success button to
        // the PIN setup.
        account.setForceParentalControl(true);
        showPlans(billing);
        PlayStore.armPurchase();
        billing.findViewById(R.id.btn_pay_now).performClick();
        host.runUntil(() -> billing.findViewById(R.id.cl_payment_success).getVisibility() == View.VISIBLE, 20000);
        TextView next = billing.findViewById(R.id.btn_go_started);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_parental_control_pin), next.getText().toString());
        next.performClick();
        // The age screen needs the years box ticked and a birthday before btn_next goes on.
        Activity age = host.runUntil(() -> host.current() instanceof AgeActivity, 10000);
        ((CheckBox) age.findViewById(R.id.cb_years)).setChecked(true);
        ((TextView) age.findViewById(R.id.tv_birthday)).setText("01/02/1990");
        age.findViewById(R.id.btn_next).performClick();
        // Waits for the backend to record parental control, with the PIN 2468 given in page.pin.
        host.runUntil(() -> account.isParentalControl(), 30000);
        assertTrue(account.isParentalControl());
        assertEquals("2468", account.getParentalPin());
        // Going back from the PIN setup must still reach MainActivity.
        host.current().findViewById(R.id.ib_back).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    /** A subscriber whose PIN (4321) guards titles above PG starts the PG-13 film from its page. */
    private Activity pinScreen(Account account) {
        // The account gets a one-day store subscription and PIN 4321 guarding titles above PG.
        account.setSubscription("Google Wallet", System.currentTimeMillis() + 86400000L);
        account.setParentalControl(true, "4321", "PG");
        host.launch("streamapp://open?contentId=PRD0001&contentType=production");
        // A non-empty title is the sign the film's details have loaded before the start button is
        // tapped.
        host.runUntil(() -> shown(MovieDetailFragment.class) != null && titleShown(shown(MovieDetailFragment.class).getView()), 40000);
        shown(MovieDetailFragment.class).getView().findViewById(R.id.btn_start).performClick();
        return host.runUntil(() -> host.current() instanceof VerifyParentalPINActivity, 30000);
    }

    /** The film's page shows its loaded details. */
    private static boolean titleShown(View page) {
        TextView title = page.findViewById(R.id.tv_content_title);
        // False while the title view is missing or still empty.
        return title != null && title.getText().length() > 0;
    }

    private static boolean playbackRequested() {
        // A playback URL request for PRD0001 in the log shows playback began.
        return BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("GET /v1/asset/playbackurl?contentId=PRD0001"));
    }

    @Test
    public void rightPinStartsTheRatedFilm() {
        Activity pin = pinScreen(signedIn("watcher@example.com"));
        assertTrue(pin instanceof VerifyParentalPINActivity);
        ((TextView) pin.findViewById(R.id.et_pwd)).setText("4321");
        // Entering the right PIN must lead to the playback request without any further tap.
        host.runUntil(BillingJobsTest::playbackRequested, 15000);
        assertTrue(playbackRequested());
        assertTrue(host.current() instanceof PlayerActivity);
    }

    @Test
    public void wrongPinStaysAndForgotPinSendsTheResetMail() {
        Account account = signedIn("forgetful@example.com");
        Activity pin = pinScreen(account);
        ((TextView) pin.findViewById(R.id.et_pwd)).setText("0000");
        // The wrong PIN must show the error, keep this screen current and send no playback
        // request.
        host.runUntil(() -> pin.findViewById(R.id.tv_pin_error).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tv_pin_error).getVisibility());
        assertTrue(host.current() == pin && !playbackRequested());
        pin.findViewById(R.id.btn_forget_pin).performClick();
        // Forgot PIN must send exactly one reset mail for the account.
        host.runUntil(() -> account.getPinResetMails() > 0, 5000);
        assertEquals(1, account.getPinResetMails());
    }
}
