/*
 * Makes a completed episode download and then opens Settings through the last bottom tab, the More
 * list and its Downloads entry. There the Wi-Fi only switch is tapped three times, and the stored
 * preference is read after each tap. Clear all is then confirmed in its dialog and must remove
 * both the local task and the backend's record. With the switch left on and the network on mobile
 * data, a new episode download must show the no-Wi-Fi dialog and create no task either locally or
 * on the backend.
 */
package com.lorvorio.hbo.download;

import static com.lorvorio.hbo.download.DownloadSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.fragment.more.DownloadSettingFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.BottomBar;

import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, Downloads: the Wi-Fi only switch, read by the next download, and Clear all. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    private final DownloadSteps app = new DownloadSteps();

    @Test
    public void wifiOnlyHoldsTheNextDownloadAndClearAllRemovesEveryDownload() {
        app.row(app.open("SER0001", "series", SeasonDetailFragment.class), "Closing Time", R.id.download_click).performClick();
        app.waitForStatus("EPI010103", DownloadTaskBean.COMPLETE_STATE);
        // Kept so that the test can wait for this same activity to be current again after leaving
        // the settings page.
        MainActivity main = (MainActivity) app.host.current();
        ViewGroup tabs = ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer;
        // The settings entry sits under the last tab of the bottom bar, which is picked by child
        // count.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        app.host.runUntil(() -> main.findViewById(R.id.more_rv) != null && text(main.findViewById(R.id.more_rv), "Edit Profile") != null, 15000);
        app.clickRow(main.findViewById(R.id.more_rv), "Downloads");
        app.host.runUntil(() -> app.fragment(DownloadSettingFragment.class) != null, 15000);
        // A condition that is never true just runs the looper for half a second, so the settings
        // page is laid out before its views are used.
        app.host.runUntil(() -> false, 500);
        View settings = app.fragment(DownloadSettingFragment.class).getView();

        // Each tap turns the switch over once its thumb has moved (the screen draws it).
        for (boolean wifiOnly : new boolean[]{true, false, true}) {
            DownloadSteps.touch(settings.findViewById(R.id.switch_wifi_only));
            assertEquals(wifiOnly, DownloadPrefs.isDownloadWifiOnly());
            app.host.runUntil(() -> false, 500);
        }
        settings.findViewById(R.id.remove_all_btn).performClick();
        app.waitForDialog("clear all download").findViewById(R.id.btn_1).performClick();
        // The page's loading indicator stays up while Clear all works; its going away marks the
        // end of the clearing.
        app.host.runUntil(() -> !app.fragment(DownloadSettingFragment.class).isLoadingVisibility(), 15000);
        assertFalse(app.fragment(DownloadSettingFragment.class).isLoadingVisibility());
        assertNull(DownloadDbUtils.getDownloadTask("EPI010103"));
        app.host.runUntil(() -> app.kept("EPI010103") == null, 10000);
        assertNull(app.kept("EPI010103"));

        // The next download, on mobile data, is held back.
        settings.findViewById(R.id.ib_back).performClick();
        // Set before returning to the title, so the next download attempt meets mobile data with
        // Wi-Fi only switched on.
        app.network(ConnectivityManager.TYPE_MOBILE);
        app.host.runUntil(() -> app.host.current() == main, 10000);
        tabs.getChildAt(0).performClick();
        app.host.runUntil(() -> false, 1000);
        app.row(app.fragment(SeasonDetailFragment.class).getView(), "Opening Day", R.id.download_click).performClick();
        // The no-Wi-Fi message is found by its string resource text inside the dialog tagged
        // MessageIconDialogFragment.
        assertNotNull(text(app.waitForDialog("MessageIconDialogFragment"), main.getString(R.string.download_error_without_wifi)));
        // Being held back means that no task is created locally and none on the backend.
        assertNull(DownloadDbUtils.getDownloadTask("EPI010101"));
        assertNull(app.kept("EPI010101"));
    }
}
