/*
 * Drives a guest start from the welcome screen's Sign in button through the hosted sign-in page,
 * with the account the page fills in passed as system properties before launch. Each test then
 * checks the result against the shared BACKEND and the app's stored preferences. The checks cover
 * a session token that maps to the right account, the cached profile, the device list after the
 * page removes a device at the limit, and an empty token after a refused password.
 */
package com.lorvorio.hbo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.bean.response.ProfileResp;

import app.util.AppUtils;
import app.util.SharedPrefs;
import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Signing in through the hosted sign-in page, from the welcome screen's Sign in button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
public class HostedSignInTest {
    /**
     * Static and started once in backend(), so accounts and the request log set by one test are
     * still there for the next.
     */
    private static final BackendServer BACKEND = AppHost.BACKEND;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /** Launches as a guest and taps Sign in; the user types the given account into the page. */
    private void signInFromWelcome(String email, String password) {
        // Set before launch so the values are in place when the hosted page is reached; they are
        // not cleared here, so each call overwrites the previous ones.
        System.setProperty("page.email", email);
        System.setProperty("page.password", password);
        host.launch(null);
        // Waits up to 30 seconds for the welcome screen a guest start reaches before tapping Sign
        // in.
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 30000);
        welcome.findViewById(R.id.btn_sign_in).performClick();
    }

    /**
     * The token the app saved after sign-in; an empty string means no session was stored.
     */
    private static String storedToken() {
        Context context = RuntimeEnvironment.getApplication();
        return (String) SharedPrefs.getPreference(context, "session_token", "");
    }

    @Test
    public void signInPageLeadsToMainSignedIn() throws Exception {
        signInFromWelcome("viewer@example.com", "Passw0rd!");
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        assertTrue(main instanceof MainActivity);
        // The stored token must resolve in the backend to the account typed on the page, and the
        // cached profile must carry the same email.
        assertEquals("viewer@example.com", BACKEND.accountForToken(storedToken()).getEmail());
        ProfileResp profile = SharedPrefs.getObject(RuntimeEnvironment.getApplication(), "profile");
        assertEquals("viewer@example.com", profile.getContactMessage().getEmail());
    }

    @Test
    public void atTheDeviceLimitThePageRemovesTheDevicePickedAndSignsIn() {
        // The nanoTime suffix gives each run a fresh address, so this account never clashes with
        // one created by an earlier test or run.
        Account account = BACKEND.addAccount("full" + System.nanoTime() + "@example.com", "Passw0rd!");
        account.setDeviceLimit(2);
        account.registerDevice(new Account.Device("SN-DEN-1", "Den TV", "TV-55", "tv", 0), 2);
        account.registerDevice(new Account.Device("SN-TRAVEL-2", "Travel tablet", "Tab-10", "TABL", 0), 2);
        // Names the device the page removes at the limit; cleared in finally so later tests do not
        // remove devices.
        System.setProperty("page.removeDevice", "SN-TRAVEL-2");
        try {
            signInFromWelcome(account.getEmail(), "Passw0rd!");
            assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000) instanceof MainActivity);
        } finally {
            System.clearProperty("page.removeDevice");
        }
        // The removal made on the page appears in the backend's request log as a POST to
        // /user/deviceLogin.
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("POST /user/deviceLogin")));
        assertEquals(account, BACKEND.accountForToken(storedToken()));
        // With a limit of 2, SN-TRAVEL-2 removed and this device added, the list reads [SN-DEN-1,
        // this device's id]; the check relies on the new device coming last.
        List<String> devices = new ArrayList<>();
        account.getDevices().forEach(device -> devices.add(device.serialNo));
        assertEquals(2, devices.size());
        assertEquals("SN-DEN-1", devices.get(0));
        assertEquals(AppUtils.getDeviceId(RuntimeEnvironment.getApplication()), devices.get(1));
    }

    @Test
    public void wrongPasswordStaysOnTheSignInPage() {
        signInFromWelcome("viewer@example.com", "wrong");
        // Waits up to 10 seconds for a MainActivity that should not appear, giving the login
        // request time to be made before the checks below.
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        // A login request was sent, yet the app stays on HKLoginAndRegisterActivity and saves no
        // token.
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("POST /user/login")));
        assertTrue(host.current() instanceof HKLoginAndRegisterActivity);
        assertEquals("", storedToken());
    }
}
