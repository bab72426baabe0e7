/*
 * Shows the user's saved watch list as a grid with pull-to-refresh, an edit mode for multi-select
 * deletion, and impression tracking. The section argument, read in initFragment before any views
 * are set up, decides the grid span, padding and back-button rules. The list is reloaded through
 * the WatchListPresenter each time the fragment becomes visible. showWatchLists hides the loading
 * indicators, swaps between the grid and the empty layout, and re-applies or resets edit mode,
 * while the adapter reports taps and selection changes through onItemClick and onSelectionChanged.
 * editMode is the flag that setEditMode, the click handler and showWatchLists all read.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.more.MyListAdapter;
import com.lorvorio.hbo.analytics.eventAction.EditMyListEventAction;
import com.lorvorio.hbo.analytics.eventAction.MyListEditDoneEventAction;
import com.lorvorio.hbo.analytics.eventAction.MyListEventAction;
import com.lorvorio.hbo.analytics.eventAction.RemoveWatchListEventAction;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.widget.TopLeftDecoration;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;

import java.util.List;

import app.presenter.WatchListPresenter;

import app.util.DeviceUtils2;

import app.ui.callbacks.WatchListsView;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportFragment;

import tracking.ScreenViewEvent;

public class MyListFragment extends BaseFragment<WatchListPresenter> implements WatchListsView,
        MyListAdapter.OnWatchListActionListener, View.OnClickListener, ScrollImpressionTracker.Refreshable {
    
    /**
     * Bundle key for the section argument; newInstance stores the section under it and
     * initFragment reads it back, so both must use the same key.
     */
    protected static String sectionKey = "section";
    
    @BindView(R.id.ic_back)
    ImageView mBackIv;
    @BindView(R.id.my_list_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_loading)
    ProgressBar mProgressBarLoading;
    @BindView(R.id.tv_edit)
    TextView mEditTv;
    @BindView(R.id.tv_list_type)
    TextView mTypeTv;
    @BindView(R.id.delete_btn)
    Button mDeleteBtn;
    @BindView(R.id.btn_go_find_watch)
    Button mGoFindWatchBtn;
    @BindView(R.id.clay_empty_layout)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.tv_my_list_empty)
    TextView mMyListEmptyTv;
    @BindView(R.id.tv_select_all)
    public TextView mSelectAllTv;
    
    /**
     * Created once by createAdapter in setupRecyclerView; subclasses may override createAdapter
     * and getTitleText to reuse this screen.
     */
    private MyListAdapter adapter;
    private String section;
    /**
     * True while items can be selected for deletion; it starts false and only setEditMode changes
     * it.
     */
    private boolean editMode;
    
    @Override
    protected WatchListPresenter initPresenter() {
        return new WatchListPresenter(getContext(), this);
    }
    
    @Override
    protected int getLayout() {
        return R.layout.fragment_my_list;
    }
    
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The list is reloaded each time the fragment becomes visible, not only on first creation.
        mPresenter.loadWatchList();
    }
    
    @Override
    protected void initFragment() {
        // section must be read before setupViews, because setupRecyclerView and setEditMode
        // compare it with Home. getArguments returns null, and this line throws, if the fragment
        // was given no arguments.
        section = getArguments().getString(sectionKey);
        setupViews();
        bindListeners();
        new ScreenViewEvent("My List").send();
    }
    
    private void bindListeners() {
        mBackIv.setOnClickListener(this::onBackClicked);
        mEditTv.setOnClickListener(this);
        mGoFindWatchBtn.setOnClickListener(this);
        mTypeTv.setText(getTitleText());
        // Swipe refresh is enabled only on tablets, where it calls refreshData.
        mSwipeRefreshLayout.setEnabled(DeviceUtils2.isTablet());
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        mDeleteBtn.setOnClickListener(this);
        mSelectAllTv.setOnClickListener(this);
    }
    
    private void onBackClicked(View v) {
        onClickBackButton("My List", "My List");
    }
    
    /**
     * The loading indicator goes up before the reload. showWatchLists hides it and stops the swipe
     * spinner.
     */
    private void refreshData() {
        setLoadingVisibility(true);
        mPresenter.loadWatchList();
    }
    
    protected String getTitleText() {
        return getString(R.string.my_list);
    }
    
    protected void setupViews() {
        // Thai text gets a 0.9 line-spacing multiplier in the empty-state message.
        if (Constants.isThailand()) {
            mMyListEmptyTv.setLineSpacing(0, 0.9f);
        }
        setupRecyclerView();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The loading indicator is on from the start and stays on until showWatchLists turns it
        // off.
        setLoadingVisibility(true);
    }
    
    private void setupRecyclerView() {
        adapter = createAdapter();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int span;
        // Tablets use six columns in the Home section and four elsewhere, with 40 dp left and 135
        // dp right padding only in the four-column case; phones use three columns.
        if (DeviceUtils2.isTablet()) {
            if ("Home".equals(section)) {
                span = 6;
            } else {
                span = 4;
                mRecyclerView.setPadding(DeviceUtils2.dpToPx(getContext(), 40), 0, DeviceUtils2.dpToPx(getContext(), 105 + 30), 0);
            }
        } else {
            span = 3;
        }
        // On tablets the back arrow is hidden but still takes up space, and on phones it is
        // visible; setEditMode may change it again later.
        if (DeviceUtils2.isTablet()) {
            mBackIv.setVisibility(View.INVISIBLE);
        } else {
            mBackIv.setVisibility(View.VISIBLE);
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, span) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                // Each item's width comes from the screen width, not the span: a 1080 px wide
                // phone gives 1080 / 3.5 = 308 px, and a 2048 px tablet gives 2048 / 6.8 = 301 px
                // in either section.
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                if (DeviceUtils2.isTablet()) {
                    if ("Home".equals(section)) {
                        // 平板
                        lp.width = (int) (displayMetrics.widthPixels / 6.8f);
                    } else {
                        // 平板
                        lp.width = (int) (displayMetrics.widthPixels / 6.8f);
                    }
                } else {
                    // 手机
                    lp.width = (int) (displayMetrics.widthPixels / 3.5f);
                }
                return lp;
            }
        };
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Item spacing is 9 dp, converted to pixels for this device.
        mRecyclerView.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dpToPx(mContext, 9)));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 当 RecyclerView 的滑动停止时(SCROLL_STATE_IDLE)需要重新计算 item是否可见
                // 如果当前状态空闲
                if (newState == 0) {
                    // 滚动完成后计算一次可见范围
                    ScrollImpressionTracker.scheduleRefresh();
                }
            }
        });
    }
    
    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                new EditMyListEventAction().sendEvents();
                // The edit event is sent on every tap, and the toggled state then decides whether
                // an Edit or a Done event follows with the section.
                setEditMode(!editMode);
                if (editMode) {
                    new MyListEditDoneEventAction(section, "Edit").sendEvents();
                } else {
                    new MyListEditDoneEventAction(section, "Done").sendEvents();
                }
                break;
            case R.id.delete_btn:
                final List<WatchListBean> selectedItems = adapter.getSelectedItems();
                ContinueWatchConfirmDialog dialog = new ContinueWatchConfirmDialog(new ContinueWatchConfirmDialog.ContinueWatchListener() {
                    @Override
                    public void onYesClicked() {
                        // One removal analytics event is sent per selected item, built from its
                        // media's year, rating, language and float rating, before the presenter is
                        // asked to remove the whole selection.
                        if (selectedItems != null && selectedItems.size() > 0) {
                            for (WatchListBean watchListBean : selectedItems) {
                                ContentBean mMedia = watchListBean.getMedia();
                                PlayDetailsBean playDetailsBean = new PlayDetailsBean(mMedia.getYear(),
                                        mMedia.getRating(), mMedia.getContentLang(), mMedia.getFloatRating());
                                new RemoveWatchListEventAction(mMedia, playDetailsBean, "My List").sendEvents();
                            }
                        }
                        mPresenter.removeFromWatchList(selectedItems);
                        // Loading goes on after the removal request; showWatchLists is the method
                        // here that turns it off again.
                        setLoadingVisibility(true);
                    }
                    
                    @Override
                    public void onNoClicked() {
                        
                    }
                    
                    @Override
                    public void onDismissed() {
                        
                    }
                });
                // Choosing No or dismissing the dialog does nothing, so edit mode and the
                // selection stay as they were.
                dialog.setTexts(getString(R.string.delete_from_my_list_q), getString(R.string.delete_from_my_list_b), getString(R.string.yes), getString(R.string.no))
                        .show(getChildFragmentManager(), "ContinueWatchConfirmDialog");
                break;
            case R.id.tv_select_all: {
                List<WatchListBean> selection = adapter.getSelectedItems();
                // allSelected is true when not every item is selected, so the tap selects all;
                // when all are selected it is false and the tap clears them. For example, 3 of 5
                // selected gives true.
                boolean allSelected = selection.size() != adapter.getItemCount();
                adapter.setSelectionMode(editMode, allSelected);
                break;
            }
            case R.id.btn_go_find_watch:
                // On phones the screen is popped first; on both device types an empty
                // WatchListsResponse is then posted on the default EventBus for its subscribers.
                if (!DeviceUtils2.isTablet())
                    onClickBackButton("My List", "My List");
                EventBus.getDefault().post(new WatchListsResponse());
                break;
            default:
                break;
        }
    }
    
    /**
     * Entering or leaving edit mode clears the selection, resets the label to Select all, and
     * disables delete until onSelectionChanged reports a non-empty selection.
     */
    private void setEditMode(boolean b) {
        editMode = b;
        adapter.setSelectionMode(editMode, false);
        mEditTv.setText(editMode ? R.string.done : R.string.edit);
        mSelectAllTv.setText(R.string.select_all);
        mSelectAllTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mBackIv.setVisibility(editMode ? View.GONE : View.VISIBLE);
        
        // On tablets outside Home the back arrow stays gone in both modes, overriding the line
        // above.
        if (DeviceUtils2.isTablet() && !"Home".equals(section)) {
            mBackIv.setVisibility(View.GONE);
        }
        
        mDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mDeleteBtn.setEnabled(false);
        // The title is hidden only on phones in edit mode.
        mTypeTv.setVisibility(editMode && !DeviceUtils2.isTablet() ? View.GONE : View.VISIBLE);
        
    }
    
    @Override
    public void setLoadingVisibility(boolean show) {
        super.setLoadingVisibility(show);
        if (show) {
            // While the swipe spinner is showing, the progress bar stays hidden so two indicators
            // never appear together.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mProgressBarLoading.setVisibility(View.GONE);
            } else {
                mProgressBarLoading.setVisibility(View.VISIBLE);
            }
        } else {
            mProgressBarLoading.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void showWatchLists(WatchListsResponse response) {
        // Both the progress bar and the swipe spinner are cleared before the result is checked, so
        // they stop even for an empty list.
        setLoadingVisibility(false);
        mSwipeRefreshLayout.setRefreshing(false);
        // A null or empty result shows the empty layout, hides the grid and the edit controls, and
        // forces edit mode off.
        if (response.getResults() == null || response.getResults().size() <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mEditTv.setVisibility(View.GONE);
            mSelectAllTv.setVisibility(View.GONE);
            setEditMode(false);
        } else {
            mEditTv.setVisibility(View.VISIBLE);
            adapter.setItems(response.getResults());
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Re-applying the current mode keeps edit mode across reloads but clears any
            // selection, since setEditMode deselects everything.
            setEditMode(editMode);
        }
    }
    
    @Override
    public void onItemClick(WatchListBean watchListBean) {
        ContentBean media = watchListBean.getMedia();
        new MyListEventAction(watchListBean.getContentType(), media.getEpisodeTitle(), media).sendEvents();
        // On tablets inside a MoreListFragment the detail opens as a child of that parent;
        // otherwise it opens beside this fragment.
        if (DeviceUtils2.isTablet() && getParentFragment() instanceof MoreListFragment) {
            media.jumpToSonFragment((SupportFragment) getParentFragment(), "My List");
        } else {
            media.jumpToBrotherFragment(this, "My List");
        }
    }
    
    @Override
    public void onSelectionChanged(List<WatchListBean> items) {
        // The label flips to Deselect all only when every item is selected, and delete is enabled
        // for any non-empty selection.
        mSelectAllTv.setText(items.size() == adapter.getItemCount() ? R.string.deselect_all : R.string.select_all);
        mDeleteBtn.setEnabled(!items.isEmpty());
    }
    
    protected MyListAdapter createAdapter() {
        MyListAdapter adapter = new MyListAdapter();
        adapter.setListener(this);
        return adapter;
    }
    
    @Override
    public void refresh() {
        ScrollImpressionTracker.trackItemsDefault(mRecyclerView, "My_List",
                "My List", new ScrollImpressionTracker.ContentItemProvider() {
                    @Override
                    public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                        List<WatchListBean> items = MyListFragment.this.adapter.getItems();
                        // Positions are counted from the end of the adapter's items: with 5 items,
                        // position 0 maps to index 4 and position 4 maps to index 0.
                        return items.get(items.size() - 1 - position).getMedia();
                    }
                });
    }
    
    /**
     * Builds the fragment with its section stored under sectionKey, which initFragment requires.
     */
    public static MyListFragment newInstance(String section) {
        MyListFragment fragment = new MyListFragment();
        Bundle bundle= new Bundle();
        bundle.putString(sectionKey, section);
        fragment.setArguments(bundle);
        return fragment;
    }
}
