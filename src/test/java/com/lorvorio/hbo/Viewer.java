package com.lorvorio.hbo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.widget.BottomBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;


/** The viewer of the playback tests: a signed-in account, and what the screen shows. */
public final class Viewer {
    private static int viewers;

    private Viewer() {
    }

    /** Signs the device in to a new account of Hong Kong (subscribed or not), starts the app and waits for the main tabs. */
    public static Account startSignedIn(AppHost host, boolean subscribed) {
        BackendServer backend = AppHost.BACKEND;
        String email = "viewer" + (++viewers) + "@example.com";
        Account account = backend.addAccount(email, "Passw0rd!");
        account.setCountry("HK");
        backend.setSubscribed(email, subscribed, "Credit Card");
        AppHost.storeSession(email);
        host.launch(null);
        Activity main = host.runUntil(() -> host.current() instanceof MainActivity
                && ((BottomBar) host.current().findViewById(R.id.main_tablayout)).tabContainer.getChildCount() > 0, 90000);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("main tabs not reached: " + main + " " + host.visibleFragments());
        }
        return account;
    }

    /** Clicks the main tab at this position (0 Home ... 3 Live TV). */
    public static void openTab(Activity main, int position) {
        ((BottomBar) main.findViewById(R.id.main_tablayout)).tabContainer.getChildAt(position).performClick();
    }

    /** The texts shown in the view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the view: the nearest of it and its parents that listens for taps. */
    public static void click(AppHost host, View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.runUntil(() -> false, 300);
    }

    /** The shown view in any window of the app (dialogs first) that passes the test, or null. */
    public static View find(Predicate<View> test) {
        for (View root : roots()) {
            View found = find(root, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text. */
    public static TextView text(String text) {
        return (TextView) find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown poster loaded from an image whose name holds this text. */
    public static View poster(String name) {
        return find(v -> v instanceof ImageView && v.getTag(R.id.iv_image) != null && v.getTag(R.id.iv_image).toString().contains(name));
    }

    /** The shown view in this view's tree that passes the test, or null. */
    public static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows shown, the latest (dialogs, pop-ups) first. */
    @SuppressWarnings("unchecked")
    public static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
            Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown fragment of this type in the activity, nested ones included, or null. */
    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        return activity instanceof FragmentActivity ? find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type) : null;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
                T child = find(fragment.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
