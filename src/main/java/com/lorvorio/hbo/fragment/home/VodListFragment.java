/*
 * Shows a video-on-demand browsing page for one VodType as a single RecyclerView, laid out by a
 * VirtualLayoutManager and fed by a DelegateAdapter whose sub-adapters are collected in an
 * AdapterHolder and pushed to it with setAdapters after each rebuild. After the enter animation
 * the presenter loads the page layout and calls back showLayoutUpdate, which builds a banner or
 * genre chip row plus one title and content row per section. showCollections then fills those rows
 * and the banner, and showRowContents replaces everything below the chips with a paged grid for
 * one genre. Chip taps go through onGenreSelected, which either rebuilds the featured sections
 * locally or asks the presenter for that genre. Scrolling grows the grid in PAGE_SIZE steps and
 * schedules impression tracking, which calls back refresh to log what is on screen.
 */
package com.lorvorio.hbo.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.adapter.home.DramaMoviesAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerDelegateAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerRecyclerViewAdapter;
import com.lorvorio.hbo.adapter.home.HomeContentAdapter;
import com.lorvorio.hbo.adapter.home.HomeTitleAdapter;
import com.lorvorio.hbo.adapter.vod.VodBannerDelegateAdapter;
import com.lorvorio.hbo.adapter.vod.VodGenreContentListDelegateAdapter;
import com.lorvorio.hbo.adapter.vod.VodGenreTextAdapter;
import com.lorvorio.hbo.adapter.vod.VodGenreTextListDelegateAdapter;
import com.lorvorio.hbo.adapter.vod.VodImageAdapter;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.bean.HomeTitle;
import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.VodType;
import com.lorvorio.hbo.bean.response.CollectionsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.FilterBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.cast.ThemeableMediaRouteDialogFactory;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.main.MainDownloadsFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.CustomRecyclerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.lorvorio.hbo.widget.ThemedPopView;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import callback.ItemClickCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import app.api.ContinueWatchCache;
import app.api.ScrollImpressionTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.presenter.HomeCollectionsPresenter;

import app.util.AdapterHolder;
import app.util.ContentTypeMapper;
import app.util.DeviceUtils2;

import app.ui.callbacks.HomeCollectionsView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import app.cast.CastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * VOD list page for a {@link VodType}.
 */
public class VodListFragment extends BaseFragment<HomeCollectionsPresenter>
        implements HomeCollectionsView,
        ItemClickCallback,
        HomeTitleAdapter.OnTitleActionListener,
        CastActivityCallback,
        VodGenreTextAdapter.OnGenreClickListener,
        ScrollImpressionTracker.Refreshable,
        DramaMoviesAdapter.MoreClickListener {

    /**
     * Number of genre grid items shown at first and added on each bottom scroll: 64 on TV devices,
     * 45 elsewhere, evaluated once when the class loads.
     */
    private static final int PAGE_SIZE = DeviceUtils2.isTvDevice() ? 64 : 45;
    /**
     * Subscription of the banner timer; onSubscribe disposes the previous one before storing the
     * new one, and onDestroyView disposes it.
     */
    private Disposable disposable;
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered sub-adapters for the list; the code reads index 0 as the banner when one exists and
     * casts index 1 or 0 to the chip row, so that header order must hold.
     */
    private AdapterHolder adapters = new AdapterHolder();
    /**
     * Featured banner, created only in showLayoutUpdate's featured branch; showCollections and the
     * timer use it only when it is non-null.
     */
    private VodBannerDelegateAdapter bannerAdapter;
    /**
     * Paged grid for the selected genre; null while sections are shown, which turns off the
     * bottom-scroll paging in the scroll listener.
     */
    private VodGenreContentListDelegateAdapter genreContentAdapter;
    /**
     * Full result of the last genre request from showRowContents; the grid always shows a prefix
     * subList of it.
     */
    private List<ContentBean> contents;
    /**
     * Title and content adapters keyed by section title, so a later showCollections response with
     * the same title reaches the rows built in showLayoutUpdate or onGenreSelected.
     */
    private Map<String, HomeTitleAdapter> titleAdapters = new HashMap<>();
    private Map<String, HomeContentAdapter> contentAdapters = new HashMap<>();
    /**
     * Last full-height flag per section title, written by showCollections and reapplied to new
     * title adapters when the sections are rebuilt.
     */
    private Map<String, Boolean> titleSelectedStates = new HashMap<>();
    /**
     * genreName is the last tapped chip title, checked for "all" in onContentClick; genreId is
     * used as the section name for grid impressions in refresh.
     */
    private String genreName, genreId;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    /**
     * Nullable because the layout may lack this view; it gets a click listener only on TV devices.
     */
    @Nullable
    @BindView(R.id.ib_search)
    ImageView mIbSearch;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_content)
    CustomRecyclerView mRvContent;
    @BindView(R.id.media_route_button)
    MyMediaRouteButton mMediaRouteButton;
    /**
     * Cleared after the first banner response pushes the adapter list to delegateAdapter, so later
     * banner responses do not push it again.
     */
    private boolean firstLoad = true;
    /**
     * Stays MOVIES when the fragment has no arguments.
     */
    private VodType vodType = VodType.MOVIES;
    /**
     * Set in showLayoutUpdate from the first layout item; onGenreSelected scrolls to position 1
     * instead of 0 when it is true.
     */
    private boolean hasFeaturedBanner;
    /**
     * Latest primary layout; showCollections matches its first item's content id to spot the
     * banner collection, and onGenreSelected rebuilds the featured sections from it.
     */
    private HomeLayoutBean homeLayout;
    /**
     * Tracking page name from buildPageName, computed once in initFragment; refresh does nothing
     * while it is empty.
     */
    private String pageName;

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTvDevice();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_vod_list;
    }


    @Override
    protected void initFragment() {
        // Without arguments the type stays MOVIES and the title keeps its layout text.
        Bundle arguments = getArguments();
        if (arguments != null) {
            vodType = (VodType) arguments.getSerializable("vod_type");
            String title = arguments.getString("title");
            mTvTitle.setText(title);
        }
        setupCastButton(mMediaRouteButton);
        // buildPageName reads mTvTitle, so the title must be set before this call.
        pageName = buildPageName();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        loadData();
        bindListeners();
    }

    /**
     * setupRecyclerView must run before loadHome because every presenter callback uses
     * delegateAdapter, which it creates.
     */
    private void loadData() {
        setupRecyclerView();
        setLoadingVisibility(true);
        mPresenter.loadHome(vodType);
    }

    /**
     * Presenter callback when a request ends; hides the loading view before the tracking pass.
     */
    @Override
    public void onFinish() {
        setLoadingVisibility(false);
        // scheduleRefreshDelayed to track initial impression
        ScrollImpressionTracker.scheduleRefreshDelayed(1000L);
    }

    @Override
    protected HomeCollectionsPresenter initPresenter() {
        return new HomeCollectionsPresenter(mContext, this);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this::onBackClicked);
        // The search button is wired only on TV devices and only when this layout contains it.
        if (DeviceUtils2.isTvDevice() && mIbSearch != null) {
            mIbSearch.setOnClickListener(this::onSearchClicked);
        }
    }

    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRvContent.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 10 recycled views, in a pool used only by this list.
        recycledViewPool.setMaxRecycledViews(0, 10);
        mRvContent.setRecycledViewPool(recycledViewPool);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRvContent.setAdapter(delegateAdapter);

        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // scheduleRefresh to track impression after scroll stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollImpressionTracker.scheduleRefresh();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging: at the bottom, while a genre grid is shown, the grid grows by PAGE_SIZE
                // up to the full result. With PAGE_SIZE 45 and 100 results it shows 45, then 90,
                // then 100; after that originSize equals contents.size() and nothing changes.
                boolean scrolledToBottom = isScrolledToBottom(recyclerView);
                if (scrolledToBottom && genreContentAdapter != null) {
                    int originSize = genreContentAdapter.getContentCount();
                    if (originSize != contents.size()) {
                        int size = originSize + PAGE_SIZE;
                        // Clamp so subList never runs past the end of contents.
                        if (size > contents.size()) {
                            size = contents.size();
                        }
                        genreContentAdapter.setContents(contents.subList(0, size));
                        // A null payload asks for a full rebind of the grid row, and only if that
                        // row is on screen.
                        notifyItemIfVisible(genreContentAdapter.position, null);
                    }
                }
            }
        });
    }

    private void onBackClicked(View v) {
        onClickBackButton();
    }

    private void onSearchClicked(View v) {
        start(new SearchListFragment());
    }

    /**
     * True when the visible extent plus the scroll offset reaches the scroll range, e.g. 800 +
     * 1200 >= 2000; a list shorter than the screen has offset 0 and extent equal to range, so it
     * counts as at the bottom.
     */
    protected boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Builds the sub-adapter list from the layout and pushes it once, at the end. With no primary
     * items it falls back to backup, drops a leading featured item, shows the rest as chips and
     * loads the first genre or "all". With primary items, item 0 decides the header (banner plus
     * chips from backup, or chips from the primary items), then each non-download section gets a
     * title adapter and a content adapter.
     */
    @Override
    public void showLayoutUpdate(HomeLayoutBean bean, HomeLayoutBean backup) {
        this.homeLayout = bean;
        // Clearing the grid stops bottom-scroll paging until showRowContents creates a new grid.
        genreContentAdapter = null;
        if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
            // backup is read without a null check, so the presenter must pass a backup layout
            // whenever the primary one is empty.
            List<ItemsBean> items = backup.getItems();
            if (items != null && items.size() > 0) {
                String title = items.get(0).getGtmTitle();
                // A first item is featured when its GTM title or its collection sub-type is
                // "featured", ignoring case; removing it keeps it out of the chips and out of the
                // genre request.
                if ("featured".equalsIgnoreCase(title) || (items.get(0).getCollections() != null
                        && "featured".equalsIgnoreCase(items.get(0).getCollections().getSub_type()))) {
                    items.remove(0);
                }
                VodGenreTextListDelegateAdapter genreTextLiistAdapter = new VodGenreTextListDelegateAdapter(mContext, vodType, items, VodListFragment.this);
                adapters.addAdapter(genreTextLiistAdapter);
                // After the removal the list can be empty, and then the "all" genre is requested
                // instead.
                if (items.size() > 0) {
                    mPresenter.loadContentsByGenre(vodType, 0, items.get(0).getGtmTitle());
                } else {
                    mPresenter.loadContentsByGenre(vodType, 0, "all");
                }
            } else {
                // Here items is null or empty; the chip row is built from it as it is and the
                // "all" genre is loaded.
                VodGenreTextListDelegateAdapter genreTextLiistAdapter = new VodGenreTextListDelegateAdapter(mContext, vodType, items, VodListFragment.this);
                adapters.addAdapter(genreTextLiistAdapter);
                mPresenter.loadContentsByGenre(vodType, 0, "all");
            }
        } else {
            List<ItemsBean> items = bean.getItems();
            // Index 0 sets up the header first; each index, including 0 when it is not featured,
            // then falls through to the section code below.
            for (int j = 0; j < items.size(); j++) {
                if (j == 0) {
                    if ((items.get(0).getCollections() != null && "featured".equalsIgnoreCase(items.get(0).getCollections().getSub_type()))
                            || items.get(0).getContent_id().contains("featured")) {
                        hasFeaturedBanner = true;
                        List<DelegateAdapter.Adapter> adapterList = adapters.getAdapters();
                        // An existing banner at index 0 is kept and the list trimmed with
                        // subAdapters, so the same banner instance is reused; otherwise the holder
                        // is cleared and a new banner is added.
                        if (adapterList.size() > 0 && adapterList.get(0) instanceof VodBannerDelegateAdapter) {
                            adapters.subAdapters(0, 1);
                        } else {
                            adapters.clear();
                            bannerAdapter = new VodBannerDelegateAdapter(mContext, this);
                            bannerAdapter.setForceBanner(true);
                            adapters.addAdapter(bannerAdapter);
                        }
                        List<ItemsBean> backupItems = backup.getItems();
                        //只有1个section，并且是 featured
                        if (items.size() == 1 && backupItems.size() > 0
                                && ("featured".equalsIgnoreCase(backupItems.get(0).getGtmTitle()) || (backupItems.get(0).getCollections() != null
                                && "featured".equalsIgnoreCase(backupItems.get(0).getCollections().getSub_type())))) {
                            // When the layout holds only the featured section, the featured entry
                            // is dropped from backup so both the chips and the genre request start
                            // at the first real genre.
                            backupItems.remove(0);
                            if (backupItems.size() > 0) {
                                mPresenter.loadContentsByGenre(vodType, 0, backupItems.get(0).getGtmTitle());
                            }
                        }
                        // In the featured case the chips come from backup items, not from the
                        // primary layout.
                        VodGenreTextListDelegateAdapter genreTextLiistAdapter = new VodGenreTextListDelegateAdapter(mContext, vodType, backupItems, VodListFragment.this);
                        adapters.addAdapter(genreTextLiistAdapter);
                        genreTextLiistAdapter.setSelectedPosition(0);
                        // No section is added for the featured item itself; its collection goes to
                        // the banner in showCollections.
                        continue;
                    } else {
                        hasFeaturedBanner = false;
                        // No banner: the holder is cleared and the chip row lists the primary
                        // items themselves.
                        adapters.clear();
                        VodGenreTextListDelegateAdapter genreTextLiistAdapter = new VodGenreTextListDelegateAdapter(mContext, vodType, bean.getItems(), VodListFragment.this);
                        adapters.addAdapter(genreTextLiistAdapter);
                        genreTextLiistAdapter.setSelectedPosition(0);
                    }
                }
                ItemsBean homeBean = items.get(j);
                CollectionsBean collections = homeBean.getCollections();
                // sub_type stays empty unless the first filter has one, so the equals check below
                // cannot meet null.
                String sub_type = "";
                if (collections != null) {
                    List<FilterBean> filters = homeBean.getCollections().getFilter();
                    if (filters != null && filters.size() > 0) {
                        if (filters.get(0).getSub_type() != null) {
                            sub_type = filters.get(0).getSub_type();
                        }
                    }
                }

                // Download sections are never shown; they are matched by content id or by the
                // first filter's sub-type.
                if (!homeBean.getContent_id().contains("user-download")
                        && !sub_type.equals("user-download")) {
                    HomeTitle section = new HomeTitle(homeBean.getGtmTitle(), homeBean.getTitle(), homeBean.getContent_id());
                    HomeTitleAdapter titleAdapter = new HomeTitleAdapter(mContext, section, this);
                    titleAdapter.setShowMore(false);
                    // Each notifyItemIfVisible call sends a Pair payload for a partial rebind, and
                    // only when that row is currently visible.
                    notifyItemIfVisible(titleAdapter.position, new Pair<>(2642, false));
                    // Restores full height for a title that showCollections marked full height
                    // before this rebuild.
                    if (titleSelectedStates.get(homeBean.getTitle()) != null && titleSelectedStates.get(homeBean.getTitle())) {
                        titleAdapter.setFullHeight(true);
                        notifyItemIfVisible(titleAdapter.position, new Pair<>(15432, true));
                    }
                    titleAdapters.put(homeBean.getTitle(), titleAdapter);
                    adapters.addAdapter(titleAdapter);
                    // Content adapters are reused by title, so rows keep the data set by
                    // showCollections across rebuilds; only new ones get tracking info.
                    if (contentAdapters.get(homeBean.getTitle()) != null) {
                        HomeContentAdapter contentAdapter = contentAdapters.get(homeBean.getTitle());
                        adapters.addAdapter(contentAdapter);
                    } else {
                        HomeContentAdapter contentAdapter = new HomeContentAdapter(mContext, this, this);
                        // Tracking info records the section's index j within the layout items.
                        contentAdapter.setTrackingInfo(pageName, j, homeBean.getGtmTitle());
                        contentAdapters.put(homeBean.getTitle(), contentAdapter);
                        adapters.addAdapter(contentAdapter);
                    }
                }
            }
        }
        delegateAdapter.setAdapters(adapters.getAdapters());
    }

    @Override
    public void onTitleAction(View btn, String contentId, String title, String gtmTitle) {
        //nothing
    }

    /**
     * Routes loaded collections to rows. A collection whose content id matches the first layout
     * item, when that item is featured, feeds the banner and starts its timer. Any other
     * non-download collection fills the content adapter with the same title and sets the title and
     * content row heights from whether items arrived. Null input is ignored.
     */
    @Override
    public void showCollections(List<HomeCollectionResp> response) {
        if (response == null) {
            return;
        }
        for (int i = 0; i < response.size(); i++) {
            HomeCollectionResp bean = response.get(i);
            List<ContentBean> contents = bean.getItems();
            if (homeLayout != null
                    && homeLayout.getItems().get(0).getCollections() != null
                    && "featured".equalsIgnoreCase(homeLayout.getItems().get(0).getCollections().getSub_type())
                    && homeLayout.getItems().get(0).getContent_id().equalsIgnoreCase(bean.getContent_id())) {
                // An empty featured collection leaves the banner unchanged and starts no timer.
                if (contents == null || contents.size() == 0) {
                    continue;
                }
                if (bannerAdapter != null) {
                    // Advance the banner every 5 seconds
                    subscribeNetworkTask(Observable.interval(5L, 5L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<Long>() {
                        // Disposing the previous timer before storing the new one keeps repeated
                        // banner responses from stacking timers.
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            // Each tick resets the banner on the main thread, then posts a
                            // visible-only notification for the banner row.
                            bannerAdapter.reset();
                            post(this::notifyBannerChanged);
                        }

                        private void notifyBannerChanged() {
                            notifyItemIfVisible(bannerAdapter.position, 6521);
                        }
                    });
                    // Banners are set right after subscribing; the first tick comes 5 seconds
                    // later.
                    bannerAdapter.setBanners(contents);
                    notifyItemIfVisible(bannerAdapter.position, 2415);
                    // Only the first banner response pushes the adapter list again.
                    if (firstLoad) {
                        delegateAdapter.setAdapters(adapters.getAdapters());
                        firstLoad = false;
                    }
                }
            } else {
                CollectionsBean collections = bean.getCollections();
                String sub_type = "";
                if (collections != null) {
                    List<FilterBean> filters = bean.getCollections().getFilter();
                    if (filters != null && filters.size() > 0 && filters.get(0).getSub_type() != null) {
                        sub_type = filters.get(0).getSub_type();
                    }
                }
                if (bean.getContent_id().contains("user-download")
                        || sub_type.equals("user-download")) {
                    continue;
                }
                HomeContentAdapter contentAdapter = contentAdapters.get(bean.getTitle());
                HomeTitleAdapter titleAdapter = titleAdapters.get(bean.getTitle());
                if (contents != null && contents.size() > 0) {
                    if (contentAdapter != null) {
                        HomeTitle section = new HomeTitle(bean.getGtmTitle(), bean.getTitle(), bean.getContent_id());
                        // Passes 3 when the collection has at least one themed locale, otherwise
                        // 2, together with the items, themed data and list flags.
                        contentAdapter.setData(
                                bean.getTitle(),
                                bean.getThemed() != null && bean.getThemed().getThemedLocale() != null && bean.getThemed().getThemedLocale().size() > 0 ? 3 : 2,
                                contents,
                                bean.getThemed(),
                                bean.isCocList(),
                                bean.isCogList(),
                                section);
                        notifyItemIfVisible(contentAdapter.position, new Pair<>(4312, 0));
                        contentAdapter.setWrapHeight(true);
                        notifyItemIfVisible(contentAdapter.position, new Pair<>(3411, true));
                    }
                    if (titleAdapter != null) {
                        // The inverse of the themed test above: a themed row with one locale gets
                        // fullHeight false, a plain row gets true.
                        boolean fullHeight = !(bean.getThemed() != null && bean.getThemed().getThemedLocale() != null && bean.getThemed().getThemedLocale().size() > 0);
                        titleAdapter.setFullHeight(fullHeight);
                        notifyItemIfVisible(titleAdapter.position, new Pair<>(15432, fullHeight));
                        titleAdapter.notifyDataSetChanged();
                        // Remembered so later rebuilds in showLayoutUpdate and onGenreSelected
                        // restore it.
                        titleSelectedStates.put(bean.getTitle(), fullHeight);
                    }
                } else {
                    // An empty collection collapses the content row, clears full height on the
                    // title and records false for that title.
                    if (contentAdapter != null) {
                        contentAdapter.setWrapHeight(false);
                        notifyItemIfVisible(contentAdapter.position, new Pair<>(3411, false));
                    }
                    if (titleAdapter != null) {
                        titleAdapter.setFullHeight(false);
                        notifyItemIfVisible(titleAdapter.position, new Pair<>(15432, false));
                        titleSelectedStates.put(bean.getTitle(), false);
                    }
                }
            }
        }
    }

    /**
     * Replaces everything after the header (banner and chips, or chips alone) with a new genre
     * grid, selects chip index, keeps rows in contents for paging, and shows the first PAGE_SIZE
     * of them.
     */
    @Override
    public void showRowContents(int index, List<ContentBean> rows) {
        this.contents = rows;

        List<DelegateAdapter.Adapter> adapterList = adapters.getAdapters();
        VodGenreTextListDelegateAdapter titleGenreAdapter = null;
        // With a banner the chip row sits at index 1, otherwise at 0; both branches cast it to the
        // chip adapter.
        if (adapterList.get(0) instanceof VodBannerDelegateAdapter) { // featured
            adapters.subAdapters(0, 2);
            titleGenreAdapter = (VodGenreTextListDelegateAdapter) adapterList.get(1);
        } else {
            adapters.subAdapters(0, 1);
            titleGenreAdapter = (VodGenreTextListDelegateAdapter) adapterList.get(0);
        }
        titleGenreAdapter.setSelectedPosition(index);
        genreContentAdapter = new VodGenreContentListDelegateAdapter(mContext, VodListFragment.this);
        List<ContentBean> displayContents = null;
        // Example: 100 rows with PAGE_SIZE 45 show 45 now and the scroll listener adds the rest;
        // 30 rows show all 30.
        if (rows.size() >= PAGE_SIZE) {
            displayContents = rows.subList(0, PAGE_SIZE);
        } else {
            displayContents = rows;
        }
        genreContentAdapter.setContents(displayContents);
        adapters.addAdapter(genreContentAdapter);
        delegateAdapter.setAdapters(adapters.getAdapters());
        // Posted so the grid notification runs after setAdapters has returned.
        post(this::notifyGenreChanged);

        setLoadingVisibility(false);
    }

    /**
     * Prefixes the title with where the user came from: Downloads when the top fragment's parent
     * is the downloads tab, Search for the search tab or a search list as previous fragment,
     * Collection for the home tab while HomeContentListFragment.skipRefresh is false, and Home
     * otherwise. Example: title Drama reached from a search list gives Search_Drama. It also
     * stores the title as the tracking sub-section.
     */
    protected String buildPageName() {
        String fullSection;

        Fragment topFragment = MyApplication.getTopFragment();
        // The tab is judged by the parent of the top fragment; with no top fragment only the
        // search list check can set a flag.
        if (topFragment != null) {
            topFragment = topFragment.getParentFragment();
        }
        boolean isDownloads = topFragment instanceof MainDownloadsFragment;
        boolean isPreviousSearch = topFragment instanceof MainSearchFragment;
        Fragment preFragment = getPreFragment();
        if (preFragment instanceof SearchListFragment) {
            isPreviousSearch = true;
        }
        boolean isHome = topFragment instanceof MainHomeFragment && !HomeContentListFragment.skipRefresh;

        String sectionTitle = mTvTitle.getText().toString();
        ExploreEventAction.ExploreTracking.setSubSection(sectionTitle);
        if (isDownloads) {
            fullSection = "Downloads_" + sectionTitle;
        } else if (isPreviousSearch) {
            fullSection = "Search_" + sectionTitle;
        } else if (isHome) {
            fullSection = "Collection_" + sectionTitle;
        } else {
            fullSection = "Home_" + sectionTitle;
        }
        return fullSection;
    }

    /**
     * Forwards to onTitleAction, which does nothing on this page.
     */
    @Override
    public void onCollectionMoreClick(View view, String contentId, String title, String gtmTitle) {
        onTitleAction(view, contentId, title, gtmTitle);
    }

    /**
     * Sets the tracking fields, then opens the item: collections whose collection content id
     * contains "watch-for-free" start the player at once, anything else opens its detail page
     * through jumpToBrotherFragment with the series' continue-watching state.
     */
    @Override
    public void onContentClick(ContentBean contentBean, String contentId, int position, int subPosition, boolean isFirstLoad, boolean isActive) {
        ExploreEventAction.ExploreTracking.setSubSection(mTvTitle.getText().toString());
        // Banner clicks log the page title as the collection name; other clicks under the "all"
        // chip log "All"; the rest keep the contentId passed in.
        if ("Banner".equals(contentId)) {//featured collection
            contentId = mTvTitle.getText().toString();
        } else {
            if ("all".equalsIgnoreCase(genreName)) {
                contentId = "All";
            }
        }
        ExploreEventAction.ExploreTracking.setCollectionName(contentId);
        ExploreEventAction.ExploreTracking.setPosition(position, subPosition);

        String contentTitle = contentBean.getCollection_content_id();
        // This local shadows the vodType field.
        String vodType = ContentTypeMapper.toTvTypeSafe(contentBean.getContentType());
        if (contentTitle != null && contentTitle.contains("watch-for-free")) {
            if (vodType.equals("tvepisode")) {
                PlayerActivity.startPlayer(this, contentBean);
            } else {
                PlayerActivity.startPlayer(this, contentBean);
            }
        } else {
            boolean isContinueWatch = ContinueWatchCache.isSeriesInContinueWatch(contentBean.getTvseriesId());
            contentBean.jumpToBrotherFragment(this, "Home", isContinueWatch);
        }
    }

    @Override
    public void onConnected() {

    }

    /**
     * Chip tap. The first chip, when titled "featured", rebuilds the featured sections from
     * homeLayout without a request; any other chip asks the presenter, which answers through
     * showRowContents. In both cases the list scrolls to position 1 when there is a banner, else
     * 0.
     */
    @Override
    public void onGenreSelected(int parentPos, String title, String genre) {
        this.genreName = title;
        this.genreId = genre;
        setLoadingVisibility(true);
        if (parentPos == 0 && "featured".equalsIgnoreCase(title)) {
            // Clearing the grid stops bottom paging while the sections are shown.
            genreContentAdapter = null;
            List<ItemsBean> items = homeLayout.getItems();
            for (int j = 0; j < items.size(); j++) {
                if (j == 0) {
                    // At index 0 the list is trimmed back to its header and the first chip is
                    // selected; index 0 adds no section row here.
                    List<DelegateAdapter.Adapter> adapterList = adapters.getAdapters();
                    VodGenreTextListDelegateAdapter titleGenreAdapter = null;
                    if (adapterList.get(0) instanceof VodBannerDelegateAdapter) { // featured
                        adapters.subAdapters(0, 2);
                        titleGenreAdapter = (VodGenreTextListDelegateAdapter) adapterList.get(1);
                    } else {
                        adapters.subAdapters(0, 1);
                        titleGenreAdapter = (VodGenreTextListDelegateAdapter) adapterList.get(0);
                    }
                    titleGenreAdapter.setSelectedPosition(0);
                } else {
                    ItemsBean homeBean = items.get(j);
                    CollectionsBean collections = homeBean.getCollections();
                    String sub_type = "";
                    if (collections != null && collections.getFilter() != null && collections.getFilter().size() > 0
                            && collections.getFilter().get(0).getSub_type() != null) {
                        sub_type = collections.getFilter().get(0).getSub_type();
                    }
                    if (homeBean.getContent_id().contains("user-download")
                            || sub_type.equals("user-download")) {
                        continue;
                    }
                    HomeTitle section = new HomeTitle(homeBean.getGtmTitle(), homeBean.getTitle(), homeBean.getContent_id());
                    HomeTitleAdapter titleAdapter = new HomeTitleAdapter(mContext, section, this);
                    titleAdapter.setShowMore(false);
                    notifyItemIfVisible(titleAdapter.position, new Pair<>(2642, false));
                    // Restores the full-height state that showCollections recorded for this title.
                    if (titleSelectedStates.get(homeBean.getTitle()) != null && titleSelectedStates.get(homeBean.getTitle())) {
                        titleAdapter.setFullHeight(true);
                        notifyItemIfVisible(titleAdapter.position, new Pair<>(15432, true));
                    }
                    titleAdapters.put(homeBean.getTitle(), titleAdapter);
                    adapters.addAdapter(titleAdapter);

                    if (contentAdapters.get(homeBean.getTitle()) != null) {
                        HomeContentAdapter contentAdapter = contentAdapters.get(homeBean.getTitle());
                        adapters.addAdapter(contentAdapter);
                    } else {
                        // New content adapters here get null as the third argument and no tracking
                        // info, unlike those built in showLayoutUpdate.
                        HomeContentAdapter contentAdapter = new HomeContentAdapter(mContext, this, null);
                        contentAdapters.put(homeBean.getTitle(), contentAdapter);
                        adapters.addAdapter(contentAdapter);
                    }
                }
            }
            // One setAdapters call applies the whole rebuilt list; the loading view is hidden here
            // because no request is made.
            delegateAdapter.setAdapters(adapters.getAdapters());
            setLoadingVisibility(false);
        } else {
            mPresenter.loadContentsByGenre(vodType, parentPos, title);
        }
        mRvContent.scrollToPosition(hasFeaturedBanner ? 1 : 0);
    }

    /**
     * Posted from showRowContents; rebinds the whole grid row when it is visible.
     */
    private void notifyGenreChanged() {
        notifyItemIfVisible(genreContentAdapter.position, null);
    }

    /**
     * Notifies the DelegateAdapter about one position only when it lies between the first and last
     * visible positions; rows off screen bind from current adapter state when they scroll in. A
     * first position of -1 (nothing laid out) skips the call. The cast holds because
     * VirtualLayoutManager extends LinearLayoutManager.
     */
    private void notifyItemIfVisible(int position, Object payload) {
        if (delegateAdapter != null && mRvContent != null
                && mRvContent.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRvContent.getLayoutManager());
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            if (position >= startPosition && position <= endPosition && startPosition >= 0) {
                if (payload == null) {
                    delegateAdapter.notifyItemChanged(position);
                } else {
                    delegateAdapter.notifyItemChanged(position, payload);
                }
            }
        }
    }

    /**
     * Opens a popup for one content item, giving it the screen rects of the More button and of the
     * list; choosing the content in it opens the detail page the same way as a normal click.
     */
    @Override
    public void onMoreClick(ImageView btnMore, final ContentBean content, int itemPos) {
        Rect rectRecyclerView = new Rect();
        View rvContent = findViewById(R.id.rv_content);
        rvContent.getGlobalVisibleRect(rectRecyclerView);
        Rect rectBtnMore = new Rect();
        btnMore.getGlobalVisibleRect(rectBtnMore);
        ThemedPopView popView = new ThemedPopView(content, rectBtnMore, rectRecyclerView,
                new ThemedPopView.OnPopActionListener() {
                    @Override
                    public void onContentClick() {
                        if (content != null) {
                            boolean isContinueWatch = ContinueWatchCache.isSeriesInContinueWatch(content.getTvseriesId());
                            content.jumpToBrotherFragment(VodListFragment.this, "Home", isContinueWatch);
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
        popView.show(getChildFragmentManager(), "ThemedPopView");
    }

    /**
     * Links the route button to the Cast framework with a themed dialog factory and hides it when
     * no CastContext can be obtained; a null button is ignored.
     */
    protected void setupCastButton(MyMediaRouteButton mediaRouteButton) {
        if (mediaRouteButton != null) {
            mediaRouteButton.setDialogFactory(new ThemeableMediaRouteDialogFactory());

            CastButtonFactory.setUpMediaRouteButton(mContext, mediaRouteButton);

            if (CastUtils.getCastContext(mContext) == null) {
                // Hide the cast button when casting is unavailable.
                mediaRouteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the banner timer and removes the paging and impression scroll listener along with the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        if (mRvContent != null) {
            mRvContent.clearOnScrollListeners();
        }
    }

    /**
     * Each time the page becomes visible it adds the cast listener again and, when a cast helper
     * exists, makes this fragment its connect listener.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        addCastListener();
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * Impression pass run by ScrollImpressionTracker. For each visible position it takes the
     * sub-adapter at the same index in the holder and, by its type, logs banner items once,
     * section row items through trackItemsOffset, or genre grid items under genreId. Rows that
     * isViewVisible rejects are skipped, except the grid. It returns at once without a layout
     * manager, with an empty page name, or when nothing is laid out.
     */
    @Override
    public void refresh() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvContent.getLayoutManager();
        if (linearLayoutManager == null || TextUtils.isEmpty(pageName)) {
            return;
        }

        int start = linearLayoutManager.findFirstVisibleItemPosition();
        int end = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            // -1 from findFirstVisibleItemPosition means no item is laid out, so the loop stops
            // before any index is read.
            if (start < 0) {
                return;
            }
            DelegateAdapter.Adapter adapter = adapters.getAdapters().get(i);
            View childView = linearLayoutManager.findViewByPosition(i);

            boolean isImageGrid = adapter instanceof VodGenreContentListDelegateAdapter;
            if (!isImageGrid && !ScrollImpressionTracker.isViewVisible(childView)) {
                continue;
            }

            if (adapter instanceof HomeBannerDelegateAdapter) {
                RecyclerView recyclerView = childView.findViewById(R.id.recycler_cover_flow);

                ScrollImpressionTracker.trackItemsOnce(recyclerView, pageName, "Banner", i, true,
                        new ScrollImpressionTracker.ContentItemProvider() {
                            @Override
                            public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                                HomeBannerRecyclerViewAdapter bannerAdapter = (HomeBannerRecyclerViewAdapter) adapter;
                                // Positions wrap by the data size: position 7 with 5 banners reads
                                // item 2.
                                position = position % bannerAdapter.getData().size();
                                return bannerAdapter.getData().get(position);
                            }

                            @Override
                            public int getItemCount(RecyclerView.Adapter adapter) {
                                return ((HomeBannerRecyclerViewAdapter) adapter).getData().size();
                            }
                        });

            } else if (adapter instanceof HomeContentAdapter) {
                HomeContentAdapter homeAdapter = (HomeContentAdapter) adapter;
                RecyclerView recyclerView = childView.findViewById(R.id.rv_live_head_icon);

                ScrollImpressionTracker.trackItemsOffset(recyclerView, pageName, homeAdapter.getSectionTitle(),
                        homeAdapter.getSectionIndex(), new ScrollImpressionTracker.ContentItemProvider() {
                            @Override
                            public ContentBean getItem(RecyclerView.Adapter adapter,
                                                       int position) {
                                return ((DramaMoviesAdapter) adapter).getData().get(position);
                            }
                        });

            } else if (isImageGrid) {
                RecyclerView recyclerView = childView.findViewById(R.id.rv_live_head_icon);
                // The grid's inner adapter is read once here and the provider reads from it
                // instead of its adapter argument.
                VodImageAdapter imageAdapter = (VodImageAdapter) recyclerView.getAdapter();

                // Every grid impression uses genreId as the section name and 1 as the section
                // index.
                ScrollImpressionTracker.trackItemsOffset(recyclerView, pageName,
                        genreId, 1,
                        new ScrollImpressionTracker.ContentItemProvider() {
                            @Override
                            public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                                return imageAdapter.getData().get(position);
                            }
                        });
            }
        }
    }
}
