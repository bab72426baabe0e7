/*
 * Runs each settings job the way a user would, from a signed-in launch and a tap on the real
 * Settings row through MoreScreens.openRow. The one exception is the guest offline test, which
 * launches without an account. Results are read from the app's stored settings (PlaybackSettings,
 * DataSaverModel, LanguageHelper), from the backend's request log, from the intents the host
 * records as leaving the app, and from posted notifications. The scanner tests choose what the
 * camera reads through the camera.reads system property, set before the scanner opens.
 */
package com.lorvorio.hbo.fragment.more;

import static com.lorvorio.hbo.fragment.more.MoreScreens.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braze.push.NotificationTrampolineActivity;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.Viewer;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.NotificationSingleTopActivity;
import com.lorvorio.hbo.activity.OfflineActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvorio.hbo.model.DataSaverModel;

import app.util.LanguageHelper;
import app.util.PlaybackSettings;
import backend.Account;
import hk.hbo.hbogo.R;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings jobs, each from the app's start (signed in) through a row of the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * A new host per test instance, closed after each test.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // One backend for the whole class; each test makes a new account, so no test sees
        // another's changes.
        AppHost.startBackend();
    }

    @After
    public void closeTheApp() {
        host.close();
    }

    @Test
    public void playbackOptionsAreKeptForThePlayer() {
        MoreScreens.signInNewAccount();
        RecyclerView list = MoreScreens.openSettings(host);
        PlaybackOptionsFragment screen = MoreScreens.openRow(host, list, R.string.playback_options, PlaybackOptionsFragment.class);
        host.runUntil(() -> screen.getView().findViewById(R.id.playback_data_usage_layout).getVisibility() == View.VISIBLE, 10000);

        // The switches and the radio button get a down and up touch sequence rather than
        // performClick.
        MoreScreens.touch(screen.getView().findViewById(R.id.switch_wifi_only));
        MoreScreens.touch(screen.getView().findViewById(R.id.switch_auto_play));
        RadioButton dataSaver = screen.getView().findViewById(R.id.data_saver_radio);
        MoreScreens.touch(dataSaver);
        host.runUntil(() -> false, 300);

        // Turning Wi-Fi-only on leaves the cellular warning off, and choosing data saver turns its
        // automatic mode off.
        assertTrue(PlaybackSettings.isWifiOnly());
        assertFalse(PlaybackSettings.isCellularWarning());
        assertFalse(PlaybackSettings.isAutoContinuePlay());
        assertFalse(DataSaverModel.isDataSaverAuto());
        assertTrue(dataSaver.isChecked());
    }

    @Test
    public void languageListsTheTerritorysLanguagesAndTheAppRestartsInThePickedOne() {
        MoreScreens.signInNewAccount();
        RecyclerView list = MoreScreens.openSettings(host);
        LanguageSettingFragment screen = MoreScreens.openRow(host, list, R.string.language_setting, LanguageSettingFragment.class);
        View page = screen.getView();
        // For the HK account made by signInNewAccount, only English and chinese_tw_tv are offered;
        // the other four languages are hidden.
        host.runUntil(() -> page.findViewById(R.id.chinese_tw_tv).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.english_tv).getVisibility());
        for (int id : new int[]{R.id.chinese_tv, R.id.indonesia_tv, R.id.malay_tv, R.id.thailand_tv}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }

        page.findViewById(R.id.chinese_tw_tv).performClick();
        // The log is cleared just before saving, so only requests made after the change can match.
        BACKEND.clearRequestLog();
        page.findViewById(R.id.btn_save_changes).performClick();
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        // Saving restarts the app into MainActivity, whose later requests carry lang=zh-Hant; the
        // assertion that follows prints the whole log if none does.
        host.runUntil(() -> BACKEND.requestLog().stream().anyMatch(r -> r.contains("lang=zh-Hant")), 10000);
        assertTrue(BACKEND.requestLog().toString(), BACKEND.requestLog().stream().anyMatch(r -> r.contains("lang=zh-Hant")));
        assertEquals(5, LanguageHelper.getLanguageCode());
        // The tab bar and the Settings list read the backend's translations.
        host.runUntil(() -> Viewer.text("主頁") != null, 10000);
        // Both labels come from the backend's translations, so they appear only once it has
        // answered in the new language.
        assertNotNull(Viewer.text("設定"));
    }

    @Test
    public void helpPagesShowTheirContentAndTheirLinksLeaveTheApp() {
        MoreScreens.signInNewAccount();
        RecyclerView list = MoreScreens.openSettings(host);
        int[] rows = {R.string.contact_us, R.string.privacy_policy, R.string.terms_of_use, R.string.legal_notices, R.string.help};
        String[] headings = {"<h2>Contact Us</h2>", "<h2>Privacy Policy</h2>", "<h2>Terms of Use</h2>", "<h2>Legal Notices</h2>", "<h2>Frequently asked questions</h2>"};
        WebView page = null;
        for (int i = 0; i < rows.length; i++) {
            // From the second page on, back is pressed first to return to MainActivity and its
            // Settings list.
            if (page != null) {
                host.current().onBackPressed();
                host.runUntil(() -> host.current() instanceof MainActivity, 5000);
            }
            StaticWebViewFragment screen = MoreScreens.openRow(host, list, rows[i], StaticWebViewFragment.class);
            WebView web = screen.getView().findViewById(R.id.web_view);
            // Each help page is loaded as HTML with loadDataWithBaseURL, and the shadow keeps the
            // last such load for the heading check.
            host.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(headings[i]));
            page = web;
        }

        // The FAQ page's links: mail, the store and the web.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Intents recorded earlier are dropped so that exactly the three link results are counted.
        host.externalIntents().clear();
        client.shouldOverrideUrlLoading(page, "mailto:help@streaming.example");
        client.shouldOverrideUrlLoading(page, "https://play.google.com/store/apps/details?id=hk.hbo.hbogo");
        client.shouldOverrideUrlLoading(page, "https://help.streaming.example/articles");
        host.runUntil(() -> host.externalIntents().size() == 3, 5000);
        Intent mail = external("mailto:help@streaming.example");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The store link leaves the app rewritten to the market scheme and tied to the store's
        // package; the other two keep their addresses.
        assertEquals("com.android.vending", external("market://details?id=hk.hbo.hbogo").getPackage());
        assertEquals(Intent.ACTION_VIEW, external("https://help.streaming.example/articles").getAction());
    }

    @Test
    public void systemInformationListsTheDeviceAndRunsTheSpeedTest() {
        MoreScreens.signInNewAccount();
        RecyclerView list = MoreScreens.openSettings(host);
        SystemInformationFragment screen = MoreScreens.openRow(host, list, R.string.system_information, SystemInformationFragment.class);
        RecyclerView rows = screen.getView().findViewById(R.id.rv_info);
        host.runUntil(() -> rows.getAdapter().getItemCount() > 3, 10000);
        assertNotNull(MoreScreens.rowWithText(rows, screen.getString(R.string.drm_info)));
        // The run button is on the last row, which is bound only once scrolled to.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.runUntil(() -> rows.findViewById(R.id.btn_run) != null, 5000);

        BACKEND.clearRequestLog();
        rows.findViewById(R.id.btn_run).performClick();
        // The button is disabled while the test runs and enabled again when it finishes, hence the
        // long limit.
        host.runUntil(() -> rows.findViewById(R.id.btn_run).isEnabled(), 40000);
        host.runUntil(() -> BACKEND.requestLog().contains("POST /"), 5000);
        List<String> log = BACKEND.requestLog();
        // The run must issue exactly six downloads of the 10MB file, and then a POST to the root
        // path.
        assertEquals(6, log.stream().filter(r -> r.equals("GET /video/speedTest/10MB")).count());
        assertTrue(log.toString(), log.contains("POST /"));
        View speed = MoreScreens.rowWithText(rows, screen.getString(R.string.streaming_speed_from_server));
        String value = ((TextView) speed.findViewById(R.id.tv_value)).getText().toString();
        // The speed row holds two lines, one per CDN, each with a number and a Kbps, Mbps or Gbps
        // unit.
        assertTrue(value, value.matches("CDN 1 \\(\\d.* [KMG]bps\\)\nCDN 2 \\(\\d.* [KMG]bps\\)"));
    }

    @Test
    public void aGuestWhoLosesTheNetworkSeesTheOfflineScreenThenWelcomeAgain() {
        // No account is signed in, so the launch ends at WelcomeActivity.
        host.launch(null);
        host.runUntil(() -> host.current() instanceof WelcomeActivity, 30000);
        host.setNetwork(AppHost.OFFLINE);
        // runUntil returns the current activity, so the assertion fails if the offline screen
        // never appears.
        assertTrue(host.runUntil(() -> host.current() instanceof OfflineActivity, 10000) instanceof OfflineActivity);
        host.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(host.runUntil(() -> host.current() instanceof WelcomeActivity, 20000) instanceof WelcomeActivity);
    }

    /**
     * Builds a message bundle and hands it straight to the messaging service, then finds the
     * notification by title.
     */
    private Notification push(String contentId, String title) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("title_en", title);
        data.putString("message_en", "Now streaming");
        data.putString("contentId", contentId);
        data.putString("contentType", "movie");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Notification notification = posted(title);
        assertNotNull(title, notification);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull("the channel it posts to", manager.getNotificationChannel(notification.getChannelId()));
        // The notification's channel must exist and its content intent must be immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        return notification;
    }

    /**
     * The loop keeps the last match, so the most recently posted notification with that title
     * wins; a null title compares as "null".
     */
    private static Notification posted(String title) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = null;
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            notification = title.equals(String.valueOf(shadowOf(posted).getContentTitle())) ? posted : notification;
        }
        return notification;
    }

    @Test
    public void aPushNotificationWhileTheAppRunsOpensItsContent() throws Exception {
        // (Tapped while the app does not run, it starts the app at the content: BrowseJobsTest.)
        MoreScreens.signInNewAccount();
        host.launch(null);
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity, 30000);

        // Sending the content intent opens NotificationSingleTopActivity above the running
        // MainActivity, with the content passed under "content tag".
        push("PRD0002", "Paper Kites").contentIntent.send();
        host.runUntil(() -> host.current() instanceof NotificationSingleTopActivity, 10000);
        assertFalse("the running app's tabs stay below the content", main.isDestroyed());
        assertEquals("PRD0002", ((ContentBean) host.current().getIntent().getSerializableExtra("content tag")).getContentId());
        MovieDetailFragment detail = MoreScreens.waitFor(host, MovieDetailFragment.class);
        host.runUntil(() -> MoreScreens.hasText(detail.getView(), "Paper Kites"), 10000);
        assertTrue(MoreScreens.hasText(detail.getView(), "Paper Kites"));

        // A message with data alone is shown as well.
        Bundle dataOnly = new Bundle();
        // This bundle has no notification key and no content fields, yet a notification must still
        // be posted.
        dataOnly.putString("title_en", "Harbour Lights");
        dataOnly.putString("message_en", "Now showing");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertNotNull(posted("Harbour Lights"));

        // A Braze message: Braze posts it, and its tap opens Braze's trampoline in the app.
        Bundle braze = new Bundle();
        braze.putString("_ab", "true");
        braze.putString("t", "Weekend picks");
        braze.putString("a", "Three films for the weekend");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(braze));
        // This notification may be posted later, so the test waits for it before sending its
        // intent.
        host.runUntil(() -> posted("Weekend picks") != null, 10000);
        posted("Weekend picks").contentIntent.send();
        assertTrue(host.runUntil(() -> host.current() instanceof NotificationTrampolineActivity, 5000) instanceof NotificationTrampolineActivity);
    }

    private Intent external(String uri) {
        // Intents are matched by their data string; a miss fails with the list of every recorded
        // intent.
        for (Intent intent : host.externalIntents()) {
            if (uri.equals(intent.getDataString())) {
                return intent;
            }
        }
        throw new AssertionError("no intent for " + uri + " in " + host.externalIntents());
    }

    private ScanQrFragment openScanner() {
        RecyclerView list = MoreScreens.openSettings(host);
        // camera.reads must be set before this call, since the scanner reads it when it starts.
        return MoreScreens.openRow(host, list, R.string.scan_qr, ScanQrFragment.class);
    }

    @Test
    public void scanningATvCodeLinksTheTv() {
        Account account = MoreScreens.signInNewAccount();
        System.setProperty("camera.reads", "TV7K2Q");
        openScanner();
        DialogFragment dialog = messageDialog();
        // A TV code shows the success message and registers one device, named Living Room TV with
        // type tv.
        assertEquals(host.current().getString(R.string.register_device_successful), dialogText(dialog));
        assertEquals("Living Room TV", account.getDevices().get(0).name);
        assertEquals("tv", account.getDevices().get(0).type);
    }

    @Test
    public void aCodeThatIsNoTvCodeShowsTheErrorAndAWebLinkOpensTheBrowser() {
        Account account = MoreScreens.signInNewAccount();
        System.setProperty("camera.reads", "ZZ9ZZ9");
        openScanner();
        // A code that is not a TV code shows the error text and registers no device.
        assertEquals("Invalid activation code", dialogText(messageDialog()));
        assertTrue(account.getDevices().isEmpty());

        // The scanner runs again after the error: the camera now reads a web address.
        System.setProperty("camera.reads", "www.streaming.example/tv");
        ScanQrFragment scanner = MoreScreens.find(host.current(), ScanQrFragment.class);
        // Hiding and showing the scanner again starts a new scan, which picks up the new
        // camera.reads value.
        scanner.onSupportInvisible();
        scanner.onSupportVisible();
        host.runUntil(() -> !host.externalIntents().isEmpty(), 5000);
        // A web address read without a scheme opens as an https view intent.
        assertEquals(Intent.ACTION_VIEW, external("https://www.streaming.example/tv").getAction());
    }

    @Test
    public void theScannerQuitsWhenTheCameraIsRefused() {
        MoreScreens.signInNewAccount();
        // With the camera permission refused, the scanner closes back to MainActivity and shows
        // the request_camera toast.
        host.setGrantsPermissions(false);
        System.setProperty("camera.reads", "TV7K2Q");
        openScanner();
        host.runUntil(() -> host.current() instanceof MainActivity, 5000);
        assertEquals(host.current().getString(R.string.request_camera), MoreScreens.lastToast(host));
        System.clearProperty("camera.reads");
    }

    private DialogFragment messageDialog() {
        // The dialog is looked up again on each check, since it may be added only after the scan
        // result.
        host.runUntil(() -> dialog("message") != null && dialog("message").getView() != null, 10000);
        assertNotNull("message dialog", dialog("message"));
        return dialog("message");
    }

    private DialogFragment dialog(String tag) {
        // Returns null when no fragment has this tag in the current activity.
        return (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String dialogText(DialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.tv_tip)).getText().toString();
    }
}
