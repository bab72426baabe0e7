package com.lorvorio.hbo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.util.DownloadDbUtils;
import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps of the download tests: a subscribed account signed in, a
 * title's page opened by deep link, the Downloads tab, dialogs, list rows, the download service's
 * notification. Each test class runs in a process of its own: the download manager and its
 * progress scan are the process's.
 */
final class DownloadSteps {
    static final BackendServer BACKEND = AppHost.BACKEND;
    final AppHost host;
    final Account account;

    DownloadSteps() {
        AppHost.startBackend();
        host = new AppHost();
        account = BACKEND.addAccount("downloads" + System.nanoTime() + "@example.com", "Passw0rd!");
        account.setCountry("HK");
        account.setDateOfBirth("643161600000");
        BACKEND.setSubscribed(account.getEmail(), true, "Google Play");
        AppHost.storeSession(account.getEmail());
    }

    /** Starts the app with a deep link to the title and waits for its page; returns the page's view. */
    View open(String contentId, String contentType, Class<? extends Fragment> page) {
        host.launch("streamapp://open?contentId=" + contentId + "&contentType=" + contentType);
        host.runUntil(() -> fragment(page) != null && fragment(page).getView() != null
                && (fragment(page).getView().findViewById(R.id.download_btn) != null || fragment(page).getView().findViewById(R.id.download_click) != null)
                && !((BaseFragment) fragment(page)).isLoadingVisibility(), 40000);
        host.runUntil(() -> false, 1000);
        return fragment(page).getView();
    }

    /** Opens the Downloads tab and returns its page once it shows. */
    View openDownloadsTab() {
        host.current().findViewById(R.id.main_tablayout).findViewWithTag(R.string.downloads_capital).performClick();
        host.runUntil(() -> fragment(DownloadListFragment.class) != null && !fragment(DownloadListFragment.class).isLoadingVisibility(), 15000);
        host.runUntil(() -> false, 1000);
        return fragment(DownloadListFragment.class).getView();
    }

    DownloadTaskBean waitForStatus(String contentId, int status) {
        host.runUntil(() -> DownloadDbUtils.getDownloadTask(contentId) != null && DownloadDbUtils.getDownloadTask(contentId).getStatus() == status, 30000);
        DownloadTaskBean task = DownloadDbUtils.getDownloadTask(contentId);
        assertNotNull(contentId + " has a task", task);
        assertEquals(contentId + " status", status, task.getStatus());
        return task;
    }

    /** What the backend keeps of the account's download of that title, or null. */
    JsonObject kept(String contentId) {
        for (JsonObject entry : account.getDownloads()) {
            if (contentId.equals(entry.get("contentId").getAsString())) {
                return entry;
            }
        }
        return null;
    }

    void network(int type) {
        host.setNetwork(type);
        host.runUntil(() -> false, 1500);
    }

    View waitForDialog(String tag) {
        host.runUntil(() -> dialog(((FragmentActivity) host.current()).getSupportFragmentManager(), tag) != null, 15000);
        host.runUntil(() -> false, 300);
        View dialog = dialog(((FragmentActivity) host.current()).getSupportFragmentManager(), tag);
        assertNotNull(tag + " shown", dialog);
        return dialog;
    }

    private static View dialog(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            if (tag.equals(fragment.getTag()) && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
            View inner = dialog(fragment.getChildFragmentManager(), tag);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The download service's notification as the device shows it, or null. */
    View notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? null : notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** A button of the notification while it shows a download, or null. */
    View notificationButton(int id) {
        View notification = notification();
        return notification != null && notification.findViewById(id).hasOnClickListeners() ? notification.findViewById(id) : null;
    }

    <T extends Fragment> T fragment(Class<T> type) {
        return host.current() instanceof FragmentActivity ? fragment(((FragmentActivity) host.current()).getSupportFragmentManager(), type) : null;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return type.cast(fragment);
            }
            T inner = fragment(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view with that id in the list row that shows the text, scrolled to. */
    View row(View root, String shown, int id) {
        View view = shown(root, shown);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** Taps the list row that shows the text. */
    void clickRow(View root, String shown) {
        View row = shown(root, shown);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The view showing the text, its lists scrolled up and then down until it shows. */
    TextView shown(View root, String text) {
        for (int i = 0; i < 20 && text(root, text) == null; i++) {
            scroll(root, i < 10 ? -1 : 1);
            host.runUntil(() -> false, 100);
        }
        assertNotNull(text + " shown", text(root, text));
        return text(root, text);
    }

    private static void scroll(View view, int direction) {
        if (view instanceof RecyclerView) {
            view.scrollBy(0, direction * view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), direction);
            }
        }
    }

    static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the view. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
