/*
 * Launches the app from its launcher or a deep link and checks which screen or dialog each backend
 * state leads to. The cases are the welcome carousel for a guest, MainActivity with or without the
 * live tab, the offline, maintenance and region-blocked screens, the update and sunset dialogs,
 * and the settings list when signed in. Tests change BACKEND before launching. Because the backend
 * is static and shared, resetBackend restores the server error, territory, update flags and live
 * channels after every test. Screens are awaited with host.runUntil, dialogs are looked up by tag
 * on the current activity, and on-screen text is collected by walking the view tree.
 */
package com.lorvorio.hbo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.dialog.SunsetScreenDialog;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.widget.BottomBar;

import app.util.SharedPrefs;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starting the app from its launcher, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static final BackendServer BACKEND = AppHost.BACKEND;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @After
    public void resetBackend() {
        BACKEND.setServerError(0);
        // The first listed territory is treated as the served default that the other tests expect.
        BACKEND.setTerritory(BACKEND.territories().get(0));
        BACKEND.setUpdate(false, false);
        BACKEND.setLiveChannels(true);
    }

    /**
     * Callers assert the type of the returned activity, so landing on the wrong screen fails at
     * their assertion.
     */
    private Activity launchUntil(Class<? extends Activity> screen) {
        host.launch(null);
        return host.runUntil(() -> screen.isInstance(host.current()), 30000);
    }

    /**
     * Stored before launch so the app starts with a session for the viewer account.
     */
    private void signIn() {
        AppHost.storeSession("viewer@example.com");
    }

    @Test
    public void guestLaunchShowsWelcomeCarousel() {
        Activity activity = launchUntil(WelcomeActivity.class);
        assertTrue(activity instanceof WelcomeActivity);
        ViewPager carousel = activity.findViewById(R.id.viewPager);
        // The adapter is set after the activity appears, so the page count is read only once it
        // exists.
        host.runUntil(() -> carousel.getAdapter() != null, 10000);
        assertNotNull(carousel.getAdapter());
        assertTrue(carousel.getAdapter().getCount() > 1);
    }

    @Test
    public void storedSessionLaunchShowsMainWithLiveTab() {
        signIn();
        Activity activity = launchUntil(MainActivity.class);
        assertTrue(activity instanceof MainActivity);
        host.runUntil(() -> tabCount(activity) > 0, 10000);
        // Five bottom tabs while the backend serves live channels; mainHasNoLiveTabWithoutChannels
        // expects one fewer, four.
        assertEquals(5, tabCount(activity));
    }

    @Test
    public void mainHasNoLiveTabWithoutChannels() {
        BACKEND.setLiveChannels(false);
        signIn();
        Activity activity = launchUntil(MainActivity.class);
        host.runUntil(() -> tabCount(activity) > 0, 10000);
        assertEquals(4, tabCount(activity));
    }

    /**
     * Counts the tab views in BottomBar's tabContainer; it is zero until the bar is filled, which
     * is why the tests first wait for a count above zero.
     */
    private static int tabCount(Activity activity) {
        BottomBar bar = activity.findViewById(R.id.main_tablayout);
        return bar.tabContainer.getChildCount();
    }

    @Test
    public void noNetworkShowsOfflineScreen() {
        // Set before launch so the very first start sees no network.
        host.setNetwork(AppHost.OFFLINE);
        assertTrue(launchUntil(OfflineActivity.class) instanceof OfflineActivity);
    }

    @Test
    public void losingTheNetworkShowsOfflineScreenAndItsReturnReopensMain() {
        signIn();
        Activity main = launchUntil(MainActivity.class);
        host.setNetwork(AppHost.OFFLINE);
        assertTrue(host.runUntil(() -> host.current() instanceof OfflineActivity, 10000) instanceof OfflineActivity);
        // The MainActivity that was showing is destroyed when the offline screen takes over, so
        // the MainActivity awaited below is a new instance.
        assertTrue(main.isDestroyed());
        host.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    @Test
    public void serverErrorShowsMaintenanceWhoseRetryWorks() {
        BACKEND.setServerError(503);
        Activity activity = launchUntil(MaintenanceActivity.class);
        assertTrue(activity instanceof MaintenanceActivity);
        // Cleared before tapping retry so the retry's requests succeed and lead on to
        // MainActivity.
        BACKEND.setServerError(0);
        activity.findViewById(R.id.btn).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    @Test
    public void forceUpdateOpensTheStore() {
        // With these flags the update dialog shows only its first button, as checked below.
        BACKEND.setUpdate(true, false);
        // The device has the store app that handles market links.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=hk.hbo.hbogo"))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);

        DialogFragment dialog = launchUntilDialog("UpdateMessageDialog");
        // The second button is hidden, leaving the store as the only way on from the dialog.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_2).getVisibility());
        dialog.getView().findViewById(R.id.btn_1).performClick();
        // storeLink stays null until the store intent has been sent, so this polls for it.
        host.runUntil(() -> storeLink() != null, 5000);
        assertEquals("market://details?id=hk.hbo.hbogo", storeLink());
    }

    /**
     * The data of the first ACTION_VIEW intent the app sent outside itself, or null if none has
     * been sent yet.
     */
    private String storeLink() {
        for (Intent intent : host.externalIntents()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    @Test
    public void optionalUpdateLaterContinuesToWelcome() {
        BACKEND.setUpdate(false, true);
        DialogFragment dialog = launchUntilDialog("UpdateMessageDialog");
        // On the optional dialog the second button defers the update, and a guest start then goes
        // on to WelcomeActivity.
        dialog.getView().findViewById(R.id.btn_2).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WelcomeActivity, 20000) instanceof WelcomeActivity);
    }

    @Test
    public void sunsetContentShowsSunsetNotice() {
        BACKEND.setSunset();
        // The sunset notice is shown under the UpdateFullScreenDialog tag, so the test checks the
        // fragment's class rather than the tag.
        assertTrue(launchUntilDialog("UpdateFullScreenDialog") instanceof SunsetScreenDialog);
    }

    private DialogFragment launchUntilDialog(String tag) {
        host.launch(null);
        // Waits for both the fragment and its view, since callers reach buttons through getView().
        host.runUntil(() -> dialog(tag) != null && dialog(tag).getView() != null, 30000);
        DialogFragment dialog = dialog(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog;
    }

    /**
     * Null when no FragmentActivity is current, so the polling above keeps going.
     */
    private DialogFragment dialog(String tag) {
        Activity activity = host.current();
        return activity instanceof FragmentActivity
                ? (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)
                : null;
    }

    @Test
    public void deepLinkOpensMainWithTheContent() {
        host.launch("streamapp://open?contentId=PRD0001&contentType=production");
        Activity activity = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        assertTrue(activity instanceof MainActivity);
        // The deep link's query reaches MainActivity as a ContentBean in the content tag extra:
        // contentId PRD0001 and contentType production.
        ContentBean content = (ContentBean) activity.getIntent().getSerializableExtra("content tag");
        assertEquals("PRD0001", content.getContentId());
        assertEquals("production", content.getContentType());
    }

    @Test
    public void pageDeepLinkOpensMainWithThePage() {
        host.launch("streamapp://open?page=deviceManagement&spAccountID=SP0001");
        Activity activity = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        ContentBean content = (ContentBean) activity.getIntent().getSerializableExtra("content tag");
        // Here page=deviceManagement becomes the content type and spAccountID SP0001 the id, read
        // through getContent_id rather than getContentId.
        assertEquals("deviceManagement", content.getContentType());
        assertEquals("SP0001", content.getContent_id());
    }

    @Test
    public void unservedTerritoryShowsRegionBlockedScreen() {
        BACKEND.useUnservedTerritory();
        assertTrue(launchUntil(AreaActivity.class) instanceof AreaActivity);
    }

    @Test
    public void signedInLaunchCachesProfileAndListsAccountSettings() {
        signIn();
        Activity activity = launchUntil(MainActivity.class);
        host.runUntil(() -> tabCount(activity) > 0, 10000);
        // The profile can be cached after the tabs appear, so this waits for the stored object
        // before reading it.
        host.runUntil(() -> cached("profile") != null, 10000);
        assertEquals("viewer@example.com", ((ProfileResp) cached("profile")).getContactMessage().getEmail());
        assertTrue(cached("parental_control") instanceof ParentalControlResp);
        Context context = RuntimeEnvironment.getApplication();
        // After a signed-in start the last_session_token preference holds the same value as
        // session_token.
        assertEquals(SharedPrefs.getPreference(context, "session_token", ""), SharedPrefs.getPreference(context, "last_session_token", ""));

        BottomBar bar = activity.findViewById(R.id.main_tablayout);
        // The last tab holds the settings list this test reads.
        bar.tabContainer.getChildAt(tabCount(activity) - 1).performClick();
        host.runUntil(() -> texts(activity.findViewById(R.id.more_rv), new ArrayList<>()).contains("Edit Profile"), 10000);
        RecyclerView list = activity.findViewById(R.id.more_rv);
        List<String> rows = texts(list, new ArrayList<>());
        // The RecyclerView lays out only the rows in view, so the list is scrolled half a height
        // at a time and each step's visible text is appended; rows can repeat, which containsAll
        // does not mind.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            texts(list, rows);
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Edit Profile", "Billing Information", "Downloads", "Sign out")));
    }

    /**
     * Any exception from reading the cache becomes null, so runUntil keeps polling while the key
     * is absent or unreadable.
     */
    private static Object cached(String key) {
        try {
            return SharedPrefs.getObject(RuntimeEnvironment.getApplication(), key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks the tree depth first and appends the text of every shown TextView, buttons included;
     * into is returned so one list can collect text across several calls.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
