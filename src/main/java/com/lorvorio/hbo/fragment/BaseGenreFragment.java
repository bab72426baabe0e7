/*
 * Shared base for genre screens that show a horizontal row of text chips above a grid of content
 * artwork, with a back button, a title and analytics. initFragment builds both lists and shows
 * loading, then calls the subclass's loadData before it reads getTitle and builds the screen name,
 * so subclasses can set title, gtmTitle and genreId inside loadData. Both adapters send their
 * clicks to this fragment's onItemClick, which subclasses supply. When the grid stops scrolling,
 * it sends a scroll-depth event and asks ScrollImpressionTracker to refresh, which calls back into
 * refresh to report the visible items under the screen name and the selected chip.
 */
package com.lorvorio.hbo.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.detail.SeasonTextAdapter;
import com.lorvorio.hbo.adapter.home.HomeImageAdapter;
import com.lorvorio.hbo.adapter.vod.VodImageAdapter;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.ScrollEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.main.MainDownloadsFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.widget.TopLeftDecoration;

import hk.hbo.hbogo.R;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;

import app.util.DeviceUtils2;

/**
 * P is the presenter type; initPresenter returns null here, so a subclass that uses mPresenter
 * must override it.
 */
public abstract class BaseGenreFragment<P extends BasePresenter> extends BaseFragment<P>
        implements BaseQuickAdapter.OnItemClickListener, ScrollImpressionTracker.Refreshable {

    @BindView(R.id.back)
    ImageView mBackIv;

    @BindView(R.id.type)
    TextView mTypeTv;

    @BindView(R.id.rv_image)
    RecyclerView mImageRv;

    @BindView(R.id.rv_text)
    public RecyclerView mTextRv;

    protected HomeImageAdapter imageAdapter;

    protected SeasonTextAdapter textAdapter;

    /**
     * genreId, title and gtmTitle are set by subclasses; gtmTitle is the name used for analytics
     * and for back-button tracking.
     */
    protected String genreId;

    protected String title;

    protected String gtmTitle;

    /**
     * Built once at the end of initFragment; refresh reports nothing while it is empty.
     */
    private String screenName;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_more;
    }

    @Override
    protected void initFragment() {
        // Both adapters must exist before loadData runs, because subclass callbacks fill them.
        this.setupRecyclers();
        mBackIv.setOnClickListener(this::onBackClick);
        setLoadingVisibility(true);
        loadData();
        // Read after loadData so that a title taken from fragment arguments is shown; subclasses
        // may set the text again later.
        mTypeTv.setText(getTitle());
        // Last step, because the screen name uses the gtmTitle and title set during loadData.
        screenName = buildScreenName();
    }

    protected abstract void loadData();

    protected abstract String getTitle();

    @Override
    protected P initPresenter() {
        return null;
    }

    /**
     * Builds the artwork grid: a region-specific item layout, 8 columns on tablets or 3 on phones,
     * item widths taken from the screen width, spacing, scroll tracking and click routing.
     */
    private void setupImageRecycler() {
        imageAdapter =
                new VodImageAdapter(
                        GeogModel.isSpecialRegion()
                                ? R.layout.item_search_image_cn
                                : R.layout.item_search_image);

        // Filled once here and captured by the layout manager below, which uses it to size items.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        int orientation = GridLayoutManager.VERTICAL;
        int spanCount = DeviceUtils2.isTablet() ? 8 : 3;
        GridLayoutManager manager =
                new GridLayoutManager(mContext, spanCount, orientation, false) {
                    @Override
                    public RecyclerView.LayoutParams generateLayoutParams(
                            Context c, AttributeSet attrs) {
                        RecyclerView.LayoutParams layoutParams =
                                super.generateLayoutParams(c, attrs);

                        // Item width is a fraction of the screen width, not of the span width: a
                        // 1080 px phone gives 1080 / 3.5 = 308 px per item, and a 1800 px tablet
                        // gives 1800 / 9 = 200 px.
                        if (DeviceUtils2.isTablet()) {
                            layoutParams.width = (int) (dm.widthPixels / 9f);
                        } else {
                            layoutParams.width = (int) (dm.widthPixels / 3.5f);
                        }
                        return layoutParams;
                    }
                };
        mImageRv.setLayoutManager(manager);

        mImageRv.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                            @NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Reports only when scrolling comes to rest, so a single fling sends a
                        // single event.
                        if (manager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Zero-based index, so one is added before counting rows below.
                            int lastPosition = manager.findLastVisibleItemPosition();
                            int itemCount = manager.getItemCount();

                            // An empty grid is skipped, which also keeps total above zero for the
                            // division below.
                            if (itemCount > 0) {
                                int spanCount = manager.getSpanCount();
                                // Rows seen against total rows. For example, with 3 columns, 20
                                // items and last index 13: currentLast = ceil(14/3) = 5 and total
                                // = ceil(20/3) = 7, so 500 / 7 = 71, which is reported as 50.
                                int currentLast =
                                        (int) Math.ceil((lastPosition + 1) * 1.0 / spanCount * 1.0);
                                int total = (int) Math.ceil(itemCount * 1.0 / spanCount * 1.0);

                                // Scroll depth in rows, rounded down to a multiple of 25 percent
                                int percent = (int) (currentLast * 100) / total;
                                percent = 25 * (percent / 25);

                                ScrollEventAction scrollEventAction =
                                        new ScrollEventAction(percent);
                                scrollEventAction.sendEvents();

                                // Asks the tracker to call refresh later, so that newly visible
                                // items are logged.
                                ScrollImpressionTracker.scheduleRefresh();
                            }
                        }
                    }
                });

        if (DeviceUtils2.isTablet()) {
            mImageRv.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dpToPx(mContext, 10.0F)));
        } else {
            mImageRv.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dpToPx(mContext, 9.0F)));
        }

        mImageRv.setAdapter(imageAdapter);
        // Artwork clicks go to the same onItemClick as chip clicks; subclasses tell them apart by
        // the type of the item.
        imageAdapter.setOnItemClickListener(this);
    }

    private void setupTextRecycler() {
        mTextRv.setVisibility(View.VISIBLE);

        LinearLayoutManager manager =
                new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTextRv.setLayoutManager(manager);

        mTextRv.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(
                            @NonNull Rect outRect,
                            @NonNull View view,
                            @NonNull RecyclerView parent,
                            @NonNull RecyclerView.State state) {
                        // Every item except the first gets a 15 dp left gap, so the chips are
                        // spaced apart without indenting the start of the row.
                        int poz = parent.getChildAdapterPosition(view);
                        if (poz != 0) {
                            outRect.left = DeviceUtils2.dpToPx(mContext, 15.0F);
                        }
                    }
                });

        textAdapter = new SeasonTextAdapter(R.layout.item_search_category, mContext);
        mTextRv.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener(this);
    }

    private void setupRecyclers() {
        this.setupTextRecycler();
        this.setupImageRecycler();
    }

    /**
     * Passes gtmTitle for both arguments of onClickBackButton.
     */
    private void onBackClick(View v) {
        this.onClickBackButton(gtmTitle, gtmTitle);
    }

    /**
     * Picks the analytics screen name from where the screen was opened, and also sets the explore
     * subsection as a side effect. The checks run in the order downloads, search, collection,
     * home: with gtmTitle Drama opened under the search tab, the result is Search_Drama.
     */
    protected String buildScreenName() {
        String screenName;
        Fragment topFragment = MyApplication.getTopFragment();
        Fragment parent = topFragment != null ? topFragment.getParentFragment() : null;
        boolean fromDownload = parent instanceof MainDownloadsFragment;
        boolean fromSearch =
                (parent instanceof MainSearchFragment
                        || getPreFragment() instanceof SearchListFragment);
        // Counts as a collection only under the home tab, and only while
        // HomeContentListFragment.skipRefresh is false.
        boolean fromCollection =
                parent instanceof MainHomeFragment && !HomeContentListFragment.skipRefresh;
        // Collection screens use the fixed subsection More; all others use the title.
        String sectionName = fromCollection ? "More" : title;

        ExploreEventAction.ExploreTracking.setSubSection(sectionName);
        if (fromDownload) {
            screenName = "Downloads_" + gtmTitle;
        } else if (fromSearch) {
            screenName = "Search_" + gtmTitle;
        } else if (fromCollection) {
            screenName = "Collection_" + gtmTitle;
        } else {
            screenName = "Home_" + gtmTitle;
        }

        return screenName;
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    @Override
    public void refresh() {
        // Does nothing before the views are bound or before initFragment has built the screen
        // name.
        if (mImageRv != null) {
            if (TextUtils.isEmpty(screenName)) {
                return;
            }

            // The selected chip names the section; for a genre id containing recommend with no
            // chip selected, gtmTitle is used instead.
            String sectionName = textAdapter.getSelected();
            if (genreId != null
                    && genreId.toLowerCase().contains("recommend")
                    && TextUtils.isEmpty(sectionName)) {
                sectionName = ((BaseHomeMoreGenreFragment) this).gtmTitle;
            }
            ScrollImpressionTracker.trackItemsDefault(
                    mImageRv,
                    screenName,
                    sectionName,
                    new ScrollImpressionTracker.ContentItemProvider() {
                        @Override
                        public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                            // Adapter positions map directly to indexes in imageAdapter's data
                            // list.
                            return imageAdapter.getData().get(position);
                        }
                    });
        }
    }
}
