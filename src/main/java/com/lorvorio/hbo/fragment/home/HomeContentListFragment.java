/*
 * Drives the home tab as one vertical list of rows built from a server layout and then filled by
 * later presenter callbacks. showHomeLayout turns each layout item into a title row plus a content
 * row, or into one of the two shared horizontal rows for continue watching and my list, and keeps
 * the title and content adapters in maps keyed by collection id. showHomeCollections,
 * showContinueWatchList and showWatchList later fill, show or collapse those rows through
 * notifyItemChangedIfVisible. The first screen's impressions are collected in a list, while
 * ScrollImpressionTracker calls refresh to track rows that scroll into view. Row clicks lead to
 * detail pages, players, collection pages or analytics events.
 */
package com.lorvorio.hbo.fragment.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.WinbackOfferActivity;
import com.lorvorio.hbo.adapter.home.AppMenuAdapter;
import com.lorvorio.hbo.adapter.home.DramaMoviesAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerDelegateAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerRecyclerViewAdapter;
import com.lorvorio.hbo.adapter.home.HomeContentAdapter;
import com.lorvorio.hbo.adapter.home.HomeContinueWatchAdapter;
import com.lorvorio.hbo.adapter.home.HomeTitleAdapter;
import com.lorvorio.hbo.adapter.home.HorizontalDelegateAdapterAgency;
import com.lorvorio.hbo.adapter.more.MyListAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.ClickMoreEventAction;
import com.lorvorio.hbo.analytics.eventAction.ClickMyListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchPlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchRemoveEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.HomeNavigationEventAction;
import com.lorvorio.hbo.analytics.eventAction.HomeSubscribeNowBtn;
import com.lorvorio.hbo.analytics.eventAction.ImpressionBean;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.RecommendationClickPlayEventAction;
import com.lorvorio.hbo.bean.HomeTitle;
import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.AppMenuResp;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.LocalizationsBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.fragment.more.MyListFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.view.MainHomeView;
import com.lorvorio.hbo.widget.ContinueWatchItemPopView;
import com.lorvorio.hbo.widget.ContinueWatchTipPop;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.lorvorio.hbo.widget.ThemedPopView;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import callback.ItemClickCallback;

import io.reactivex.disposables.Disposable;

import app.api.ContinueWatchCache;
import app.api.GeogModel;
import app.api.ScrollImpressionTracker;
import app.cast.CastUtils;
import app.presenter.MainHomePresenter;
import app.util.AdapterHolder;
import app.util.ContentTypeMapper;
import app.util.DeviceUtils2;
import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;

import tracking.ScreenViewEvent;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Home tab list. showHomeLayout builds one title row and one content row per layout item.
 * showHomeCollections and the other show methods then fill those rows and record the first impressions.
 */
public class HomeContentListFragment extends BaseFragment<MainHomePresenter>
    implements MainHomeView, ItemClickCallback, HomeTitleAdapter.OnTitleActionListener,
        HomeContinueWatchAdapter.ContinueWatchListener, CastActivityCallback,
        MyListAdapter.OnWatchListActionListener, AppMenuAdapter.AppMenuListener,
        ScrollImpressionTracker.Refreshable, DramaMoviesAdapter.MoreClickListener {
    /**
     * Static, so every instance shares it. onMenuItemClick sets it just before opening a
     * collection page, and onSupportVisible clears it first thing.
     */
    public static boolean skipRefresh = false;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sub_menu_recycler_view)
    RecyclerView mRvMenu;
    @BindView(R.id.media_route_button)
    MyMediaRouteButton mMediaRouteButton;
    @BindView(R.id.ib_nav)
    ImageButton mIbNav;
    @BindView(R.id.ib_close_nav)
    ImageButton mIbCloseNav;
    @BindView(R.id.layout_nav)
    View mLayoutNav;
    @BindView(R.id.view_right)
    View mViewRight;
    /**
     * Hidden or shown only by updateSubscribeButton, which also installs its click handler.
     */
    @BindView(R.id.subscribe_now_btn)
    View mSubscribeNowBtn;
    private ImageView searchButton;

    /**
     * Top-level adapter of mRecyclerView. It receives the ordered list from adapterCollection
     * whenever showHomeLayout rebuilds, and again on the first continue-watch and first collection
     * callbacks.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered row adapters for the whole list. refresh reads list position i as index i into this
     * collection, so the order here must match the on-screen order.
     */
    private AdapterHolder adapterCollection = new AdapterHolder();

    /**
     * Created once in setupRecyclerView and always added first by showHomeLayout. Only its
     * visibility changes with the masthead style.
     */
    private HomeBannerDelegateAdapter bannerAdapter;
    /**
     * Recreated on each layout rebuild, so it stays null until showHomeLayout finds a
     * continue-watch item. The null checks in showContinueWatchList rely on that.
     */
    private HomeTitleAdapter continueWatchTitleAdapter;
    /**
     * Created once and reused across rebuilds, so its visibility and items survive a new layout.
     */
    private HorizontalDelegateAdapterAgency continueWatchAgency;
    private HomeTitleAdapter myListTitleAdapter;
    private HorizontalDelegateAdapterAgency myListAgency;

    /**
     * Last layout applied. showHomeLayout compares the next layout with it to skip rebuilds whose
     * collection ids are unchanged.
     */
    private HomeLayoutBean layoutBean;
    /**
     * Collection id mapped to the last full-height state set by showHomeCollections. Entries are
     * only added or overwritten, never removed.
     */
    private Map<String, Boolean> titleExpandedMap = new HashMap<>();
    /**
     * Replaced by put on each rebuild. showHomeCollections and onContentClick find title rows here
     * by collection id.
     */
    private Map<String, HomeTitleAdapter> titleAdapters = new HashMap<>();
    /**
     * Kept for the fragment's lifetime, with no removal, so a content row and its loaded items
     * outlive layout rebuilds.
     */
    private Map<String, HomeContentAdapter> contentAdapters = new HashMap<>();
    private boolean isSpotlight;
    /**
     * First-screen impressions. Each refresh path clears it, and the add methods use its size to
     * decide whether to append.
     */
    private List<ImpressionBean> impressions = new ArrayList<>();
    /**
     * Makes the first showContinueWatchList call push the adapters to delegateAdapter and redraw
     * everything once.
     */
    private boolean firstLoad = true;
    /**
     * Makes the first collection response that finds a title adapter push the adapter list to
     * delegateAdapter once.
     */
    private boolean firstContentLoad = true;
    /**
     * Subscription of the banner auto-advance timer. It is disposed before a new timer starts and
     * in onDestroyView.
     */
    private Disposable timerDisposable;

    /**
     * Listener is cleared again in onDestroyView. It runs only when scrolling stops.
     */
    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each stop asks the impression tracker to call refresh again for the rows now
                    // on screen.
                    ScrollImpressionTracker.scheduleRefresh();
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // Only when the top row, which holds the banner, is visible does the
                        // banner's inner cover-flow list get checked.
                        if (firstPosition == 0) {
                            RecyclerView mSubRv = mRecyclerView.findViewById(R.id.recycler_cover_flow);
                            if (mSubRv != null) {
                                int subScrollState = mSubRv.getScrollState();
                                // If the banner's own carousel is still settling when the outer
                                // list stops, the banner row is notified with its payload so it
                                // can update.
                                if (subScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                                    notifyItemChangedIfVisible(bannerAdapter.position, 1653);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public static HomeContentListFragment newInstance() {
        return new HomeContentListFragment();
    }

    /**
     * Shows the cast intro dialog at most while the stored flag is false. It returns early when
     * there is no context or no cast route that qualifies.
     */
    private void showChromeCastIntroduce() {
        if (mContext == null) return;

        // Needs a cast context, a second media route, and more than one control filter on that
        // route. The size checks guard the get(1) call.
        boolean isReqExist = CastUtils.getCastContext(mContext) != null &&
            MediaRouter.getInstance(mContext).getRoutes().size() > 1 &&
            MediaRouter.getInstance(mContext).getRoutes().get(1).getControlFilters().size() > 1;
        if (!isReqExist) return;
        // The default false means the dialog is shown when the preference was never written. The
        // cast to Boolean relies on that default.
        Object object =
            SharedPrefs.getPreference(this.mContext, "had_show_chromecast_introduce", false);
        boolean isFirst = (Boolean) object;
        if (!isFirst) {
            FragmentManager fragmentManager = getChildFragmentManager();
            new ChromeCastIntroduceDialogFragment()
                .setDismissListener(
                    new ChromeCastIntroduceDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // After the intro closes, the continue-watch tip is scheduled.
                            // showContinueWatchList skips the tip while this dialog is visible.
                            ContinueWatchTipPop.scheduleTip(mRecyclerView, getChildFragmentManager());
                        }
                    })
                .show(fragmentManager, "ChromeCastIntroduce");
        }
    }

    /**
     * Builds the list once: a VirtualLayoutManager with a DelegateAdapter, the two horizontal
     * rows, the banner and the pull-to-refresh handler. It must run before any show callback,
     * because those use delegateAdapter and the rows created here.
     */
    private void setupRecyclerView(ProfileResp profileResp) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        HomeContinueWatchAdapter continueWatchAdapter = new HomeContinueWatchAdapter();
        continueWatchAdapter.setListener(this);
        continueWatchAgency =
            new HorizontalDelegateAdapterAgency(
                continueWatchAdapter,
                new HomeContinueWatchAdapter.ContinueWatchLinearLayoutFactory(getContext()),
                HomeContinueWatchAdapter.createSpacingDecoration(getContext()));
        // Both horizontal rows start hidden. showContinueWatchList and showWatchList show them once
        // data arrives.
        continueWatchAgency.setVisible(false);

        MyListAdapter myListAdapter = new MyListAdapter();
        myListAdapter.setListener(this);
        myListAgency =
            new HorizontalDelegateAdapterAgency(
                myListAdapter,
                new HomeContinueWatchAdapter.ContinueWatchGalleryLayoutFactory(getContext()),
                HomeContinueWatchAdapter.createSpacingDecoration(getContext()));
        myListAgency.setVisible(false);

        bannerAdapter = new HomeBannerDelegateAdapter(mContext, this);
        // The banner is forced on here, and showHomeLayout sets its visibility from the masthead
        // style.
        bannerAdapter.setForceBanner(true);

        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Forgets the tracker's sent "Home" impressions and the local list, so rows
                    // reloaded by this refresh can be recorded again.
                    ScrollImpressionTracker.removeSentWithPrefix("Home");
                    impressions.clear();
                    mPresenter.loadHomeCollections();
                    mPresenter.loadContinueWatch();
                    // The loading state is turned off by showHomeCollections or onFinish.
                    setLoadingVisibility(true);
                }
            });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    /**
     * Wires the search and navigation-panel buttons. It runs from initFragment after the views are
     * bound.
     */
    private void bindClickListeners() {
        // The search button is looked up only on tablets and may be absent from the layout, hence
        // the null check.
        if (DeviceUtils2.isTablet()) {
            searchButton = (ImageView) findViewById(R.id.ib_search);
            if (searchButton != null) searchButton.setOnClickListener(v -> this.openSearch(v));
        }
        mIbNav.setOnClickListener(v -> this.showNav(v));
        mIbCloseNav.setOnClickListener(v -> this.hideNav(v));
        mViewRight.setOnClickListener(v -> this.hideNavFromRight(v));
    }

    /**
     * Shows the subscribe button only when the feature flag is disabled, a cached profile exists
     * and that profile's subscription is inactive; otherwise it is gone. It runs on each
     * onSupportVisible and on each activity result.
     */
    private void updateSubscribeButton() {
        ProfileResp profile = VerifyLoginOrPinUtils.getCachedProfile();
        if (GeogModel.isFeatureDisabled()
            && profile != null
            && VerifyLoginOrPinUtils.isSubscriptionInactive(profile)) {
            mSubscribeNowBtn.setVisibility(View.VISIBLE);
            mSubscribeNowBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), BillingActivity.class);
                        intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                        // The billing screen's result comes back through onActivityResult, which
                        // recomputes this button whatever the request code.
                        startActivityForResult(intent, 12201);
                        new HomeSubscribeNowBtn().sendEvents();
                    }
                });
        } else {
            mSubscribeNowBtn.setVisibility(View.GONE);
        }
    }

    private void openSearch(View v) {
        start(new SearchListFragment());
    }

    private void showNav(View v) {
        mLayoutNav.setVisibility(View.VISIBLE);
    }

    private void hideNav(View v) {
        mLayoutNav.setVisibility(View.GONE);
    }

    private void hideNavFromRight(View v) {
        mLayoutNav.setVisibility(View.GONE);
    }

    /**
     * Reloads collections and continue watching. The tick value is not used; the signature matches
     * the timer subscriber in onSupportVisible.
     */
    private void refreshData(Long t) throws Exception {
        mPresenter.loadHomeCollections();
        mPresenter.loadContinueWatch();
    }

    /**
     * Notifies one row of delegateAdapter, optionally with a payload, but only if it lies in the
     * visible window. A null payload triggers a full rebind of that row.
     */
    private void notifyItemChangedIfVisible(int position, @Nullable Object payload) {
        if (delegateAdapter == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // The window reaches two rows past the last visible one. Example: first 3 and last 6
        // notify positions 3 to 8, while 2 or 9 are skipped.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 2;
        // A negative first position means nothing is laid out yet, so no row is notified.
        if (position < firstVisibleItemPosition || position > lastVisibleItemPosition || firstVisibleItemPosition < 0) {
            return;
        }
        if (payload == null) {
            delegateAdapter.notifyItemChanged(position);
        } else {
            delegateAdapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * Records only the first banner item, tagged "Banner". It is the first impression after a
     * clear.
     */
    private void addBannerImpression(HomeCollectionResp response) {
        List<ContentBean> bannerList = response.getItems();
        if (bannerList != null && bannerList.size() > 0) {
            impressions.add(new ImpressionBean(bannerList.get(0), "Banner"));
        }
    }

    /**
     * Adds up to four continue-watch items, but only when the row is shown and exactly one
     * impression, the banner, is already in the list.
     */
    private void addContinueWatchImpressions() {
        if (!continueWatchAgency.isVisible()) {
            return;
        }
        // Example: after a clear, the banner adds one entry, so size is 1 and this row may append.
        // Once any row has appended, size exceeds 1 and later rows return here. Without a banner,
        // size stays 0 and nothing is appended.
        if (impressions.size() != 1) {
            return;
        }
        HomeContinueWatchAdapter adapter = (HomeContinueWatchAdapter) continueWatchAgency.getAdapter();
        ArrayList<ContinueWatchListRsp.ContinueWatchItem> items = adapter.getItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        // The bound is min(size, 4). Example: seven items record indices 0 to 3, two items record
        // 0 and 1.
        for (int i = 0; i < (items.size() > 4 ? 4 : items.size()); i++) {
            impressions.add(new ImpressionBean(items.get(i).getMedia(), "Continue Watching"));
        }
    }

    /**
     * Same rule as addContinueWatchImpressions, applied to the my-list row's items and tagged "My
     * List".
     */
    private void addMyListImpressions() {
        if (!myListAgency.isVisible()) {
            return;
        }
        if (impressions.size() != 1) {
            return;
        }
        MyListAdapter adapter = (MyListAdapter) myListAgency.getAdapter();
        List<WatchListBean> items = adapter.getItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < (items.size() > 4 ? 4 : items.size()); i++) {
            impressions.add(new ImpressionBean(items.get(i).getMedia(), "My List"));
        }
    }

    /**
     * Appends impressions for one collection row under the same single-banner condition as the
     * other add methods.
     */
    private void addCollectionImpressions(HomeCollectionResp response) {
        if (impressions.size() != 1) {
            return;
        }
        List<ContentBean> items = response.getItems();
        // The limit covers the first four positions, not four recorded items. Example: [A, null,
        // B, C, D] records A, B and C, and D is never reached.
        for (int i = 0; i < (items.size() > 4 ? 4 : items.size()); i++) {
            if (items.get(i) == null || TextUtils.isEmpty(items.get(i).getContentId())) {
                continue;
            }
            impressions.add(new ImpressionBean(items.get(i), response.getTitle()));
        }
    }

    @Override
    public void onItemClick(WatchListBean bean) {
        // Sets the tracking collection name before the click event is sent and the detail page
        // opens.
        ExploreEventAction.ExploreTracking.setCollectionName(myListAgency.getHeadTitle());
        ContentBean contentBean = bean.getMedia();
        new ContentClickEventAction(contentBean.getEpisodeTitle(), "My List", contentBean)
            .sendEvents();
        // Tablets open the details as a child of this fragment; other devices open it as a
        // sibling.
        if (DeviceUtils2.isTablet()) {
            contentBean.jumpToSonFragment(HomeContentListFragment.this, "My List");
        } else {
            contentBean.jumpToBrotherFragment(HomeContentListFragment.this, "My List");
        }
    }

    /**
     * Opens the details for content shared from outside, tagged "Third party Share".
     */
    @Override
    public void showContent(ContentBean contentBean) {
        contentBean.jumpToSonFragment(HomeContentListFragment.this, "Third party Share");
    }

    @Override
    public void onSelectionChanged(List<WatchListBean> items) {
    }

    @Override
    public void onSelectionChanged2(List<ContinueWatchListRsp.ContinueWatchItem> items) {
    }

    /**
     * Opens the themed pop-up anchored to the tapped view and kept within the bounds of the swipe
     * layout.
     */
    @Override
    public void onMoreClick(ImageView view, ContentBean content, int position) {
        // Both rectangles are in screen coordinates, so the pop-up can place itself relative to
        // the anchor inside the visible parent area.
        Rect parentRect = new Rect();
        mSwipeRefreshLayout.getGlobalVisibleRect(parentRect);
        Rect anchorRect = new Rect();
        view.getGlobalVisibleRect(anchorRect);
        ThemedPopView themedPopView = new ThemedPopView(content, anchorRect, parentRect, new ThemedPopView.OnPopActionListener() {
            @Override
            public void onContentClick() {
                if (content != null) {
                    content.jumpToBrotherFragment(HomeContentListFragment.this, "Home", ContinueWatchCache.isSeriesInContinueWatch(content.getTvseriesId()));
                }
            }

            @Override
            public void onEmpty() {
                // When the pop-up reports it is empty, continue watching is reloaded, which runs
                // showContinueWatchList again.
                mPresenter.loadContinueWatch();
            }
        });
        themedPopView.show(getChildFragmentManager(), "ThemedPopView");
    }

    /**
     * A tap on a continue-watch card plays it right away with isPercent false.
     */
    @Override
    public void onItemClick(ContinueWatchListRsp.ContinueWatchItem item) {
        playContinueWatchItem(item, false);
    }

    @Override
    protected MainHomePresenter initPresenter() {
        return new MainHomePresenter(mContext, this);
    }

    /**
     * Sends the click analytics, sets the tracking context and then opens the page or player for a
     * tapped item.
     */
    @Override
    public void onContentClick(
        ContentBean item, String sectionName, int rowNum, int colNum, boolean isPercent, boolean isVote) {
        String collectionContentId = item.getCollection_content_id();
        if (!TextUtils.isEmpty(item.getContentType())) {
            // The recommendation event is chosen only when the collection id is exactly
            // "recommendation" and a title row with that id exists. The action is also stored on
            // the item.
            if ("recommendation".equals(item.getCollection_content_id())
                && titleAdapters.get("recommendation") != null) {
                RecommendationClickPlayEventAction action =
                    new RecommendationClickPlayEventAction(
                        item, titleAdapters.get("recommendation").getHomeTitle().getTitle(), rowNum, colNum, false,
                        false);
                action.sendEvents();
                item.setRecommendationClickPlayEventAction(action);
            } else {
                // Any earlier recommendation action on this item is cleared, so a normal click
                // does not carry it forward.
                item.setRecommendationClickPlayEventAction(null);
                new ContentClickEventAction(item.getEnglishTitle(), sectionName, item).sendEvents();
            }
        }
        ExploreEventAction.ExploreTracking.setSubSection("");
        // An empty section name falls back to the title row's gtm title, looked up by the item's
        // collection id.
        if (TextUtils.isEmpty(sectionName) && titleAdapters.get(item.getCollection_content_id()) != null) {
            sectionName = titleAdapters.get(item.getCollection_content_id()).getHomeTitle().getGtmTitle();
        }
        // Example: section "Banner" is tracked as "Featured"; any other name is kept as it is.
        ExploreEventAction.ExploreTracking.setCollectionName("Banner".equals(sectionName) ? "Featured" : sectionName);
        ExploreEventAction.ExploreTracking.setPosition(rowNum, colNum);
        String tvType = ContentTypeMapper.toTvTypeSafe(item.getContentType());
        // Items outside a "watch-for-free" collection, or with no collection id, go to a page.
        // Items inside it start playback directly.
        if (collectionContentId == null || !collectionContentId.contains("watch-for-free")) {
            if ("collection".equals(item.getType())) {
                LocalizationsBean localization = item.getLocalization();
                String title;
                if (localization != null) {
                    title = localization.getName();
                } else {
                    title = item.getContent_id();
                }
                // Collection items open a collection page. The localized name, or the content id
                // when localization is null, serves as both titles.
                start(HomeOtherMoreFragment.newInstance(title, title, item.getContent_id()));
            } else {
                // The last argument tells the details page whether this series already has a
                // continue-watch entry.
                item.jumpToBrotherFragment(this, "Home", ContinueWatchCache.isSeriesInContinueWatch(item.getTvseriesId()));
            }
        } else if (tvType.equals("tvepisode")) {
            // Episodes from the free collection start the player for a result. onFragmentResult
            // checks this same code 65542.
            PlayerActivity.startPlayerForResult(this, item, 65542);
        } else {
            PlayerActivity.startPlayer(this, item);
        }
    }

    /**
     * Sends the content-click, play and continue-watch-play events, then starts the player without
     * continuing. isPercent is passed on to the player.
     */
    public void playContinueWatchItem(
        @NonNull ContinueWatchListRsp.ContinueWatchItem item, boolean isPercent) {
        String contentType = item.getContentType();
        ContentBean media = item.getMedia();

        new ContentClickEventAction(media.getEpisodeTitle(), "Continue Watch", media).sendEvents();
        PlayDetailsBean playDetailsBean = new PlayDetailsBean(media.getYear(), media.getRating(), media.getContentLang(),
                media.getFloatRating());
        new PlayEventAction(media, playDetailsBean, "Continue Watch").sendEvents();
        new ContinueWatchPlayEventAction(media, playDetailsBean).sendEvents();
        if (contentType.equals("tvepisode")) {
            PlayerActivity.startPlayerNoContinue(this, media, isPercent);
        } else {
            PlayerActivity.startPlayerNoContinue(this, media, isPercent);
        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Opens the tapped menu entry's collection, closes the navigation panel and raises
     * skipRefresh.
     */
    @Override
    public void onMenuItemClick(AppMenuResp.AppMenuItemBean item) {
        new HomeNavigationEventAction("KeyNavigation_" + item.getName()).sendEvents();
        start(
            HomeOtherMoreFragment.newInstance(
                item.getGtmTitle(), item.getTitle(), item.getCollectionId()));
        mLayoutNav.setVisibility(View.GONE);
        skipRefresh = true;
    }

    /**
     * Rebuilds the row adapters from a layout, unless the collection ids match the stored layout
     * in count and order. Example: stored [a,b,c] against new [a,b,c] counts 3 and returns early,
     * while [a,c,b] counts 1 and rebuilds.
     */
    @Override
    public void showHomeLayout(HomeLayoutBean layoutBean) {
        List<ItemsBean> items = layoutBean.getItems();
        // The comparison runs only when both layouts have item lists. Any null list forces a
        // rebuild.
        if (items != null && this.layoutBean != null && this.layoutBean.getItems() != null) {
            if (this.layoutBean.getItems().size() == items.size()) {
                int count = 0;
                for (int idx = 0; idx < items.size(); ++idx) {
                    ItemsBean newItem = items.get(idx);
                    ItemsBean storedItem = this.layoutBean.getItems().get(idx);
                    count += newItem.getCollection_content_id().equals(storedItem.getCollection_content_id()) ? 1 : 0;
                }
                if (count == items.size()) {
                    return;
                }
            }
        }
        // Spotlight is true only when the masthead style is "spotlight". showHomeCollections reads
        // this flag to treat its first response as the banner.
        isSpotlight =
            layoutBean.getMasthead() != null && "spotlight".equals(layoutBean.getMasthead().getStyle());
        // The banner adapter is always added below, but it shows only for a spotlight masthead.
        bannerAdapter.setVisible(isSpotlight);
        // Rows are rebuilt from scratch. Content adapters come back from contentAdapters, while
        // title adapters are created anew.
        adapterCollection.clear();
        this.layoutBean = layoutBean;
        if (items != null) {
            // A null items list leaves the collection empty, so setAdapters below clears the whole
            // list, banner included.
            adapterCollection.addAdapter(bannerAdapter);
            // With a spotlight masthead, item 0 is the masthead and is skipped. Example: five
            // items with spotlight build rows for items 1 to 4.
            int startIdx = isSpotlight ? 1 : 0;
            for (int idx = startIdx; idx < items.size(); idx++) {
                ItemsBean item = items.get(idx);
                String cocId = item.getCollection_content_id();
                // Continue-watch items use the shared agency row, matched by either spelling of
                // the id.
                if (cocId.contains("continue-watch") || cocId.contains("continue_watch")) {
                    String title =
                        TextUtils.isEmpty(item.getTitle()) ? getString(R.string.continue_watching) : item.getTitle();
                    continueWatchTitleAdapter =
                        new HomeTitleAdapter(
                            mContext, new HomeTitle(item.getGtmTitle(), title, cocId), this);
                    continueWatchTitleAdapter.setShowMore(true);
                    // Copies the current row visibility, because showContinueWatchList may already
                    // have run before the layout arrived.
                    continueWatchTitleAdapter.setFullHeight(continueWatchAgency.isVisible());
                    adapterCollection.addAdapter(continueWatchTitleAdapter);
                    adapterCollection.addAdapter(continueWatchAgency);
                    // The layout index and gtm title are the row index and section title that
                    // refresh later passes to the impression tracker.
                    continueWatchAgency.setHeadInfo(idx, item.getGtmTitle());
                    // Position here is whatever the title adapter currently reports. The call does
                    // nothing unless that position is in the visible window.
                    notifyItemChangedIfVisible(
                        continueWatchTitleAdapter.position,
                        new Pair<>(15432, continueWatchAgency.isVisible()));
                } else if (item.getCollection_content_id().contains("watchlist")) {
                    String title = TextUtils.isEmpty(item.getTitle()) ? getString(R.string.my_list) : item.getTitle();
                    myListTitleAdapter =
                        new HomeTitleAdapter(
                            mContext, new HomeTitle(item.getGtmTitle(), title, cocId), this);
                    myListTitleAdapter.setShowMore(true);
                    myListTitleAdapter.setFullHeight(myListAgency.isVisible());
                    adapterCollection.addAdapter(myListTitleAdapter);
                    adapterCollection.addAdapter(myListAgency);
                    myListAgency.setHeadInfo(idx, item.getGtmTitle());
                    notifyItemChangedIfVisible(
                        myListTitleAdapter.position,
                        new Pair<>(15432, myListAgency.isVisible()));
                } else if (item.getCollection_content_id().contains("user-download")
                    || cocId.equals("user-download")) {
                    // download rows are not shown on the home list
                } else {
                    HomeTitle homeTitle = new HomeTitle(item.getGtmTitle(), item.getTitle(), item.getCollection_content_id());
                    HomeTitleAdapter titleAdapter =
                        new HomeTitleAdapter(mContext, homeTitle, this);
                    // Title adapters are recreated on every rebuild. The expanded state saved by
                    // showHomeCollections under the collection id restores their height.
                    if ((titleExpandedMap.get(
                        item.getCollection_content_id()) != null)
                        && (titleExpandedMap.get(
                        item.getCollection_content_id()))) {
                        titleAdapter.setFullHeight(true);
                        notifyItemChangedIfVisible(titleAdapter.position, new Pair<>(15432, true));
                    }
                    // Only the last layout item's title is highlighted; every other title is
                    // reset.
                    if (idx == items.size() - 1) {
                        titleAdapter.setHighlighted(true);
                    } else {
                        titleAdapter.setHighlighted(false);
                    }
                    titleAdapters.put(item.getCollection_content_id(), titleAdapter);
                    adapterCollection.addAdapter(titleAdapter);
                    // Content adapters are reused by collection id, so items loaded by
                    // showHomeCollections survive a layout rebuild.
                    if (contentAdapters.get(item.getCollection_content_id()) != null) {
                        HomeContentAdapter contentAdapter =
                            contentAdapters.get(item.getCollection_content_id());
                        adapterCollection.addAdapter(contentAdapter);
                    } else {
                        HomeContentAdapter contentAdapter = new HomeContentAdapter(mContext, this, this);
                        // Tracking info is set only when the adapter is created, so a reused
                        // adapter keeps the index from its first layout.
                        contentAdapter.setTrackingInfo("Home", idx, item.getGtmTitle());
                        contentAdapters.put(item.getCollection_content_id(), contentAdapter);
                        adapterCollection.addAdapter(contentAdapter);
                    }
                }
            }
            // Asks the tracker to run refresh after a second, once the new rows have had time to
            // lay out.
            ScrollImpressionTracker.scheduleRefreshDelayed(1000L);
        }
        // Runs even after a null items list, which leaves the list empty.
        delegateAdapter.setAdapters(adapterCollection.getAdapters());
    }

    /**
     * Shows or hides the continue-watch row from the fetched list and may schedule the tip. It
     * works both before and after showHomeLayout has created the row's title.
     */
    @Override
    public void showContinueWatchList(ArrayList<ContinueWatchListRsp.ContinueWatchItem> list) {
        // A null or empty list collapses the title, if it exists, and hides the row.
        if (list == null || list.size() == 0) {
            if (continueWatchTitleAdapter != null) {
                continueWatchTitleAdapter.setFullHeight(false);
                notifyItemChangedIfVisible(
                    continueWatchTitleAdapter.position, new Pair<>(15432, false));
            }
            continueWatchAgency.setVisible(false);
            notifyItemChangedIfVisible(continueWatchAgency.position, new Pair<>(1, false));
        } else {
            if (continueWatchTitleAdapter != null) {
                continueWatchTitleAdapter.setFullHeight(true);
                notifyItemChangedIfVisible(
                    continueWatchTitleAdapter.position, new Pair<>(15432, true));
            }
            continueWatchAgency.setVisible(true);
            notifyItemChangedIfVisible(continueWatchAgency.position, new Pair<>(1, true));
            // Items are set after the row is made visible, so the row can rebind with them.
            if (continueWatchAgency.getAdapter() != null) {
                ((HomeContinueWatchAdapter) continueWatchAgency.getAdapter()).setItems(list);
            }

            // The tip is scheduled only when none of three dialogs is visible: the cast intro in
            // the child manager, and the message and hold/grace dialogs in the activity's manager.
            Fragment chromeCastFragment =
                getChildFragmentManager().findFragmentByTag("ChromeCastIntroduce");
            boolean isChromeCastIntroVisible =
                chromeCastFragment != null && chromeCastFragment.isVisible();
            // With no activity attached, the method returns here, which also skips the firstLoad
            // step below.
            if (getActivity() == null) return;
            Fragment messageFragment =
                getActivity().getSupportFragmentManager().findFragmentByTag("MessageIconDialogFragment");
            boolean isMessageFragmentVisible = messageFragment != null && messageFragment.isVisible();
            Fragment hgFragment =
                getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("AccountStatusHoldOrGraceDialogFragment");
            boolean isHGFragmentVisible = hgFragment != null && hgFragment.isVisible();
            if (!isChromeCastIntroVisible && !isMessageFragmentVisible && !isHGFragmentVisible) {
                ContinueWatchTipPop.scheduleTip(mRecyclerView, getChildFragmentManager());
            }
        }
        // Runs for an empty list as well, as long as the early return above was not taken.
        if (firstLoad) {
            delegateAdapter.setAdapters(adapterCollection.getAdapters());
            delegateAdapter.notifyDataSetChanged();
            firstLoad = false;
        }
    }

    /**
     * Applies one batch of collection responses. Each response either fills the banner, adds
     * impressions for a shared row, or fills and sizes the title and content rows that share its
     * id.
     */
    @Override
    public void showHomeCollections(List<HomeCollectionResp> listsResp) {
        // Loading is turned off before the null check, so a null batch still ends the loading
        // state.
        setLoadingVisibility(false);
        if (listsResp == null) return;
        for (int idx = 0; idx < listsResp.size(); idx++) {
            HomeCollectionResp resp = listsResp.get(idx);
            // Curated lists of either kind use the curated items; every other response uses its
            // plain items.
            List<ContentBean> itemList =
                resp.isCocList() || resp.isCogList() ? resp.getCuratedItems() : resp.getItems();
            // The spotlight flag is consumed by the first response of the batch. Example: an empty
            // first response clears the flag and is skipped, so the second response is treated as
            // a normal row.
            if (isSpotlight) {
                isSpotlight = false;
                if (itemList == null || itemList.size() == 0) continue;
                // Any earlier banner timer is disposed first, so only one auto-advance timer runs
                // at a time.
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                    timerDisposable = null;
                }
                // The interval first ticks after 5 seconds and then every 5 seconds. Ticks arrive
                // on the main thread and reset and redraw the banner. onSubscribe stores the
                // handle so it can be disposed.
                subscribeNetworkTask(
                    io.reactivex.Observable.interval(5, 5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                    new DefaultObserver<Long>() {
                        @Override
                        public void onSuccess(@NonNull Long t) {
                            bannerAdapter.reset();
                            notifyItemChangedIfVisible(bannerAdapter.position, 6521);
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            timerDisposable = d;
                        }
                    });
                bannerAdapter.setBanners(itemList);
                notifyItemChangedIfVisible(bannerAdapter.position, 2415);
                // The banner impression is taken from the response's plain item list.
                addBannerImpression(resp);
            } else {
                String cocId = resp.getContent_id();
                // Continue-watch and my-list responses only add impressions here. Their rows are
                // filled by showContinueWatchList and showWatchList.
                if (cocId.contains("continue-watch") || cocId.contains("continue_watch")) {
                    addContinueWatchImpressions();
                } else if (resp.getContent_id().contains("watchlist")) {
                    addMyListImpressions();
                } else if (resp.getContent_id().contains("user-download")
                    || cocId.equals("user-download")) {
                    // download rows are not shown on the home list
                } else {
                    // A response whose id matches no adapter from the layout changes no row, but
                    // can still add impressions.
                    if (itemList != null && itemList.size() > 0) {
                        HomeTitle title = new HomeTitle(resp.getGtmTitle(), resp.getTitle(), resp.getContent_id());
                        if (contentAdapters.get(resp.getContent_id()) != null) {
                            HomeContentAdapter contentAdapter =
                                contentAdapters.get(resp.getContent_id());
                            boolean isSquare =
                                resp.getStyle() != null && "square".equals(resp.getStyle().getType());
                            boolean isTheme =
                                resp.getStyle() != null && "themed".equals(resp.getStyle().getType());
                            String homeItemsType =
                                resp.getTitle();
                            // Example: style "themed" with at least one themed locale gives type
                            // 3; "square", "themed" without locales, or no style gives type 2.
                            int type = isTheme
                                && resp.getThemed() != null
                                && resp.getThemed().getThemedLocale() != null
                                && resp.getThemed().getThemedLocale().size() > 0
                                ? 3
                                : 2;
                            contentAdapter.setData(
                                homeItemsType,
                                type,
                                itemList,
                                resp.getThemed(),
                                resp.isCocList() || isSquare,
                                resp.isCogList(),
                                title);
                            // The wrap-height payload tells the content row to size to its
                            // content. The empty branch below collapses it.
                            contentAdapter.setWrapHeight(true);
                            notifyItemChangedIfVisible(
                                contentAdapter.position, new Pair<>(3411, true));
                        }
                        if (titleAdapters.get(resp.getContent_id()) != null) {
                            HomeTitleAdapter titleAdapter =
                                titleAdapters.get(resp.getContent_id());
                            boolean isTheme =
                                resp.getStyle() != null && "themed".equals(resp.getStyle().getType())
                                    ? true
                                    : false;
                            // needExpand is true only for a themed style with at least one themed
                            // locale. In that case the title is set to not full height, and every
                            // other style gets a full-height title.
                            boolean needExpand =
                                isTheme
                                    && resp.getThemed() != null
                                    && resp.getThemed().getThemedLocale() != null
                                    && resp.getThemed().getThemedLocale().size() > 0;
                            titleAdapter.setFullHeight(!needExpand);
                            // The response title is used only when the layout gave this row no
                            // title.
                            if (TextUtils.isEmpty(titleAdapter.getHomeTitle().getTitle())) {
                                titleAdapter.setHomeTitle(title);
                            }
                            // The more button is hidden for both curated list kinds. Otherwise it
                            // is shown when the style is missing or asks for it.
                            boolean needMoreBtn =
                                resp.getStyle() == null || resp.getStyle().getMore();
                            titleAdapter.setShowMore(!resp.isCocList() && !resp.isCogList() && needMoreBtn);
                            notifyItemChangedIfVisible(titleAdapter.position, new Pair<>(15432, !needExpand));
                            // Saved so that a later showHomeLayout rebuild restores this height.
                            titleExpandedMap.put(resp.getContent_id(), !needExpand);
                            // Pushes the adapter list once, on the first response that finds a
                            // matching title row.
                            if (firstContentLoad) {
                                delegateAdapter.setAdapters(adapterCollection.getAdapters());
                                firstContentLoad = false;
                            }
                        }
                        // Only the first row to report items after the banner can record
                        // impressions, because addCollectionImpressions checks the list size.
                        addCollectionImpressions(resp);
                    } else {
                        // An empty response collapses both the content and the title row, and
                        // saves false so a later rebuild keeps the title collapsed.
                        if (contentAdapters.get(resp.getContent_id()) != null) {
                            HomeContentAdapter contentAdapter =
                                contentAdapters.get(resp.getContent_id());
                            contentAdapter.setWrapHeight(false);
                            notifyItemChangedIfVisible(
                                contentAdapter.position, new Pair<>(3411, false));
                        }

                        if (titleAdapters.get(resp.getContent_id()) != null) {
                            HomeTitleAdapter titleAdapter =
                                titleAdapters.get(resp.getContent_id());
                            titleAdapter.setFullHeight(false);
                            notifyItemChangedIfVisible(
                                titleAdapter.position, new Pair<>(15432, false));
                            titleExpandedMap.put(resp.getContent_id(), false);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_content_list;
    }

    /**
     * Opens the continue-watch item menu anchored to the play button, within the bounds of the
     * swipe layout.
     */
    @Override
    public void onPlayClick(
        ImageView view, ContinueWatchListRsp.ContinueWatchItem item, int index) {
        Rect parentRect = new Rect();
        mSwipeRefreshLayout.getGlobalVisibleRect(parentRect);
        Rect anchorRect = new Rect();
        view.getGlobalVisibleRect(anchorRect);
        ContinueWatchItemPopView itemPopView =
            new ContinueWatchItemPopView(
                item, anchorRect, parentRect, true, new ContinueWatchItemPopView.ItemPopCallback() {
                @Override
                public void onExplore() {
                    ContentBean media = item.getMedia();
                    if (media != null) {
                        media.jumpToSonFragment(HomeContentListFragment.this, "Home");
                    }
                }

                @Override
                public void onPlayFromBeginning() {
                    // The pop-up handles restarting from the beginning. Reloading continue
                    // watching afterwards updates the row.
                    mPresenter.loadContinueWatch();
                }

                @Override
                public void onPlay(boolean isPercent) {
                    playContinueWatchItem(item, isPercent);
                }

                @Override
                public void onDetails() {
                    // Removing an item asks for confirmation first. The no and dismiss callbacks
                    // do nothing.
                    ContinueWatchConfirmDialog dialog =
                        new ContinueWatchConfirmDialog(
                            new ContinueWatchConfirmDialog.ContinueWatchListener() {
                                @Override
                                public void onYesClicked() {
                                    ArrayList<String> list = new ArrayList<>();
                                    // Deletion is by the item's _id, sent as a one-element list.
                                    list.add(item.get_id());
                                    mPresenter.deleteContinueWatch(list);
                                    // The event reports a 1-based position, so the first card is
                                    // 1.
                                    new ContinueWatchRemoveEventAction(
                                        item.getMedia(), index + 1, "Home")
                                        .sendEvents();
                                }

                                @Override
                                public void onNoClicked() {
                                }

                                @Override
                                public void onDismissed() {
                                }
                            });
                    dialog
                        .setTexts(
                            getString(R.string.remove_from_row_q),
                            getString(R.string.remove_from_row_b),
                            getString(R.string.yes),
                            getString(R.string.no))
                        .show(getChildFragmentManager(), "ContinueWatchConfirmDialog");
                }
            });
        itemPopView.show(getChildFragmentManager(), "ContinueWatchItemPopView");
    }

    /**
     * Sets up the screen once: reads the cached profile, builds the list, loads the menu, handles
     * a deep-link item from the activity intent and installs the scroll listener.
     */
    @Override
    protected void initFragment() {
        // A failed read leaves the profile null. Every profile-based check below then takes its
        // "no profile" path.
        ProfileResp profileResp = null;
        try {
            profileResp =
                ((ProfileResp)
                    SharedPrefs.getObject(MyApplication.getAppContext(), "profile"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.loading_layout_progressbar).setVisibility(View.GONE);
        // The spinner starts on, and onFinish or onSupportInvisible stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        this.setUpCastBtn(mMediaRouteButton);
        setupRecyclerView(profileResp);
        bindClickListeners();
        mPresenter.loadAppMenu();
        setLoadingVisibility(true);
        // The activity intent may carry a content item under "content tag". Its content id or
        // content type decides the deep-link handling below.
        ContentBean item = (ContentBean) getActivity().getIntent().getSerializableExtra("content tag");
        // False when a profile exists and is on hold or grace, has no active subscription, or is
        // forced into parental control. With no profile it stays true.
        boolean allowSubscriptionDialog = !(profileResp != null
            && (VerifyLoginOrPinUtils.isHoldOrGrace(profileResp)
            || VerifyLoginOrPinUtils.isSubscriptionInactive(profileResp)
            || VerifyLoginOrPinUtils.isParentalControlForced(profileResp)));
        // A content id takes priority and opens the content. Otherwise the content type selects a
        // target screen, and an unknown type does nothing.
        if (item != null) {
            if (!TextUtils.isEmpty((item).getContentId())) {
                mPresenter.openContent(item);
            } else if (!TextUtils.isEmpty((item).getContentType())) {
                switch ((item).getContentType()) {
                    case "PaymentPlan":
                    case "PlanPicker":
                        // The billing screen for plan types opens only when the feature flag is
                        // disabled, and it carries the deep-link item on.
                        if (GeogModel.isFeatureDisabled()) {
                            Intent intent = new Intent(getContext(), BillingActivity.class);
                            intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                            intent.putExtra("content tag", item);
                            startActivity(intent);
                        }
                        break;
                    case "deviceManagement":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.device_management, true);
                        break;
                    case "changePasswordPage":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.change_password, true);
                        break;
                    case "changePIN":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.change_pin, true);
                        break;
                    case "updateLimit":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.update_limit, true);
                        break;
                    case "downloads":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.downloads, true);
                        break;
                    case "watchlist":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.my_list, true);
                        break;
                    case "scanQR":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.scan_qr, true);
                        break;
                    case "editProfilePage":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.edit_profile, true);
                        break;
                    // The last argument passed to selectMoreItem is true for the account screens
                    // above and false for these information pages.
                    case "playbackOptions":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.playback_options, false);
                        break;
                    case "help":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.help, false);
                        break;
                    case "termsOfUse":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.terms_of_use, false);
                        break;
                    case "contactUs":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.contact_us, false);
                        break;
                    case "privacyPolicy":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.privacy_policy, false);
                        break;
                    case "appInformation":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.system_information, false);
                        break;
                    case "settingsPage":
                        ((MainActivity) getActivity()).selectDefaultTab();
                        break;
                    case "billingInfoPage":
                        ((MainActivity) getActivity()).selectMoreItem(R.string.billing_information, true);
                        break;
                    case "promotionPage":
                        // Example: with account id "ab12" and item content_id "AB12", the ids
                        // match ignoring case and the offer opens. An empty content_id also opens
                        // it. Without a profile nothing is shown.
                        String spAccountId = profileResp != null ? profileResp.getSpAccountID() : "";
                        if (profileResp != null
                            && (TextUtils.isEmpty((item).getContent_id())
                            || spAccountId.equalsIgnoreCase((item).getContent_id()))) {
                            WinbackOfferActivity.launchFromFragment(this);
                        } else {
                            if (profileResp != null) {
                                MessageIconDialogFragment.newInstance(
                                        getString(R.string.account_not_eligible_promotion),
                                        getString(R.string.ok),
                                        null,
                                        null,
                                        new MessageIconDialogFragment.ButtonListener() {
                                            @Override
                                            public void onConfirmAction(String tag) {
                                            }

                                            @Override
                                            public void onSecondaryAction(String tag, String canceled) {
                                            }

                                            @Override
                                            public void onSignInClick() {
                                            }
                                        },
                                        "")
                                    .show(getChildFragmentManager(), "Not Eligible Promotion");
                            }
                        }
                        break;
                }
            }
        } else if (allowSubscriptionDialog) {
            showChromeCastIntroduce();
        }
        // The screen-view event and the scroll listener are set up whether or not a deep link was
        // handled.
        new ScreenViewEvent("GoHome").send();
        initScrollListener();
    }

    /**
     * Shows the navigation button and fills the menu list only when there are menu items;
     * otherwise the button is gone.
     */
    @Override
    public void showAppMenu(List<AppMenuResp.AppMenuItemBean> menuItems) {
        if (menuItems != null && menuItems.size() > 0) {
            mIbNav.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mRvMenu.setLayoutManager(layoutManager);
            AppMenuAdapter adapter = new AppMenuAdapter(mContext);
            adapter.setMenuItems(menuItems);
            mRvMenu.setAdapter(adapter);
            adapter.setOnAppMenuListener(this);
        } else {
            mIbNav.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showContinueWatchList for the my-list row: an empty or null list collapses the title
     * and hides the row, otherwise the row is shown and filled. No tip is scheduled and there is
     * no first-load step.
     */
    @Override
    public void showWatchList(ArrayList<WatchListBean> data) {
        if (data == null || data.size() == 0) {
            if (myListTitleAdapter != null) {
                myListTitleAdapter.setFullHeight(false);
                notifyItemChangedIfVisible(myListTitleAdapter.position, new Pair<>(15432, false));
            }
            myListAgency.setVisible(false);
            notifyItemChangedIfVisible(myListAgency.position, new Pair<>(1, false));
        } else {
            if (myListTitleAdapter != null) {
                myListTitleAdapter.setFullHeight(true);
                notifyItemChangedIfVisible(myListTitleAdapter.position, new Pair<>(15432, true));
            }
            myListAgency.setVisible(true);
            notifyItemChangedIfVisible(myListAgency.position, new Pair<>(1, true));
            if (myListAgency.getAdapter() != null) {
                ((MyListAdapter) myListAgency.getAdapter()).setItems(data);
            }
        }
    }

    /**
     * A collection's more button is handled like the title action, so it leads to the same pages
     * and events.
     */
    @Override
    public void onCollectionMoreClick(View v, String gtmTitle, String title, @Nullable String contentId) {
        onTitleAction(v, gtmTitle, title, contentId);
    }

    /**
     * Any activity result, including the billing screen's, re-evaluates the subscribe button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateSubscribeButton();
    }

    @Override
    public void onConnected() {
    }

    /**
     * Stops the banner timer and removes the scroll listener together with the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
    }

    /**
     * Stops both loading indicators when the presenter signals it is finished.
     */
    @Override
    public void onFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
        setLoadingVisibility(false);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both codes must be 65542, the request code that onContentClick uses for free episodes,
        // before the subscription dialog opens.
        if (requestCode == 65542 && resultCode == 65542) {
            openSubscriptionDialog();
        }
    }

    /**
     * Makes sure neither indicator keeps spinning while another fragment covers this one.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        setLoadingVisibility(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * On each return to the screen, it clears skipRefresh and the impression list, reloads data
     * after a short delay, registers cast callbacks and updates the subscribe button.
     */
    @Override
    public void onSupportVisible() {
        skipRefresh = false;

        // The cast intro is tried only when a cast helper exists.
        if (mChromeCastHelper != null) {
            showChromeCastIntroduce();
        }
        impressions.clear();
        // The 500 ms delay is timed on an io scheduler, and the reload runs on the main thread.
        // The subscription is not stored.
        io.reactivex.Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> {
                this.refreshData(t);
            });
        this.addCastListener();
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
        super.onSupportVisible();
        Appsflyer.logContentView(mContext, Appsflyer.homePage, "", "", "", "");
        updateSubscribeButton();
    }

    /**
     * Called by the impression tracker. For each visible row whose view the tracker counts as
     * visible, it reports the inner list's items under the "Home" screen name.
     */
    @Override
    public void refresh() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // The firstVisibleItemPosition >= 0 condition stops the loop when nothing is laid out yet.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && firstVisibleItemPosition >= 0; i++) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) adapterCollection.getAdapters().get(i);
            View view = linearLayoutManager.findViewByPosition(i);
            if (!ScrollImpressionTracker.isViewVisible(view)) {
                continue;
            }
            if (adapter instanceof HomeBannerDelegateAdapter) {
                RecyclerView bannerRv = view.findViewById(R.id.recycler_cover_flow);
                // Banner items are tracked once per send, tagged "Banner", using the row index i.
                ScrollImpressionTracker.trackItemsOnce(bannerRv, "Home", "Banner", i, true, new ScrollImpressionTracker.ContentItemProvider() {
                    @Override
                    public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                        HomeBannerRecyclerViewAdapter homeAdapter = (HomeBannerRecyclerViewAdapter) adapter;
                        // Positions wrap with modulo. Example: position 7 with five banners reads
                        // item 2.
                        position = position % homeAdapter.getData().size();
                        return (ContentBean) homeAdapter.getData().get(position);
                    }

                    @Override
                    public int getItemCount(RecyclerView.Adapter adapter) {
                        HomeBannerRecyclerViewAdapter homeAdapter = (HomeBannerRecyclerViewAdapter) adapter;
                        return homeAdapter.getData().size();
                    }
                });
            } else if (adapter instanceof HorizontalDelegateAdapterAgency) {
                // Only the two known agency rows are tracked; any other horizontal row is skipped.
                HorizontalDelegateAdapterAgency maybeAgency = null;
                if (adapter == continueWatchAgency) {
                    maybeAgency = continueWatchAgency;
                } else if (adapter == myListAgency) {
                    maybeAgency = myListAgency;
                }
                if (maybeAgency == null) {
                    continue;
                }
                RecyclerView rv = view.findViewById(R.id.rv_live_head_icon);
                if (rv == null) {
                    continue;
                }
                RecyclerView finalRv = rv;
                ScrollImpressionTracker.trackItemsOffset(finalRv, "Home", maybeAgency.getHeadTitle(), maybeAgency.getHeadType(), new ScrollImpressionTracker.ContentItemProvider() {

                    @Override
                    public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                        if (adapter instanceof HomeContinueWatchAdapter) {
                            ArrayList<ContinueWatchListRsp.ContinueWatchItem> items = ((HomeContinueWatchAdapter) adapter).getItems();
                            // The position is clamped to the last item. Example: position 6 with
                            // four items reads item 3.
                            int index = Math.min(position, items.size() - 1);
                            return items.get(index).getMedia();
                        } else {
                            List<WatchListBean> items = ((MyListAdapter) adapter).getItems();
                            // My-list items are read in reverse. Example: with five items,
                            // position 0 reads item 4 and position 4 reads item 0.
                            return items.get(items.size() - 1 - position).getMedia();
                        }

                    }
                });
            } else if (adapter instanceof HomeContentAdapter) {
                HomeContentAdapter contentAdapter = (HomeContentAdapter) adapter;
                // Content rows are tracked with the section title and index from setTrackingInfo,
                // and their inner adapter is read as a DramaMoviesAdapter.
                ScrollImpressionTracker.trackItemsOffset((RecyclerView) view.findViewById(R.id.rv_live_head_icon), "Home", contentAdapter.getSectionTitle(), contentAdapter.getSectionIndex(),
                    new ScrollImpressionTracker.ContentItemProvider() {

                        @Override
                        public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                            DramaMoviesAdapter dramaMoviesAdapter = (DramaMoviesAdapter) adapter;
                            return (ContentBean) dramaMoviesAdapter.getData().get(position);
                        }
                    });
            }
        }
    }

    /**
     * Opens the page for a title or more tap according to the collection id, then sends an event
     * chosen by which view was tapped.
     */
    @Override
    public void onTitleAction(
        View view, final String gtmTitle, final String str, final String collectionContentId) {
        SupportFragment subFragment;
        // Continue-watch ids open the watch history. Note that the contains check here accepts
        // only the hyphen spelling.
        if ("continue_watch".equals(collectionContentId)
            || "continue-watch".equals(collectionContentId)
            || (collectionContentId != null && collectionContentId.contains("continue-watch"))) {
            subFragment = HomeWatchHistoryFragment.newInstance(gtmTitle, str, collectionContentId);
            start(subFragment);
            new ScreenViewEvent("Continue Watching").send();
        } else if ("watchlist".equals(collectionContentId)
            || (collectionContentId != null && collectionContentId.contains("watchlist"))) {
            new ClickMyListEventAction("Home").sendEvents();
            subFragment = MyListFragment.newInstance("Home");
            start(subFragment);
        } else {
            SupportFragment fragment =
                HomeOtherMoreFragment.newInstance(gtmTitle, str, collectionContentId);
            // When the collection page returned is a genre fragment, it is switched to more mode
            // before it starts.
            if (fragment instanceof HomeCollectionGenreFragment) {
                ((HomeCollectionGenreFragment) fragment).setMoreMode(true);
            }
            start(fragment);
        }

        // A title tap sends a navigation event and a more tap sends a more event; taps from any
        // other view send neither.
        if (view.getId() == R.id.tv_title) {
            new HomeNavigationEventAction(str).sendEvents();
        } else if (view.getId() == R.id.tv_more) {
            new ClickMoreEventAction(str).sendEvents();
        }
    }

    /**
     * Called from onFragmentResult after a free episode's player returns code 65542.
     */
    public void openSubscriptionDialog() {
        showSubscriptionDialog("jump_form_main", "Home");
    }
}
