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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.dialog.SunsetScreenDialog;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.widget.BottomBar;

import app.util.SharedPrefs;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starting the app from its launcher, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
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
        BACKEND.setTerritory(BACKEND.territories().get(0));
        BACKEND.setUpdate(false, false);
        BACKEND.setLiveChannels(true);
    }

    private Activity launchUntil(Class<? extends Activity> screen) {
        host.launch(null);
        return host.runUntil(() -> screen.isInstance(host.current()), 30000);
    }

    private void signIn() {
        BackendServer.Session session = BACKEND.createSession("viewer@example.com");
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs.putPreference(context, "session_token", session.token);
        SharedPrefs.putPreference(context, "HBO_Asia", session.channelPartnerID);
    }

    @Test
    public void guestLaunchShowsWelcomeCarousel() {
        Activity activity = launchUntil(WelcomeActivity.class);
        assertTrue(activity instanceof WelcomeActivity);
        ViewPager carousel = activity.findViewById(R.id.viewPager);
        assertNotNull(carousel.getAdapter());
        assertTrue(carousel.getAdapter().getCount() > 1);
    }

    @Test
    public void storedSessionLaunchShowsMainWithLiveTab() {
        signIn();
        Activity activity = launchUntil(MainActivity.class);
        assertTrue(activity instanceof MainActivity);
        host.runUntil(() -> tabCount(activity) > 0, 10000);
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

    private static int tabCount(Activity activity) {
        BottomBar bar = activity.findViewById(R.id.main_tablayout);
        return bar.tabContainer.getChildCount();
    }

    @Test
    public void noNetworkShowsOfflineScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(launchUntil(OfflineActivity.class) instanceof OfflineActivity);
    }

    @Test
    public void serverErrorShowsMaintenanceWhoseRetryWorks() {
        BACKEND.setServerError(503);
        Activity activity = launchUntil(MaintenanceActivity.class);
        assertTrue(activity instanceof MaintenanceActivity);
        BACKEND.setServerError(0);
        activity.findViewById(R.id.btn).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    @Test
    public void forceUpdateOpensTheStore() {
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
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_2).getVisibility());
        dialog.getView().findViewById(R.id.btn_1).performClick();
        host.runUntil(() -> storeLink() != null, 5000);
        assertEquals("market://details?id=hk.hbo.hbogo", storeLink());
    }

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
        dialog.getView().findViewById(R.id.btn_2).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WelcomeActivity, 20000) instanceof WelcomeActivity);
    }

    @Test
    public void sunsetContentShowsSunsetNotice() {
        BACKEND.setSunset();
        assertTrue(launchUntilDialog("UpdateFullScreenDialog") instanceof SunsetScreenDialog);
    }

    private DialogFragment launchUntilDialog(String tag) {
        host.launch(null);
        host.runUntil(() -> dialog(tag) != null && dialog(tag).getView() != null, 30000);
        DialogFragment dialog = dialog(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog;
    }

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
        ContentBean content = (ContentBean) activity.getIntent().getSerializableExtra("content tag");
        assertEquals("PRD0001", content.getContentId());
        assertEquals("production", content.getContentType());
    }

    @Test
    public void pageDeepLinkOpensMainWithThePage() {
        host.launch("streamapp://open?page=deviceManagement&spAccountID=SP0001");
        Activity activity = host.runUntil(() -> host.current() instanceof MainActivity, 30000);
        ContentBean content = (ContentBean) activity.getIntent().getSerializableExtra("content tag");
        assertEquals("deviceManagement", content.getContentType());
        assertEquals("SP0001", content.getContent_id());
    }

    @Test
    public void unservedTerritoryShowsRegionBlockedScreen() {
        BACKEND.useUnservedTerritory();
        assertTrue(launchUntil(AreaActivity.class) instanceof AreaActivity);
    }
}
