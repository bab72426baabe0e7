/*
 * Robolectric tests for the Settings rows that open account web pages, each checked against the
 * backend's Account object. Each test signs in a fresh account through MoreScreens and sets
 * page.<field> system properties to the values the form is filled with. It then opens the row and
 * waits until the account changes. Several tests go back to the main activity to check what the
 * app shows or keeps afterwards: the greeting name, the locally kept parental level and the
 * verdict of the login and PIN check. The last test deletes the account from the billing page.
 * closeTheApp closes the host and clears each property named in FIELDS.
 */
package com.lorvorio.hbo.fragment.more;

import static com.lorvorio.hbo.fragment.more.MoreScreens.BACKEND;
import static com.lorvorio.hbo.fragment.more.MoreScreens.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.fragment.billinginformation.BillingInforUniNoSubscription;

import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;
import backend.Account;
import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Settings rows that open the account pages (GeogModel.isFeatureDisabled() is false): the page
 * stand-in fills each form as the user would (page.* settings) and the backend's state changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesJobsTest {
    /**
     * Every key passed to userTypes must be listed here, or its system property survives into
     * later tests.
     */
    private static final String[] FIELDS = {"firstName", "lastName", "dateOfBirth", "password", "newPassword",
            "removeDevice", "parentalControl", "pin", "level"};
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @After
    public void closeTheApp() {
        host.close();
        for (String field : FIELDS) {
            System.clearProperty("page." + field);
        }
    }

    /**
     * Sets a JVM-wide system property, so it must be called before the page that reads it opens.
     */
    private static void userTypes(String field, String value) {
        System.setProperty("page." + field, value);
    }

    @Test
    public void editProfilePageChangesTheNameThatTheAppShowsOnReturn() {
        // A new account starts as Alex Chan, as the asserts below show.
        Account account = MoreScreens.signInNewAccount();
        // A blank last name is refused: the name stays.
        userTypes("firstName", "Jordan");
        RecyclerView list = MoreScreens.openSettings(host);
        // Clearing the log makes the wait below match only the profile POST from this visit.
        BACKEND.clearRequestLog();
        MoreScreens.openRow(host, list, R.string.edit_profile, EvWebFragment.class);
        host.runUntil(() -> BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("POST /myaccount/profile")), 10000);
        assertEquals("Chan", account.getLastName());
        assertEquals("Alex", account.getFirstName());
        host.current().onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, 5000);

        // firstName is still set from the first visit, so this visit submits Jordan Lee.
        userTypes("lastName", "Lee");
        MoreScreens.openRow(host, list, R.string.edit_profile, EvWebFragment.class);
        // Waits on the app's cached profile, not the backend, so the app has really taken in the
        // new name.
        host.runUntil(() -> "Jordan".equals(VerifyLoginOrPinUtils.getCachedProfile().getContactMessage().getFirstName()), 10000);
        assertEquals("Jordan", account.getFirstName());

        host.current().onBackPressed();
        // The greeting row may be scrolled out of view, so the test scrolls to the top and looks
        // again before asserting.
        host.runUntil(() -> host.current() instanceof MainActivity && MoreScreens.rowWithText(list, "Hey Jordan!") != null, 10000);
        list.scrollToPosition(0);
        host.runUntil(() -> MoreScreens.rowWithText(list, "Hey Jordan!") != null, 5000);
        assertTrue(MoreScreens.hasText(list, "Hey Jordan!"));
    }

    @Test
    public void changePasswordPageChangesThePassword() {
        Account account = MoreScreens.signInNewAccount();
        // The current password must match the one the account was created with.
        userTypes("password", PASSWORD);
        userTypes("newPassword", "Changed99");
        RecyclerView list = MoreScreens.openSettings(host);
        MoreScreens.openRow(host, list, R.string.change_password, EvWebFragment.class);
        host.runUntil(() -> account.passwordMatches("Changed99"), 10000);
        assertTrue(account.passwordMatches("Changed99"));
    }

    @Test
    public void deviceManagementPageRemovesTheDevicePicked() {
        Account account = MoreScreens.signInNewAccount();
        account.registerDevice(new Account.Device("SN-DEN-1", "Den TV", "TV-55", "tv", 0), 5);
        account.registerDevice(new Account.Device("SN-TRAVEL-2", "Travel tablet", "Tab-10", "TABL", 0), 5);
        userTypes("removeDevice", "SN-DEN-1");
        RecyclerView list = MoreScreens.openSettings(host);
        MoreScreens.openRow(host, list, R.string.device_management, EvWebFragment.class);
        // One device left means the account held only these two before the removal.
        host.runUntil(() -> account.getDevices().size() == 1, 10000);
        assertEquals("SN-TRAVEL-2", account.getDevices().get(0).serialNo);
    }

    @Test
    public void manageTurnsParentalControlOnAndChangePinChangesThePin() {
        Account account = MoreScreens.signInNewAccount();
        BACKEND.setSubscribed(account.getEmail(), true, "Credit Card");
        userTypes("password", PASSWORD);
        userTypes("parentalControl", "true");
        userTypes("pin", "4321");
        userTypes("level", "PG-13");
        RecyclerView list = MoreScreens.openSettings(host);
        MoreScreens.openRow(host, list, R.string.manage, EvWebFragment.class);
        // The method reference serves as the wait condition, polling the backend account's
        // parental flag.
        host.runUntil(account::isParentalControl, 10000);
        assertEquals("PG-13", account.getParentalLevel());

        // Back in the list, the profile is reloaded: control is on, so Change PIN is offered.
        host.current().onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, 5000);
        // Replaces the PIN from the Manage visit so the Change PIN page submits a new one.
        userTypes("pin", "8765");
        MoreScreens.openRow(host, list, R.string.change_pin, EvWebFragment.class);
        host.runUntil(() -> "8765".equals(account.getParentalPin()), 10000);
        assertEquals("8765", account.getParentalPin());
    }

    @Test
    public void updateLimitPageSetsTheLevelThatTheNextRatedTitleFollows() {
        Account account = MoreScreens.signInNewAccount();
        BACKEND.setSubscribed(account.getEmail(), true, "Credit Card");
        account.setForceParentalControl(true);
        // Control starts on at R21 with PIN 1234, and the page is given that same PIN to authorise
        // the change.
        account.setParentalControl(true, "1234", "R21");
        userTypes("pin", "1234");
        userTypes("level", "PG-13");
        RecyclerView list = MoreScreens.openSettings(host);
        MoreScreens.openRow(host, list, R.string.update_limit, EvWebFragment.class);
        // First the backend level changes, then the app's own kept copy, which the verdict check
        // below reads.
        host.runUntil(() -> "PG-13".equals(account.getParentalLevel()), 10000);
        // The page's success reloads the profile and the parental control the app keeps.
        host.runUntil(() -> "PG-13".equals(keptLevel()), 10000);

        // A title rated M18 now asks for the PIN; one rated PG does not.
        assertEquals("pin", verdict("M18"));
        assertEquals("play", verdict("PG"));
    }

    /**
     * Reads the object stored under "parental_control". It returns null when the object is absent
     * or reading throws, so polling keeps going instead of failing.
     */
    private static String keptLevel() {
        try {
            ParentalControlResp kept = SharedPrefs.getObject(RuntimeEnvironment.getApplication(), "parental_control");
            return kept == null ? null : kept.getParentalControlLevel();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the login or PIN check for a rating against the current activity and returns the first
     * callback that fires: "sign in", "pin" or "play". If none fires within the limit,
     * outcome.get(0) throws IndexOutOfBoundsException.
     */
    private String verdict(String rating) {
        List<String> outcome = new ArrayList<>();
        VerifyLoginOrPinUtils check = new VerifyLoginOrPinUtils(host.current());
        check.setOnLoginOrPinListener(new VerifyLoginOrPinUtils.OnLoginOrPinListener() {
            @Override
            public void onJumpToLoginSelect() {
                outcome.add("sign in");
            }

            @Override
            public void onJumpToVerifyParentalPIN() {
                outcome.add("pin");
            }

            @Override
            public void onLoginOrPinSuccess() {
                outcome.add("play");
            }
        });
        check.verifyLoginOrPin(rating);
        host.runUntil(() -> !outcome.isEmpty(), 5000);
        return outcome.get(0);
    }

    @Test
    public void deleteAccountFromBillingInformationRemovesTheAccount() {
        Account account = MoreScreens.signInNewAccount();
        userTypes("password", PASSWORD);
        RecyclerView list = MoreScreens.openSettings(host);
        MoreScreens.openRow(host, list, R.string.billing_information, BillingInforUniNoSubscription.class);
        BillingInforUniNoSubscription billing = MoreScreens.find(host.current(), BillingInforUniNoSubscription.class);
        TextView link = billing.getView().findViewById(R.id.tv_delete_account);
        Spanned text = (Spanned) link.getText();
        // Calls the first clickable span's onClick directly, as a tap on that part of the link
        // text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        AccountDeleteFragment notice = MoreScreens.waitFor(host, AccountDeleteFragment.class);
        TextView detail = notice.getView().findViewById(R.id.tv_delete_account);
        // Waits for the notice text to load before checking its fuller opening words.
        host.runUntil(() -> detail.getText().toString().startsWith("Deleting your account"), 10000);
        assertTrue(detail.getText().toString().startsWith("Deleting your account removes your profile"));
        notice.getView().findViewById(R.id.btn_delete_my_account).performClick();
        MoreScreens.waitFor(host, EvWebFragment.class);
        // getAccount returns null once the backend has removed the account.
        host.runUntil(() -> BACKEND.getAccount(account.getEmail()) == null, 10000);
        assertNull(BACKEND.getAccount(account.getEmail()));
    }
}
