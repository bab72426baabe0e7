/*
 * Opens the app through an operator hand-off deep link that carries a token from
 * AccountApi.operatorToken and the operator id, then checks each outcome. The outcomes covered are
 * signing in a linked subscriber, linking or declining to link a signed-in account, switching
 * accounts, signing in on the hosted page first, and removing a device to get under the limit.
 * Tests that need a signed-in start call signedIn first, which runs a separate AppHost to
 * MainActivity and closes it. Dialog buttons are reached by tag through find and dialog, and
 * closeAppAndUnlink clears the subscription, operator link and page properties so the shared
 * viewer account starts each test the same way.
 */
package com.lorvorio.hbo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.login.DeviceManagerActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;

import app.util.SharedPrefs;
import backend.Account;
import backend.AccountApi;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The operator's hand-off link (token and operator id) from the app's start, each branch the app takes on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
public class OperatorLinkJobsTest {
    private static final BackendServer BACKEND = AppHost.BACKEND;
    /**
     * Operator id sent in every link; a stored link reads as OPERATOR + "/" + subscriber, for
     * example TELCO_TV/TEL0100.
     */
    private static final String OPERATOR = "TELCO_TV";
    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @After
    public void closeAppAndUnlink() {
        host.close();
        BACKEND.setSubscribed("viewer@example.com", false, null);
        BACKEND.getAccount("viewer@example.com").setOperatorLink("");
        System.clearProperty("page.email");
        System.clearProperty("page.password");
    }

    private Activity launchLink(String subscriber) {
        String token = AccountApi.operatorToken(OPERATOR, subscriber, true);
        host.launch("streamapp://open?token=" + token + "&operatorId=" + OPERATOR);
        return host.current();
    }

    /** A stored session whose profile the app has cached on an earlier start. */
    private void signedIn(String email) {
        AppHost.storeSession(email);
        // A separate host, closed again at the end, so the test's own host later starts on a
        // session whose profile is already cached.
        AppHost first = new AppHost();
        first.launch(null);
        assertTrue(first.runUntil(() -> first.current() instanceof MainActivity, 30000) instanceof MainActivity);
        first.close();
    }

    /**
     * Resolves the stored session token through the backend to the account the app is now signed
     * in as.
     */
    private String signedInEmail() {
        String token = (String) SharedPrefs.getPreference(context, "session_token", "");
        return BACKEND.accountForToken(token).getEmail();
    }

    private DialogFragment dialog(String tag) {
        // Polls until the dialog exists and its view has been created, because callers look up
        // buttons through getView().
        host.runUntil(() -> find(tag) != null && find(tag).getView() != null, 30000);
        assertNotNull(tag, find(tag));
        return find(tag);
    }

    private DialogFragment find(String tag) {
        Activity activity = host.current();
        // Null when the current activity is not a FragmentActivity, which keeps the polling in
        // dialog going while another screen is up.
        return activity instanceof FragmentActivity
                ? (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) : null;
    }

    private boolean reachesMain() {
        return host.runUntil(() -> host.current() instanceof MainActivity, 30000) instanceof MainActivity;
    }

    @Test
    public void linkOfALinkedSubscriberSignsInItsAccount() {
        launchLink("TEL0001");
        assertTrue(reachesMain());
        assertEquals("telco.viewer@example.com", signedInEmail());
    }

    @Test
    public void signedInWithoutSubscriptionLinksTheOperatorSubscription() {
        signedIn("viewer@example.com");
        launchLink("TEL0100");
        // The first button of Link Subscription accepts; the link is then stored as
        // TELCO_TV/TEL0100 and the account becomes subscribed.
        dialog("Link Subscription").getView().findViewById(R.id.btn_1).performClick();
        assertTrue(reachesMain());
        assertEquals(OPERATOR + "/TEL0100", BACKEND.getAccount("viewer@example.com").getOperatorLink());
        assertTrue(BACKEND.getAccount("viewer@example.com").isSubscribed());
    }

    @Test
    public void signedInWithSubscriptionIsToldItIsAlreadyLinked() {
        // A Google Play subscription already exists, so the app shows the already linked dialog
        // and the operator link stays empty.
        BACKEND.setSubscribed("viewer@example.com", true, "Google Play");
        signedIn("viewer@example.com");
        launchLink("TEL0200");
        dialog("already linked").getView().findViewById(R.id.btn_1).performClick();
        assertTrue(reachesMain());
        assertEquals("", BACKEND.getAccount("viewer@example.com").getOperatorLink());
    }

    @Test
    public void linkOfAnotherAccountSwitchesToIt() {
        signedIn("viewer@example.com");
        // Signed in as viewer while TEL0001 belongs to telco.viewer, so confirming the change acct
        // dialog moves the session to that account.
        launchLink("TEL0001");
        dialog("change acct").getView().findViewById(R.id.btn_1).performClick();
        assertTrue(reachesMain());
        assertEquals("telco.viewer@example.com", signedInEmail());
    }

    @Test
    public void linkOfANewSubscriberSignsInOnTheWebPageOverWelcomeAndLinks() {
        // No stored session and an unlinked subscriber: the hosted page signs in with these
        // values, and the link is added to that account.
        System.setProperty("page.email", "viewer@example.com");
        System.setProperty("page.password", "Passw0rd!");
        launchLink("TEL0300");
        // The app goes through DeeplinkActivity before WelcomeActivity; both waits must succeed,
        // in this order.
        assertTrue(host.runUntil(() -> host.current() instanceof DeeplinkActivity, 30000) instanceof DeeplinkActivity);
        assertTrue(host.runUntil(() -> host.current() instanceof WelcomeActivity, 30000) instanceof WelcomeActivity);
        assertEquals("viewer@example.com", signedInEmail());
        assertEquals(OPERATOR + "/TEL0300", BACKEND.getAccount("viewer@example.com").getOperatorLink());
        assertTrue(BACKEND.getAccount("viewer@example.com").isSubscribed());
    }

    @Test
    public void linkAtTheDeviceLimitRemovesADeviceAndRetries() {
        Account telco = BACKEND.getAccount("telco.viewer@example.com");
        // Removes every device so the one registered next is the only one and the limit of 1 is
        // reached exactly.
        for (Account.Device device : telco.getDevices()) {
            telco.removeDevice(device.serialNo);
        }
        telco.registerDevice(new Account.Device("0f0e0d0c0b0a09080706050403020100", "Tablet", "Tab-10", "TABL", 0), 1);
        telco.setDeviceLimit(1);
        launchLink("TEL0001");
        Activity devices = host.runUntil(() -> host.current() instanceof DeviceManagerActivity, 30000);
        host.runUntil(() -> devices.findViewById(R.id.ib_delete) != null && devices.findViewById(R.id.ib_delete).isShown(), 10000);
        devices.findViewById(R.id.ib_delete).performClick();
        FragmentManager fragments = ((FragmentActivity) devices).getSupportFragmentManager();
        // The delete dialog sits in the child fragment manager of the activity's first fragment,
        // not in the activity's own manager.
        host.runUntil(() -> fragments.getFragments().get(0).getChildFragmentManager().findFragmentByTag("DeleteDeviceDialogFragment") != null, 5000);
        ((DialogFragment) fragments.getFragments().get(0).getChildFragmentManager().findFragmentByTag("DeleteDeviceDialogFragment"))
                .getView().findViewById(R.id.btn_confirm).performClick();

        assertTrue(reachesMain());
        assertEquals("telco.viewer@example.com", signedInEmail());
        // Exactly one device remains after the removal and the retried sign-in.
        assertEquals(1, telco.getDevices().size());
        // Puts the limit back to 0 for the other tests that share the telco account.
        telco.setDeviceLimit(0);
    }
}
