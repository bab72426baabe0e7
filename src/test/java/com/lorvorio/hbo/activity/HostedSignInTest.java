package com.lorvorio.hbo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.bean.response.ProfileResp;

import app.util.SharedPrefs;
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
    private static final BackendServer BACKEND = AppHost.BACKEND;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /** Launches as a guest and taps Sign in; the user types the given account into the page. */
    private void signInFromWelcome(String email, String password) {
        System.setProperty("page.email", email);
        System.setProperty("page.password", password);
        host.launch(null);
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 30000);
        welcome.findViewById(R.id.btn_sign_in).performClick();
    }

    private static String storedToken() {
        Context context = RuntimeEnvironment.getApplication();
        return (String) SharedPrefs.getPreference(context, "session_token", "");
    }

    @Test
    public void signInPageLeadsToMainSignedIn() throws Exception {
        signInFromWelcome("viewer@example.com", "Passw0rd!");
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        assertTrue(main instanceof MainActivity);
        assertEquals("viewer@example.com", BACKEND.accountForToken(storedToken()).getEmail());
        ProfileResp profile = SharedPrefs.getObject(RuntimeEnvironment.getApplication(), "profile");
        assertEquals("viewer@example.com", profile.getContactMessage().getEmail());
    }

    @Test
    public void wrongPasswordStaysOnTheSignInPage() {
        signInFromWelcome("viewer@example.com", "wrong");
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("POST /user/login")));
        assertTrue(host.current() instanceof HKLoginAndRegisterActivity);
        assertEquals("", storedToken());
    }
}
