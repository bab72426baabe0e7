/*
 * Runs the account jobs as a user would from the app's start. These are native and hosted sign-in
 * and registration and their field checks, password reset, the welcome choices, the login gate a
 * guest meets when playing, sign-out from settings, and sign-in at the device limit. Most tests
 * launch as a guest and wait for WelcomeActivity. They then either tap a welcome button or start a
 * native account screen directly with the extras the app's own flow passes. Results are read from
 * the next activity, dialogs found by tag through nested fragment managers, WebView load URLs, the
 * stored session token and the accounts in the shared BACKEND.
 */
package com.lorvorio.hbo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.billing.BillingSelectFragment;
import com.lorvorio.hbo.widget.BottomBar;

import app.util.SharedPrefs;
import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The account jobs, each from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
public class AccountJobsTest {
    private static final BackendServer BACKEND = AppHost.BACKEND;
    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @After
    public void closeApp() {
        // Ends this test's app before the next test creates its own host.
        host.close();
    }

    /** Launches the app as a guest and opens a native account screen as the flag-true branch does. */
    private Activity nativeScreen(Class<? extends Activity> screen, String operateType) {
        host.launch(null);
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 60000);
        welcome.startActivity(new Intent(welcome, screen)
                .putExtra("WHERE_TO_LOGIN", "jump_from_welcome")
                .putExtra("account_operate_type", operateType));
        return host.runUntil(() -> screen.isInstance(host.current()), 10000);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void nativeSignInOpensMainSignedIn() {
        Activity login = nativeScreen(LoginGuestActivity.class, "type_login");
        type(login, R.id.et_email, "viewer@example.com");
        type(login, R.id.et_pwd, "Passw0rd!");
        // With both fields valid the button is enabled before it is tapped.
        assertTrue(login.findViewById(R.id.btn_sign_in).isEnabled());
        login.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000) instanceof MainActivity);
        // The stored token must map back to the same account in the backend, tying the saved
        // session to the one the server issued.
        String token = (String) SharedPrefs.getPreference(context, "session_token", "");
        assertEquals("viewer@example.com", BACKEND.accountForToken(token).getEmail());
    }

    @Test
    public void helpOnTheSignInScreenOpensTheHelpPage() {
        Activity login = nativeScreen(LoginGuestActivity.class, "type_login");
        login.findViewById(R.id.tv_help).performClick();
        Activity help = host.runUntil(() -> host.current() instanceof MoreSettingActivity, 10000);
        assertTrue(help instanceof MoreSettingActivity);
        // The help screen is MoreSettingActivity opened with R.string.help as its setting_type
        // extra.
        assertEquals(R.string.help, help.getIntent().getIntExtra("setting_type", 0));
    }

    @Test
    public void signInButtonNeedsValidEmailAndPasswordAndWrongPasswordIsRefused() {
        Activity login = nativeScreen(LoginGuestActivity.class, "type_login");
        // viewer@example is refused as an email: the button stays disabled and tv_hint shows
        // enter_a_valid_email.
        type(login, R.id.et_email, "viewer@example");
        type(login, R.id.et_pwd, "x");
        assertFalse(login.findViewById(R.id.btn_sign_in).isEnabled());
        assertEquals(login.getString(R.string.enter_a_valid_email), text(login, R.id.tv_hint));
        type(login, R.id.et_email, "viewer@example.com");
        // A valid email with an empty password still leaves the button disabled.
        type(login, R.id.et_pwd, "");
        assertFalse(login.findViewById(R.id.btn_sign_in).isEnabled());

        // A wrong password is refused by the server: tv_hint shows hint_wrong, no token is saved
        // and the sign-in screen stays current.
        type(login, R.id.et_pwd, "wrong-password");
        login.findViewById(R.id.btn_sign_in).performClick();
        host.runUntil(() -> login.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE, 10000);
        assertEquals(login.getString(R.string.hint_wrong), text(login, R.id.tv_hint));
        assertEquals("", SharedPrefs.getPreference(context, "session_token", ""));
        assertTrue(host.current() instanceof LoginGuestActivity);
    }

    /**
     * Goes through the decor view so any view in the activity's window can be found by id.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeRegisterOpensPlanSelection() {
        Activity register = nativeScreen(RegisterActivity.class, "type_register");
        type(register, R.id.et_name, "Robin");
        type(register, R.id.et_email, "robin@example.com");
        type(register, R.id.et_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_terms_policy)).setChecked(true);
        // Next creates the account on the backend and opens BillingActivity at plan selection; the
        // account has the typed first name and no subscription yet.
        register.findViewById(R.id.btn_next).performClick();
        Activity billing = host.runUntil(() -> host.current() instanceof BillingActivity, 30000);
        assertTrue(billing instanceof BillingActivity);
        host.runUntil(() -> host.visibleFragments().contains(BillingSelectFragment.class.getName()), 10000);
        assertTrue(host.visibleFragments().toString(), host.visibleFragments().contains(BillingSelectFragment.class.getName()));
        Account account = BACKEND.getAccount("robin@example.com");
        assertEquals("Robin", account.getFirstName());
        assertFalse(account.isSubscribed());
    }

    @Test
    public void hostedRegisterFromWelcomeOpensPlanSelection() {
        // The hosted page fills these fields, firstName included; all three are cleared in finally
        // so later hosted-page tests do not pick them up.
        System.setProperty("page.email", "sky@example.com");
        System.setProperty("page.password", "secret1");
        System.setProperty("page.firstName", "Sky");
        try {
            host.launch(null);
            host.runUntil(() -> host.current() instanceof WelcomeActivity, 60000).findViewById(R.id.btn_subscribe).performClick();
            // Waits for BillingSelectFragment to be visible, then checks that the activity current
            // at that point is BillingActivity.
            assertTrue(host.runUntil(() -> host.visibleFragments().contains(BillingSelectFragment.class.getName()), 30000) instanceof BillingActivity);
            assertEquals("Sky", BACKEND.getAccount("sky@example.com").getFirstName());
            assertEquals("sky@example.com", BACKEND.accountForToken((String) SharedPrefs.getPreference(context, "session_token", "")).getEmail());
        } finally {
            System.clearProperty("page.email");
            System.clearProperty("page.password");
            System.clearProperty("page.firstName");
        }
    }

    @Test
    public void registerNextNeedsNameValidEmailLongPasswordAndTerms() {
        Activity register = nativeScreen(RegisterActivity.class, "type_register");
        View next = register.findViewById(R.id.btn_next);
        type(register, R.id.et_name, "Robin");
        type(register, R.id.et_email, "robin@example.com");
        type(register, R.id.et_pwd, "secret1");
        // All three fields are valid but the terms box is unticked, so Next stays disabled until
        // it is ticked.
        assertFalse(next.isEnabled());
        ((CheckBox) register.findViewById(R.id.cb_terms_policy)).setChecked(true);
        assertTrue(next.isEnabled());
        // " abc12 " is refused while "secret1" passes.
        type(register, R.id.et_pwd, " abc12 ");
        assertFalse(next.isEnabled());
        type(register, R.id.et_pwd, "secret1");
        // robin@, with nothing after the @, is refused.
        type(register, R.id.et_email, "robin@");
        assertFalse(next.isEnabled());
        type(register, R.id.et_email, "robin@example.com");
        // An empty name disables Next even with every other field valid.
        type(register, R.id.et_name, "");
        assertFalse(next.isEnabled());
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        Activity forgot = nativeScreen(ForgotPwdActivity.class, "type_login");
        type(forgot, R.id.et_email, "viewer@example");
        // An invalid address is rejected on the screen itself by showing tv_invalid_email.
        forgot.findViewById(R.id.btn_send).performClick();
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.tv_invalid_email).getVisibility());

        type(forgot, R.id.et_email, "viewer@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        // The success message comes in a MessageIconDialogFragment, found through shown, which
        // searches child fragment managers too.
        host.runUntil(() -> dialog(forgot, "MessageIconDialogFragment") != null, 10000);
        assertEquals(forgot.getString(R.string.mail_sent_success),
                text(dialog(forgot, "MessageIconDialogFragment").getView(), R.id.dialog_message_icon_content));
        // The backend counts one reset mail for the account after the single valid send.
        assertEquals(1, BACKEND.getAccount("viewer@example.com").getPasswordResetMails());
    }

    /**
     * Searches from the activity's own fragment manager downward.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return shown(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    /** The dialog with this tag, shown by the activity or by any of its fragments, once its view exists. */
    private static DialogFragment shown(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        // A match counts only once its view exists, so a dialog still being built keeps the caller
        // waiting.
        if (found != null && found.getView() != null) {
            return (DialogFragment) found;
        }
        // Depth first: each added fragment's child manager is searched in turn and the first match
        // is returned; fragments that are not added are skipped.
        for (Fragment fragment : manager.getFragments()) {
            DialogFragment nested = fragment.isAdded() ? shown(fragment.getChildFragmentManager(), tag) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /**
     * NATIVE graphics mode makes draw() rasterize real pixels, so the indicator's dots can be read
     * back from the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void welcomeChoicesOpenTheirPagesAndTheDotsFollowTheCarousel() {
        host.launch(null);
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 60000);
        ViewPager carousel = welcome.findViewById(R.id.viewPager);
        carousel.setCurrentItem(1);
        View dots = welcome.findViewById(R.id.pageIndicatorView);
        Bitmap drawn = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(drawn));
        // Splits the indicator's width into one slot per page and samples each slot's middle;
        // width 120 with 3 pages gives a step of 40, so page 1 is read at x=60 and page 0 at x=20,
        // and only the current page's dot must be fully opaque.
        int step = dots.getWidth() / carousel.getAdapter().getCount();
        assertEquals(0xFF, Color.alpha(drawn.getPixel(step + step / 2, dots.getHeight() / 2)));
        assertTrue(Color.alpha(drawn.getPixel(step / 2, dots.getHeight() / 2)) < 0xFF);

        // Each welcome choice opens HKLoginAndRegisterActivity in its own mode, and the path of
        // the page it loads is checked.
        assertEquals("/user/login", choose(welcome, R.id.btn_sign_in, "type_login"));
        assertEquals("/inapp/register", choose(welcome, R.id.btn_subscribe, "type_register"));
        assertEquals("/account/register", choose(welcome, R.id.dont_have_an_account, "type_register_phl"));
        // Skip enters MainActivity as a guest.
        welcome.findViewById(R.id.btn_skip).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 10000) instanceof MainActivity);
    }

    /** Taps a welcome choice; returns the path of the page the account screen loads, and goes back. */
    private String choose(Activity welcome, int id, String operateType) {
        welcome.findViewById(id).performClick();
        Activity screen = host.runUntil(() -> host.current() instanceof HKLoginAndRegisterActivity, 10000);
        assertEquals(operateType, screen.getIntent().getStringExtra("account_operate_type"));
        // The WebView loads its page after the screen opens, so the URL is polled; only its path
        // is compared.
        host.runUntil(() -> loadedUrl(screen) != null, 10000);
        String path = Uri.parse(loadedUrl(screen)).getPath();
        screen.finish();
        // Waiting for the welcome screen to be current again means the next choice is tapped on a
        // live screen.
        host.runUntil(() -> host.current() == welcome, 10000);
        return path;
    }

    private static String loadedUrl(Activity screen) {
        WebView page = screen.findViewById(R.id.web_view);
        // Null until the screen has a web_view; Robolectric's WebView shadow records the last URL
        // passed to it.
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void guestPlayingALiveChannelMeetsTheLoginGate() {
        host.launch(null);
        Activity welcome = host.runUntil(() -> host.current() instanceof WelcomeActivity, 60000);
        welcome.findViewById(R.id.btn_skip).performClick();
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        // Waits for all five tabs before tapping the fourth, index 3, whose screen has the
        // btn_playing button.
        host.runUntil(() -> ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer.getChildCount() == 5, 10000);
        ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer.getChildAt(3).performClick();
        host.runUntil(() -> main.findViewById(R.id.btn_playing) != null && main.findViewById(R.id.btn_playing).isShown(), 10000);
        // As a guest, playing leads to LoginSelectActivity rather than playback.
        main.findViewById(R.id.btn_playing).performClick();
        Activity gate = host.runUntil(() -> host.current() instanceof LoginSelectActivity, 10000);
        assertTrue(gate instanceof LoginSelectActivity);

        // The gate's login choice opens the account screen in type_login mode and its no-account
        // choice in type_register_phl.
        assertEquals("type_login", open(gate, R.id.btn_login));
        assertEquals("type_register_phl", open(gate, R.id.dont_have_an_account));
        gate.findViewById(R.id.btn_browse).performClick();
        // Browse closes the gate and returns to the same MainActivity instance that opened it.
        assertTrue(host.runUntil(() -> host.current() == main, 10000) == main);
    }

    /** Taps a choice of the gate; returns the account screen's operate type, and goes back. */
    private String open(Activity gate, int id) {
        gate.findViewById(id).performClick();
        Activity screen = host.runUntil(() -> host.current() instanceof HKLoginAndRegisterActivity, 10000);
        String type = screen.getIntent().getStringExtra("account_operate_type");
        // Finishing the account screen and waiting for the gate means the next open call starts
        // from the gate.
        screen.finish();
        host.runUntil(() -> host.current() == gate, 10000);
        return type;
    }

    @Test
    public void guestPlayingARatedFilmMeetsTheLoginGate() {
        // The deep link opens the PRD0001 production page in MainActivity without a session.
        host.launch("streamapp://open?contentId=PRD0001&contentType=production");
        // A shown start button is not enough: the title must also be filled, showing the content
        // has loaded before the tap.
        host.runUntil(() -> host.current() instanceof MainActivity && host.current().findViewById(R.id.btn_start) != null
                && host.current().findViewById(R.id.btn_start).isShown()
                && host.current().findViewById(R.id.tv_content_title) != null
                && ((TextView) host.current().findViewById(R.id.tv_content_title)).getText().length() > 0, 40000);
        host.current().findViewById(R.id.btn_start).performClick();
        Activity gate = host.runUntil(() -> host.current() instanceof LoginSelectActivity, 20000);
        assertTrue(gate instanceof LoginSelectActivity);
    }

    @Test
    public void signOutFromSettingsEndsTheSessionAndReturnsAsGuest() {
        // The returned session is kept so its token can be checked against the backend after
        // sign-out.
        BackendServer.Session session = AppHost.storeSession("viewer@example.com");
        host.launch(null);
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        // Waits for all five tabs; the fifth, index 4, holds the settings list.
        host.runUntil(() -> ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer.getChildCount() == 5, 10000);
        ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer.getChildAt(4).performClick();
        // Waits until the list's adapter has more than two rows before scrolling for the logout
        // row.
        RecyclerView settings = host.runUntil(() -> main.findViewById(R.id.more_rv) != null
                && ((RecyclerView) main.findViewById(R.id.more_rv)).getAdapter().getItemCount() > 2, 10000).findViewById(R.id.more_rv);
        // Scrolls to the last row so the logout row is laid out, since row looks only at attached
        // children.
        settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
        host.runUntil(() -> row(settings, main.getString(R.string.action_logout)) != null, 5000);
        row(settings, main.getString(R.string.action_logout)).performClick();
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        host.runUntil(() -> shown(fragments, "LogoutRemoveDownloadTips") != null, 5000);
        // Confirms in the LogoutRemoveDownloadTips dialog, found through nested fragment managers.
        shown(fragments, "LogoutRemoveDownloadTips").getView().findViewById(R.id.btn_sign_out).performClick();

        // Sign-out leads to a new MainActivity; the check is that the current one is not the old
        // instance.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity && host.current() != main, 20000) != main);
        assertEquals("", SharedPrefs.getPreference(context, "session_token", ""));
        // The backend no longer resolves the old token, so the session was ended on the server and
        // not only cleared locally.
        assertEquals(null, BACKEND.accountForToken(session.token));
    }

    /** The settings row showing this text. */
    private static View row(RecyclerView list, String text) {
        // Looks only at the list's current child views, so the row must be scrolled into view
        // first; returns null when no title matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView title = item.findViewById(R.id.item_more_item_content);
            if (title != null && text.contentEquals(title.getText())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void signInAtTheDeviceLimitRemovesADeviceAndRetries() {
        Account viewer = BACKEND.getAccount("viewer@example.com");
        // Leaves the viewer account with just this TV, so with a limit of 1 the native sign-in
        // hits the limit.
        for (Account.Device device : viewer.getDevices()) {
            viewer.removeDevice(device.serialNo);
        }
        viewer.registerDevice(new Account.Device("a1b2c3d4e5f60718293a4b5c6d7e8f90", "Living room TV", "TV-55", "tv", 0), 1);
        viewer.setDeviceLimit(1);
        Activity login = nativeScreen(LoginGuestActivity.class, "type_login");
        type(login, R.id.et_email, "viewer@example.com");
        type(login, R.id.et_pwd, "Passw0rd!");
        login.findViewById(R.id.btn_sign_in).performClick();
        Activity devices = host.runUntil(() -> host.current() instanceof DeviceManagerActivity, 10000);
        host.runUntil(() -> devices.findViewById(R.id.ib_delete) != null && devices.findViewById(R.id.ib_delete).isShown(), 10000);
        // The device list shows the registered TV by name before it is deleted.
        assertEquals("Living room TV", text(devices, R.id.tv_device_name));
        devices.findViewById(R.id.ib_delete).performClick();
        host.runUntil(() -> dialog(devices, "DeleteDeviceDialogFragment") != null, 5000);
        dialog(devices, "DeleteDeviceDialogFragment").getView().findViewById(R.id.btn_confirm).performClick();

        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000) instanceof MainActivity);
        // Exactly one device remains after the removal and the retried sign-in.
        assertEquals(1, viewer.getDevices().size());
        assertEquals("viewer@example.com", BACKEND.accountForToken((String) SharedPrefs.getPreference(context, "session_token", "")).getEmail());
        // Puts the limit back to 0 for the other tests that use the viewer account.
        viewer.setDeviceLimit(0);
    }
}
