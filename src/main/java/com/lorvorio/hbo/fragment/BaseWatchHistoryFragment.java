/*
 * Base for watch-history style screens that show a grid of items from an adapter the subclass
 * creates, with back, edit, delete, select-all and empty-state views. initFragment creates the
 * adapter first, builds a grid of 6 columns on tablets or 3 on phones, attaches scroll tracking
 * and back handling, then runs loadData before setting the title. Subclasses supply the adapter,
 * the title and the loading, and set screenName, which back navigation reports.
 */
package com.lorvorio.hbo.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.home.HomeContinueWatchAdapter;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.widget.TopLeftDecoration;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;

import app.util.DeviceUtils2;

/**
 * T fixes the adapter type, so subclasses get it from getAdapter without a cast.
 */
public abstract class BaseWatchHistoryFragment<
                P extends BasePresenter, T extends HomeContinueWatchAdapter>
        extends BaseFragment<P> implements ScrollImpressionTracker.Refreshable {

    @BindView(R.id.back)
    public ImageView mBackIv;

    @BindView(R.id.type)
    public TextView mTypeTv;

    @BindView(R.id.rv_image)
    public RecyclerView mRecyclerView;

    /**
     * Bound as optional, so it is null when the layout has no tv_edit view.
     */
    @BindView(R.id.tv_edit)
    public TextView mEditTv;

    @BindView(R.id.layout_empty)
    public ConstraintLayout mEmptyLayout;

    @BindView(R.id.delete_btn)
    public Button mDeleteBtn;

    public T adapter;

    @BindView(R.id.btn_go_find_watch)
    public Button mGoFindWatchBtn;

    @BindView(R.id.tv_select_all)
    public TextView mSelectAllTv;

    /**
     * Passed for both arguments of onClickBackButton; stays null unless a subclass sets it.
     */
    protected String screenName;

    protected abstract T createAdapter();

    protected abstract String getTitle();

    protected abstract void loadData();

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_continuewatch;
    }

    @Override
    protected void initFragment() {
        // Created before the grid is set up, so setAdapter below receives it.
        adapter = createAdapter();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);

        int orientation = GridLayoutManager.VERTICAL;
        int spanCount = DeviceUtils2.isTablet() ? 6 : 3;
        GridLayoutManager manager =
                new GridLayoutManager(mContext, spanCount, orientation, false) {
                    @Override
                    public RecyclerView.LayoutParams generateLayoutParams(
                            Context c, AttributeSet attrs) {
                        RecyclerView.LayoutParams layoutParams =
                                super.generateLayoutParams(c, attrs);
                        // Item width is a fraction of the screen width: a 1360 px tablet gives
                        // 1360 / 6.8 = 200 px per item, and a 1080 px phone gives 1080 / 3.5 = 308
                        // px.
                        if (DeviceUtils2.isTablet()) {
                            layoutParams.width = (int) (dm.widthPixels / 6.8f);
                        } else {
                            layoutParams.width = (int) (dm.widthPixels / 3.5f);
                        }

                        return layoutParams;
                    }
                };
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dpToPx(mContext, 9.0F)));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                            @NonNull RecyclerView recyclerView, int newState) {
                        // Each time scrolling stops, the tracker is asked to call refresh later.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            ScrollImpressionTracker.scheduleRefresh();
                        }
                    }
                });
        mBackIv.setOnClickListener(this::onBackClick);

        loadData();
        // Set after loadData, so that a title decided there is shown.
        mTypeTv.setText(getTitle());
    }

    private void onBackClick(View v) {
        this.onClickBackButton(screenName, screenName);
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    /**
     * Null until initFragment has run.
     */
    public T getAdapter() {
        return adapter;
    }
}
