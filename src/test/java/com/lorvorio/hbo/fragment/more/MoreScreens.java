package com.lorvorio.hbo.fragment.more;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.widget.BottomBar;

import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import org.robolectric.shadows.ShadowToast;

/** Steps of the settings tests: a signed-in start, the Settings tab, its rows, the screens they open. */
final class MoreScreens {
    static final BackendServer BACKEND = AppHost.BACKEND;
    static final String PASSWORD = "Secret123";
    private static int accounts;

    private MoreScreens() {
    }

    /** A new account of the backend (born 20/05/1990), signed in on the device as a stored session would be. */
    static Account signInNewAccount() {
        Account account = BACKEND.addAccount("user" + (++accounts) + "-" + System.nanoTime() + "@example.com", PASSWORD);
        account.setName("Alex", "Chan");
        account.setCountry("HK");
        account.setDateOfBirth("643161600000");
        AppHost.storeSession(account.getEmail());
        return account;
    }

    /** Starts the app from its launcher and opens the Settings tab; returns its list once it has rows. */
    static RecyclerView openSettings(AppHost host) {
        host.launch(null);
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity
                && ((BottomBar) host.current().findViewById(R.id.main_tablayout)).tabContainer.getChildCount() > 0, 30000);
        BottomBar bar = main.findViewById(R.id.main_tablayout);
        bar.tabContainer.getChildAt(bar.tabContainer.getChildCount() - 1).performClick();
        host.runUntil(() -> main.findViewById(R.id.more_rv) != null
                && ((RecyclerView) main.findViewById(R.id.more_rv)).getAdapter().getItemCount() > 3, 20000);
        return main.findViewById(R.id.more_rv);
    }

    /** Taps the Settings row with this title and waits for the screen it opens. */
    static <T extends Fragment> T openRow(AppHost host, RecyclerView list, int title, Class<T> screen) {
        String text = list.getContext().getString(title);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            host.runUntil(() -> false, 100);
            View row = rowWithText(list, text);
            if (row != null) {
                row.performClick();
                return waitFor(host, screen);
            }
        }
        fail("no Settings row " + text);
        return null;
    }

    /** Opens a settings screen as MoreSettingActivity does for the fragment that MorePresenter.createFragment gives. */
    static <T extends Fragment> T openScreen(AppHost host, ISupportFragment fragment, Class<T> screen) {
        Activity current = host.current();
        // No setting type: the activity stays empty, and the fragment is loaded as initViews loads one.
        current.startActivity(new Intent(current, MoreSettingActivity.class).putExtra("setting_type", 0)
                .putExtra("WHERE_TO_LOGIN", "jump_from_more"));
        Activity settings = host.runUntil(() -> host.current() instanceof MoreSettingActivity, 10000);
        ((SupportActivity) settings).loadRootFragment(R.id.fl_container, fragment);
        return waitFor(host, screen);
    }

    /** Waits until a fragment of this class shows in the current activity, with its view. */
    static <T extends Fragment> T waitFor(AppHost host, Class<T> screen) {
        host.runUntil(() -> find(host.current(), screen) != null && find(host.current(), screen).getView() != null, 20000);
        T fragment = find(host.current(), screen);
        assertNotNull(screen.getSimpleName() + " shown", fragment);
        host.runUntil(() -> false, 800);
        return fragment;
    }

    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        return activity instanceof FragmentActivity ? find(((FragmentActivity) activity).getSupportFragmentManager(), type) : null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the last toast shown (the app's plain toasts and its custom-view toasts). */
    static String lastToast(AppHost host) {
        host.runUntil(() -> false, 400);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView custom = view == null ? null : view.findViewById(R.id.tv) != null
                ? (TextView) view.findViewById(R.id.tv) : view.findViewById(android.R.id.message);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A finger's tap on the view: down, then up. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
