/*
 * Shows a small menu dialog beside a tapped content item, letting the user open its details or add
 * it to or remove it from the watch list. The creator supplies the content, the anchor rectangle
 * and the bounds to stay within. onCreateView inflates the menu and asks the presenter for the
 * watch-list state. That state arrives in showWatchListStatus, which sets the adapter's added flag
 * and stores the bean needed for removal. onStart then places the window next to the anchor.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.adapter.home.ContinueWatchPopMenuAdapter;
import com.lorvorio.hbo.analytics.eventAction.AddWatchListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.RemoveWatchListEventAction;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.MyApplication;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import hk.hbo.hbogo.R;

import java.lang.reflect.Field;

import app.presenter.WatchListEntryPresenter;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.ScreenUtils;

import app.ui.callbacks.WatchListView;

public class ThemedPopView extends DialogFragment implements WatchListView {


    private View rootView;
    private RecyclerView recyclerView;

    private Rect anchorRect, boundsRect;
    private ContentBean content;
    private WatchListEntryPresenter presenter;
    private ContinueWatchPopMenuAdapter adapter;
    private WatchListBean watchList;
    /**
     * 10dp in pixels, computed once when the class loads. It insets boundsRect and caps the width
     * reduction in updatePosition.
     */
    private static final int edgeMargin = DeviceUtils2.dp2px(MyApplication.getAppContext(), 10);
    private OnPopActionListener listener;

    public ThemedPopView() { }

    /**
     * The caller's boundsRect is narrowed in place by edgeMargin on both sides, so the caller's
     * Rect object changes too.
     */
    public ThemedPopView(ContentBean contentBean, Rect anchorRect, Rect boundsRect, OnPopActionListener listener) {
        this.anchorRect = anchorRect;
        boundsRect.left = boundsRect.left + edgeMargin;
        boundsRect.right = boundsRect.right - edgeMargin;
        this.boundsRect = boundsRect;
        this.content = contentBean;
        this.listener = listener;
    }

    private void initPopMenu() {
        presenter = new WatchListEntryPresenter(getContext(), this, AndroidLifecycle.createLifecycleProvider(getViewLifecycleOwner()));
        // Series are looked up by their own id, episodes by their series id, and everything else
        // by content id; onAddToMyList makes the same choice.
        if (content.isEpisode() || content.isSeries())
            presenter.checkWatchList(content.isSeries() ? content.getContentId() : content.getTvseriesId());
        else
            presenter.checkWatchList(content.getContentId());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContinueWatchPopMenuAdapter(false, false, new ContinueWatchPopMenuAdapter.PopMenuListener() {
            @Override
            public void onMoreInfo() {
                listener.onContentClick();
                if (content != null) {
                    new ContentClickEventAction(content).sendEvents();
                }
                dismiss();
            }

            @Override
            public void onRemoveFromRow() {

            }

            @Override
            public void onPlayFromBeginning() {

            }

            @Override
            public void onAddToMyList() {
                // Removal needs the bean from showWatchListStatus. If no bean has arrived, the
                // else branch sends an add request even when the adapter shows the item as added.
                // The added flag itself changes only in showWatchListStatus.
                if (adapter.isAdded() && watchList != null) {
                    presenter.removeFromWatchList(watchList);
                    if (content != null) {
                        PlayDetailsBean sch = new PlayDetailsBean(content.getYear(), content.getRating(), content.getLang(), content.getFloatRating());
                        RemoveWatchListEventAction removeWatchListEventAction = new RemoveWatchListEventAction(content, sch, "Video Watch List");
                        removeWatchListEventAction.sendEvents();
                        ContentClickEventAction contentClickEventAction = new ContentClickEventAction(content);
                        contentClickEventAction.sendEvents();
                    }
                } else {
                    if (content.isEpisode() || content.isSeries()) {
                        // Episodes and series are added as the whole series, with type tvseries.
                        presenter.addToWatchList(content.isSeries() ? content.getContentId() : content.getTvseriesId(), "tvseries");
                    } else {
                        presenter.addToWatchList(content.getContentId(), content.getContentType());
                    }
                    if (content != null) {
                        PlayDetailsBean sch = new PlayDetailsBean(content.getYear(), content.getRating(), content.getLang(), content.getFloatRating());
                        AddWatchListEventAction addWatchListEventAction = new AddWatchListEventAction(content, sch, "Video Watch List");
                        addWatchListEventAction.sendEvents();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.continue_popup_dialog_root);
        recyclerView = rootView.findViewById(R.id.continue_popup_rv);
    }

    private void updatePosition() {
        // An empty stored session token makes the height used for vertical clamping 40dp shorter.
        String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

        int popWidth = DeviceUtils2.dp2px(getContext(), DeviceUtils2.isTablet() ? 241 : 175);
        int popHeight = DeviceUtils2.dp2px(getContext(), DeviceUtils2.isTablet() ? 80 : 90);
        if (TextUtils.isEmpty(token))
            popHeight -= DeviceUtils2.dp2px(getContext(), 40);
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        // y starts at the anchor top, 20dp higher on phones. It is clamped between boundsRect.top
        // and boundsRect.bottom minus popHeight, both shifted up by the status bar height. On a
        // phone at density 3, anchor top 500 gives 440; bounds 300..1500 with a 75 px status bar
        // allow 225..1155, so y stays 440.
        int y = Math.max(anchorRect.top - DeviceUtils2.dp2px(getContext(), DeviceUtils2.isTablet()?0:20),
                boundsRect.top - statusBarHeight);
        y = Math.min(y, boundsRect.bottom - statusBarHeight - popHeight);
        // Centres the popup over the anchor but keeps it inside the left bound. Anchor 100..400
        // with popWidth 525 gives 100 - 112 = -12, which is raised to boundsRect.left.
        int x = Math.max(anchorRect.left - (popWidth - (anchorRect.right - anchorRect.left)) / 2,
                boundsRect.left);
        // If the popup would cross the right bound, x is not moved. Instead the window width
        // becomes 205dp (271dp on tablets) minus the overflow, and at most 30dp minus two edge
        // margins is taken off. At density 3 that cap is 30 px, so an overflow of 12 gives a width
        // of 603 px.
        if (x > boundsRect.right - popWidth) {
            int width = DeviceUtils2.dp2px(getContext(), DeviceUtils2.isTablet()?271:205);
            int bias = x - (boundsRect.right - popWidth);
            width -= Math.min(bias, DeviceUtils2.dp2px(getContext(), 30) - edgeMargin * 2);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        x = Math.max(x, DeviceUtils2.dp2px(getContext(), 5));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Top-left gravity makes x and y offsets from the window area's top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = y;
        params.x = x;
        window.setAttributes(params);
    }

    @Override
    public void showWatchListStatus(boolean state, WatchListBean bean) {
        watchList = bean;
        // A null bean marks the content as not in the watch list. A false state also notifies the
        // listener through onEmpty.
        adapter.setAdded(bean!=null);
        if (!state) listener.onEmpty();
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed, and swallowing any exception, keeps a late
            // dismiss from crashing.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ContinueWatchItemPopUp);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A popup recreated by the system has no content, so it is closed instead of shown.
        if (content == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.fragment_dialog_themed_item_pop, container, false);
        bindViews(rootView);
        initPopMenu();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setWindowAnimations(R.style.animate_continuewatch_pop_view);
        // Only the four-argument constructor supplies anchorRect, so positioning is skipped
        // without it.
        if (anchorRect != null) updatePosition();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe flags by reflection so the
            // fragment records itself as shown. It then adds itself with commitAllowingStateLoss,
            // which does not throw after the host has saved state. If a field lookup fails, the
            // exception is printed and nothing is shown.
            Class<DialogFragment> cls = DialogFragment.class;
            Field mDismissField = cls.getDeclaredField("mDismissed");
            Field mShownByMeField = cls.getDeclaredField("mShownByMe");
            DialogFragment dialogFragment = this;
            mDismissField.setAccessible(true);
            mShownByMeField.setAccessible(true);
            mDismissField.setBoolean(dialogFragment, false);
            mShownByMeField.setBoolean(dialogFragment, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks to the creator: onContentClick when the details entry is chosen, and onEmpty when
     * the watch-list check reports a false state.
     */
    public interface OnPopActionListener {
        void onContentClick();

        void onEmpty();
    }

}
