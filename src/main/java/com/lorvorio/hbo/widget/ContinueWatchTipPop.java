/*
 * Shows a one-time tip next to the first more icon (R.id.iv_icon_more) inside a RecyclerView.
 * scheduleTip posts a first attempt and installs a static scroll listener that records the scroll
 * state and calls tryShowTip again whenever scrolling stops; both stop once the shared preference
 * says the tip has been shown. tryShowTip queues one delayed check at a time. The check shows the
 * popup only when the list is idle, the top fragment is a HomeContentListFragment and the anchor
 * is fully on screen, and it marks the preference first. The popup positions itself after layout
 * in onStart and closes on a tap or after 3.5 seconds.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;

import app.util.DeviceUtils2;
import app.util.ScreenUtils;
import app.util.SharedPrefs;

import hk.hbo.hbogo.R;

import java.lang.reflect.Field;

public class ContinueWatchTipPop extends DialogFragment {

    private View tipView;
    /**
     * Last state reported by the scroll listener, shared by all calls. tryShowTip and its delayed
     * check give up unless it is SCROLL_STATE_IDLE.
     */
    private static int scrollState;
    /**
     * The delayed check currently queued on the anchor, kept so that a new tryShowTip can cancel
     * it and only one retry chain runs.
     */
    private static Runnable pendingShowTask;
    private static RecyclerView.OnScrollListener scrollListener;
    private Rect anchorRect;

    /**
     * Fully visible means the on-screen part of the anchor is at least its measured size. On
     * tablets the top edge must also be non-zero and below 15% of the screen height: with a 2000
     * px screen it must be greater than 300.
     */
    private static boolean isFullyVisible(View anchor) {
        Rect dr = new Rect();
        boolean isVisible = anchor.getGlobalVisibleRect(dr);
        boolean fullyVisible = isVisible
                && dr.width() >= anchor.getMeasuredWidth()
                && dr.height() >= anchor.getMeasuredHeight();

        if (!fullyVisible) return false;

        float screenHeight = DeviceUtils2.getScreenHeight(MyApplication.getTopActivity());
        if (DeviceUtils2.isTablet()) {
            return dr.top != 0 && dr.top > screenHeight * 15.0f / 100.0f;
        }

        return true;
    }

    private void prepareLayout() {

    }

    private void prepareAnimation() {

    }

    private void setupDismissal(View v) {
        tipView = v.findViewById(R.id.root_continuewatch_tip);

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Auto-dismiss after 3.5 s. It is skipped when the fragment is detached or no longer
        // visible, for example after a tap has already closed it.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext()==null||!isVisible()) return;

                dismiss();
            }
        }, 3500);
    }

    private static boolean hasBeenShown() {
        // Defaults to false, so the tip is allowed until markShown stores true.
        Object result = SharedPrefs.getPreference(MyApplication.getAppContext(), "had continue watch tip show", false);
        return (boolean) result;
    }

    private void positionTip(){
        // The no-arg constructor leaves anchorRect null, so a restored popup keeps its default
        // position.
        if (anchorRect==null) return;

        // The tip stays hidden until the posted runnable has a measured height to position with.
        tipView.setVisibility(View.INVISIBLE);

        tipView.post(new Runnable() {
            @Override
            public void run() {
                int tipHeight  = tipView.getHeight();
                Window w = getDialog().getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();

                int statusBarHeight = ScreenUtils.getStatusBarHeight();
                // On tablets y works out to anchor.bottom - statusBar - tipHeight + 7.2 dp, so the
                // tip's bottom sits 7.2 dp below the anchor's bottom. On phones the tip's top sits
                // 7.2 dp above the anchor's top.
                int yotp = anchorRect.top - statusBarHeight -
                        (DeviceUtils2.isTablet() ? tipHeight - anchorRect.height() - DeviceUtils2.dp2px(getContext(), 7.2f) :
                        DeviceUtils2.dp2px(getContext(), 7.2f));

                // Shifts the tip 80 dp left of the anchor, floored at the left edge (x = 0).
                int xotp = Math.max(0, anchorRect.left - DeviceUtils2.dp2px(getContext(),80));

                lp.gravity = Gravity.TOP | Gravity.START;
                lp.y = yotp;
                lp.x = xotp;
                w.setAttributes(lp);

                // The tip becomes visible 500 ms after the window is moved.
                tipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setVisibility(View.VISIBLE);
                    }
                }, 500 );
            }
        });

    }

    private static void markShown(){
        SharedPrefs.putPreference(MyApplication.getAppContext(), "had continue watch tip show", true);
    }

    public static void scheduleTip(final RecyclerView recyclerView, final FragmentManager fragmentManager) {
        if (hasBeenShown()) return;

        // Posting runs the first attempt later on the UI thread; if the tip was shown in the
        // meantime, the listener is removed instead.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (hasBeenShown()) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    return;
                }

                tryShowTip(recyclerView, fragmentManager);
            }
        });

        // Each call replaces the listener, so it uses the fragmentManager from the latest call.
        if (scrollListener!=null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (scrollListener==null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Every state is recorded, not only idle, so a pending delayed check can see
                    // that scrolling has resumed.
                    scrollState = newState;
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

                    if (hasBeenShown()) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        return;
                    }

                    tryShowTip(recyclerView, fragmentManager);
                }
            };
        }

        recyclerView.addOnScrollListener(scrollListener);
    }

    public ContinueWatchTipPop() {
    }

    public ContinueWatchTipPop(Rect anchorRect) {
        this.anchorRect = anchorRect;
    }

    public static void tryShowTip(final RecyclerView recyclerView, final FragmentManager fragmentManager) {
        // findViewById returns the first matching view, so the tip points at the first more icon
        // the RecyclerView finds.
        final View anchor = recyclerView.findViewById(R.id.iv_icon_more);

        if (hasBeenShown() || scrollState!=RecyclerView.SCROLL_STATE_IDLE) return;

        // startTime bounds the retries. Checks run about 500, 1000, 1500, 2000 and 2500 ms after
        // this call; at 2500 the elapsed time is past 2200, so no further check is queued.
        final long startTime = System.currentTimeMillis();

        if (anchor==null) return;

        // Cancelling the previous task keeps a single chain. A retry reposts the same runnable
        // object, so removeCallbacks also reaches it during retries.
        if (pendingShowTask!=null) {
            anchor.removeCallbacks(pendingShowTask);
            pendingShowTask = null;
        }

        anchor.postDelayed(pendingShowTask = new Runnable() {
            @Override
            public void run() {
                if (hasBeenShown()) return;

                BaseFragment topFrag = MyApplication.getTopFragment();
                // These are rechecked at run time because scrolling or navigation can happen
                // during the delay.
                if (scrollState !=RecyclerView.SCROLL_STATE_IDLE ||
                        !(topFrag instanceof HomeContentListFragment)) {
                    return;
                }

                if (isFullyVisible(anchor)) {
                    // The preference is written before show, so the tip is not tried again even if
                    // showing fails.
                    markShown();

                    Rect anchorRect = new Rect();
                    anchor.getGlobalVisibleRect(anchorRect);

                    new ContinueWatchTipPop(anchorRect).show(fragmentManager, "ContinueWatchTipPop");
                    return;
                }

                // Keep retrying for a short while until the anchor is fully visible
                long timeSpanSincePickShow = System.currentTimeMillis() - startTime;
                if (timeSpanSincePickShow < 2200) {
                    anchor.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        try {
            // Allows state loss and ignores any exception, so a late or repeated call does not
            // throw.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same theme as the item popup, set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ContinueWatchItemPopUp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_continuewatch_tip_pop, container, false);
        setupDismissal(view);
        prepareLayout();
        prepareAnimation();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setWindowAnimations(R.style.animate_continuewatch_pop_view);
        // Positioning happens here because the dialog window exists by onStart.
        positionTip();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same manual show as the item popup: the private flags are set by reflection and the add
        // is committed allowing state loss; failures are only printed.
        try {
            Field dismissed;
            Field shown;
            dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            shown = DialogFragment.class.getDeclaredField("mShownByMe");


            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
