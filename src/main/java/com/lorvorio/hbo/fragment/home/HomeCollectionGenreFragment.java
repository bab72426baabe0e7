/*
 * Shows a content collection page: a collapsing cover image, optional sub-category tabs,
 * horizontal rails and an "Explore More" grid, all stacked in one virtual-layout list.
 * initFragment asks the presenter for the collection, and the presenter answers through showRow.
 * showRow builds one SectionAdapters entry per section in sectionMap, commits them to the
 * DelegateAdapter, then requests rail data; showRows later fills each section's adapters by
 * content id and refreshes only the rows on screen. When the response carries nav tabs, the first
 * response is kept and each tab click reloads a filtered collection through the same showRow path.
 * Impression tracking walks the visible rows in refresh, and content clicks route to the player, a
 * nested instance of this screen or a detail page.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.adapter.detail.SeasonTextAdapter;
import com.lorvorio.hbo.adapter.home.DramaMoviesAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerDelegateAdapter;
import com.lorvorio.hbo.adapter.home.HomeBannerRecyclerViewAdapter;
import com.lorvorio.hbo.adapter.home.HomeCollectionGridAdapter;
import com.lorvorio.hbo.adapter.home.HomeContentAdapter;
import com.lorvorio.hbo.adapter.home.HomeTitleAdapter;
import com.lorvorio.hbo.analytics.eventAction.ClickMoreEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.HomeNavigationEventAction;
import com.lorvorio.hbo.analytics.eventAction.SubCategoryEventAction;
import com.lorvorio.hbo.bean.HomeTitle;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.L2navBean;
import com.lorvorio.hbo.bean.response.RailBean;
import com.lorvorio.hbo.cast.ThemeableMediaRouteDialogFactory;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.main.MainDownloadsFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.CustomRecyclerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.lorvorio.hbo.widget.ThemedPopView;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import callback.ItemClickCallback;

import app.api.ScrollImpressionTracker;
import app.api.ContinueWatchCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.presenter.HomeRowsPresenter;

import app.util.DeviceUtils2;
import app.util.ContentTypeMapper;
import app.util.ImageLoadUtils;
import app.util.AdapterHolder;

import app.ui.callbacks.HomeRowsView;

import me.yokeyword.fragmentation.SupportFragment;

import tracking.ScreenViewEvent;

import com.google.android.gms.cast.framework.CastButtonFactory;

import app.cast.CastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class HomeCollectionGenreFragment extends BaseFragment<HomeRowsPresenter> implements HomeRowsView, View.OnClickListener, ItemClickCallback, HomeTitleAdapter.OnTitleActionListener, ScrollImpressionTracker.Refreshable, DramaMoviesAdapter.MoreClickListener {
    /**
     * Set once the tab strip has been built, so later showRow calls (the per-tab responses) skip
     * the tab branch and render rows instead.
     */
    boolean l2navLoaded = false;
    /**
     * Changes the analytics page name prefix from "Home_" to "Collection_" and the sub-section to
     * "More"; it must be set before showRow runs, because that is where the page name is built.
     */
    private boolean moreMode = false;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.keyart_description)
    TextView mKeyartDescription;
    @BindView(R.id.iv_keyart)
    ImageView mKeyartIv;
    @BindView(R.id.layout_keyart_text)
    View mKeyartTextLayout;
    @BindView(R.id.keyart_title)
    TextView mKeyartTitle;
    @BindView(R.id.media_route_button)
    MyMediaRouteButton mMediaRouteButton;
    @BindView(R.id.rv_content)
    CustomRecyclerView mRvContent;
    /**
     * Horizontal tab strip of sub-categories, shown by showL2navTabs when the response has nav
     * entries.
     */
    @BindView(R.id.rv_text)
    public RecyclerView mTextRv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * First response that carried nav tabs; later language-tagged responses copy its masthead,
     * images and localizations and are filtered against its rails.
     */
    private HomeCollectionResp originalResp;
    protected SeasonTextAdapter seasonTextAdapter;

    /**
     * Handle of the banner auto-advance interval, kept so a second banner fill can dispose the
     * earlier timer instead of running two at once.
     */
    private Disposable timerDisposable;
    /**
     * Analytics page name computed in showRow; passed to every tracker call and to the rail
     * adapters.
     */
    private String pageName;
    /**
     * Last response rendered by showRow; trackVisibleRail reads its masthead and rails to number
     * rows, and refresh tracks nothing while it is null.
     */
    private HomeCollectionResp currentResp;
    /**
     * Insertion order is the display order, because commitRows iterates values(): spotlight
     * banner, then rails, then "Explore More". Keys are content ids so showRows can find a
     * section; putting an existing id again replaces its adapters but keeps the original position.
     */
    private LinkedHashMap<String, SectionAdapters> sectionMap = new LinkedHashMap<>();
    private DelegateAdapter delegateAdapter;

    /**
     * The three argument keys are read back later: the id by initFragment, the gtm title by
     * buildGtmPageName as a fallback, and the title by showRow for the toolbar.
     */
    public static HomeCollectionGenreFragment newInstance(String contentTitle, String gtmTitle, String contentId) {
        Bundle args = new Bundle();
        args.putString("build content title", contentTitle);
        args.putString("build content gtm title", gtmTitle);
        args.putString("build content id", contentId);
        HomeCollectionGenreFragment fragment = new HomeCollectionGenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null-safe; the button is wired to the cast framework and hidden when no cast context can be
     * obtained.
     */
    private void setupMediaRouteButton(MyMediaRouteButton button) {
        if (button != null) {
            button.setDialogFactory(new ThemeableMediaRouteDialogFactory());
            CastButtonFactory.setUpMediaRouteButton(this.mContext, button);
            if (CastUtils.getCastContext(this.mContext) == null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called once from initFragment, before any data arrives, because showRow and commitRows rely
     * on delegateAdapter existing.
     */
    private void setupRecyclerView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this.mContext);
        this.mRvContent.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Lets up to 10 recycled views of view type 0 be kept in the shared pool.
        viewPool.setMaxRecycledViews(0, 10);
        this.mRvContent.setRecycledViewPool(viewPool);
        this.delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        this.mRvContent.setAdapter(this.delegateAdapter);
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Runs only while the cover image is visible and the fragment is attached, since
                // getContext() is needed for the dp conversion.
                if (HomeCollectionGenreFragment.this.mKeyartIv != null && HomeCollectionGenreFragment.this.mKeyartIv.getVisibility() == 0 && HomeCollectionGenreFragment.this.getContext() != null) {
                    // verticalOffset runs from 0 when fully expanded to minus the scroll range
                    // when collapsed, so percent runs from 0 to -1. With a range of 300 and an
                    // offset of -100, percent is -1/3: image alpha becomes 0.5*(2/3)+0.2 ≈ 0.53,
                    // text alpha 1-3*(1/3) = 0, and the text moves up one third of 70dp.
                    float percent = ((float) verticalOffset) / ((float) appBarLayout.getTotalScrollRange());
                    HomeCollectionGenreFragment.this.mKeyartIv.setAlpha(0.5f * (1.0f + percent) + 0.2f);
                    HomeCollectionGenreFragment.this.mKeyartTextLayout.setAlpha(1.0f - (3.0f * (1.0f - (1.0f + percent))));
                    HomeCollectionGenreFragment.this.mKeyartTextLayout.setTranslationY(DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.getContext(), -70.0f) * (1.0f - (1.0f + percent)));
                }
            }
        });
        this.mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is the idle scroll state; impressions are re-evaluated only after the
                // list settles, not on every scrolled pixel.
                if (newState == 0) {
                    ScrollImpressionTracker.scheduleRefresh();
                }
            }
        });
    }

    /**
     * Builds the tab strip from the nav beans; tab i corresponds to l2navBeans.get(i), which is
     * why the click handler can pass its adapter position straight to loadSubCategory.
     */
    private void showL2navTabs(final String contentId, String contentTitle, final String gtmTitle, final List<L2navBean> l2navBeans) {
        // Marked before the size check, so even an empty list counts as handled.
        this.l2navLoaded = true;
        if (l2navBeans != null && l2navBeans.size() > 0) {
            final List<String> filteredBys = new ArrayList();
            List<String> names = new ArrayList();
            for (L2navBean navBean : l2navBeans) {
                filteredBys.add(navBean.getFilteredBy());
                // Tab labels are upper-cased; a missing name becomes an empty label so indexes
                // stay aligned with l2navBeans.
                String showName = navBean.getLocalization().getName();
                if (showName != null) {
                    showName = showName.toUpperCase();
                } else {
                    showName = "";
                }
                names.add(showName);
            }
            this.mTextRv.setVisibility(View.VISIBLE);
            LinearLayoutManager ms = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
            this.mTextRv.setLayoutManager(ms);
            this.mTextRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every tab after the first gets a 15dp left gap; the first uses a smaller
                    // tablet-dependent inset.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.mContext, 15.0f);
                        return;
                    }

                    outRect.left = DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.mContext, DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.getContext(),
                            DeviceUtils2.isTablet() ? 5.0f : 4.0f));
                }
            });
            this.seasonTextAdapter = new SeasonTextAdapter(R.layout.item_search_category, this.mContext);
            this.mTextRv.setAdapter(this.seasonTextAdapter);
            this.seasonTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                private String lastSelected;

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object object = adapter.getData().get(position);
                    if (object instanceof String) {
                        // The previous selection is read before it is overwritten, so the
                        // sub-category event carries both old and new tab names; on the first pick
                        // with nothing selected no event is sent.
                        String lastSelected = HomeCollectionGenreFragment.this.seasonTextAdapter.getSelected();
                        if (!(TextUtils.isEmpty(lastSelected))) {
                            new SubCategoryEventAction(gtmTitle, lastSelected, (String) object).sendEvents();
                        }
                        this.lastSelected = (String) object;
                        HomeCollectionGenreFragment.this.seasonTextAdapter.setSelected((String) object);
                        // The content list stays hidden and the loader shown until commitRows runs
                        // for the new tab's response.
                        HomeCollectionGenreFragment.this.mRvContent.setVisibility(View.INVISIBLE);
                        HomeCollectionGenreFragment.this.setLoadingVisibility(true);
                        HomeCollectionGenreFragment.this.loadSubCategory(contentId, l2navBeans, position);
                        new ScreenViewEvent(gtmTitle + " " + object).send();
                        // Brings the chosen tab into view and stops any fling on the content list
                        // so it does not keep scrolling into the rebuilt rows.
                        HomeCollectionGenreFragment.this.mTextRv.scrollToPosition(position);
                        HomeCollectionGenreFragment.this.mRvContent.stopScroll();
                    }
                }
            });
            if (names.size() > 0) {
                this.seasonTextAdapter.setNewData(names);
                // Preselects the first tab to match showRow, which loads tab 0 right after
                // building the strip.
                this.seasonTextAdapter.setSelected((String) names.get(0));
                this.mTextRv.setVisibility(View.VISIBLE);
            } else {
                this.mTextRv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies only rows currently on screen; rows outside first..last pick up the adapter state
     * when they are next bound. For example, with rows 2 to 5 visible, a change at row 7 is
     * ignored. A null payload asks for a full rebind, otherwise a partial one.
     */
    private void notifyRowChanged(int position, Object payload) {
        if (this.delegateAdapter != null && this.mRvContent.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRvContent.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                if (payload == null) {
                    this.delegateAdapter.notifyItemChanged(position);
                } else {
                    this.delegateAdapter.notifyItemChanged(position, payload);
                }
            }
        }
    }

    /**
     * Maps a global list position to its sub-adapter and that adapter's local offset, then reports
     * impressions differently for the banner, a rail and a grid cell.
     */
    private void trackVisibleRail(RecyclerView recyclerView, DelegateAdapter delegateAdapter, int position) {
        DelegateAdapter.Adapter currentAdapter = (DelegateAdapter.Adapter) delegateAdapter.findAdapterByPosition(position).second;
        int localPos = delegateAdapter.findOffsetPosition(position);

        //banner
        if (currentAdapter instanceof HomeBannerDelegateAdapter) {
            // Banner impressions are read from the inner cover-flow list; the requested index is
            // wrapped by the data size, so with 4 banners index 9 reads item 1.
            ScrollImpressionTracker.trackItemsOnce((RecyclerView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_cover_flow), this.pageName, "Banner", position, true, new ScrollImpressionTracker.ContentItemProvider() {
                @Override
                public ContentBean getItem(RecyclerView.Adapter adapter, int index) {
                    int i = index % ((HomeBannerRecyclerViewAdapter) adapter).getData().size();
                    return (ContentBean) ((HomeBannerRecyclerViewAdapter) adapter).getData().get(i);
                }

                @Override
                public int getItemCount(RecyclerView.Adapter adapter) {
                    return ((HomeBannerRecyclerViewAdapter) adapter).getData().size();
                }
            });
        }
        //rail
        else if (currentAdapter instanceof HomeContentAdapter) {
            // For a rail, the inner horizontal list is tracked with the rail's title and index.
            RecyclerView railRv = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_live_head_icon);
            HomeContentAdapter adapter = (HomeContentAdapter) currentAdapter;
            // Same cover-image test as showRow: phones look for a "hero" image, tablets for
            // "hero_banner", and it only counts when the masthead style is "image".
            String style = this.currentResp.getMasthead() != null ? this.currentResp.getMasthead().getStyle() : null;
            boolean hasHeroImage;
            hasHeroImage = !TextUtils.isEmpty(this.currentResp.getSubTypeImage("hero"));
            if (DeviceUtils2.isTablet()) {
                hasHeroImage = !TextUtils.isEmpty(this.currentResp.getSubTypeImage("hero_banner"));
            }
            if (hasHeroImage) {
                hasHeroImage = "image".equals(style);
            }

            // The cover image is reported as row 1 in showRow, so rail indexes shift down by one
            // when it is shown.
            ScrollImpressionTracker.trackItemsOffset(railRv, this.pageName, adapter.getSectionTitle(),
                    adapter.getSectionIndex() + (hasHeroImage ? 1 : 0), new ScrollImpressionTracker.ContentItemProvider() {
                        @Override
                        public ContentBean getItem(RecyclerView.Adapter adapter, int index) {
                            return (ContentBean) ((DramaMoviesAdapter) adapter).getData().get(index);
                        }
                    });
        }
        //explore more
        else if (currentAdapter instanceof HomeCollectionGridAdapter) {
            boolean hasHeroImage;

            // Grid rows are numbered after every rail plus the cover image. rowsCount uses the
            // full rail list, so a spotlight rail also counts as a row.
            int rowsCount = 0;
            if (currentResp != null && currentResp.getRails() != null) {
                rowsCount = currentResp.getRails().size();
            }

            String style = this.currentResp.getMasthead() != null ? this.currentResp.getMasthead().getStyle() : null;
            hasHeroImage = !TextUtils.isEmpty(this.currentResp.getSubTypeImage("hero"));
            if (DeviceUtils2.isTablet()) {
                hasHeroImage = !TextUtils.isEmpty(this.currentResp.getSubTypeImage("hero_banner"));
            }
            if (hasHeroImage) {
                hasHeroImage = "image".equals(style);
            }
            rowsCount += (hasHeroImage ? 1 : 0);

            List<RailBean> rails = null;
            if (currentResp != null) {
                rails = currentResp.getRails();
            }
            if (rails == null) {
                rails = new ArrayList<RailBean>();
            }
            // Recomputes hasAllRails exactly as showRow does, on a copy with the spotlight rail
            // removed, so the reported collection name matches how the grid was titled.
            List<RailBean> copiedRails = new ArrayList<RailBean>(rails);
            boolean hasSpotlight = "spotlight".equals(style);
            if (hasSpotlight && copiedRails.size() > 0) {
                copiedRails.remove(0);
            }

            boolean hasOnlyKeyart = hasHeroImage && copiedRails.size() == 0;
            boolean hasOnlyExploreRail = copiedRails.size() == 0;
            boolean hasAllRails = !hasOnlyExploreRail && !hasOnlyKeyart;

            HomeCollectionGridAdapter adapter = (HomeCollectionGridAdapter) currentAdapter;
            int columns = adapter.getSpanCount();
            List<ContentBean> itemS = adapter.getItems();
            // With 3 rails, a cover image, 3 columns and local position 4: row = 4/3 + 1 + 4 = 6,
            // column = 4%3 + 1 = 2.
            int tempRow = (localPos / columns) + 1 + rowsCount;
            int tempColumn = (localPos % columns) + 1;

            ScrollImpressionTracker.sendItemEvent((ContentBean) itemS.get(localPos), this.pageName, hasAllRails ? "Explore More | Grid View" : "Grid View", tempRow, tempColumn);
        }
    }

    /**
     * Flattens sectionMap into one adapter list; within a section the order is always banner,
     * title, rail content, grid, skipping whichever are null.
     */
    private void commitRows() {
        AdapterHolder adapterHolder = new AdapterHolder();
        for (SectionAdapters sectionAdapters : this.sectionMap.values()) {
            if (sectionAdapters.bannerAdapter != null) {
                adapterHolder.addAdapter(sectionAdapters.bannerAdapter);
            }
            if (sectionAdapters.titleAdapter != null) {
                adapterHolder.addAdapter(sectionAdapters.titleAdapter);
            }
            if (sectionAdapters.contentAdapter != null) {
                adapterHolder.addAdapter(sectionAdapters.contentAdapter);
            }

            if (sectionAdapters.gridAdapter != null) {
                adapterHolder.addAdapter(sectionAdapters.gridAdapter);
            }
        }

        // Undoes the hiding done on a tab click, so the list reappears with its new rows.
        mRvContent.setVisibility(View.VISIBLE);
        setLoadingVisibility(false);

        // Setting the adapter again after replacing its sub-adapters makes the list lay out from
        // scratch for the new sections.
        this.delegateAdapter.setAdapters(adapterHolder.getAdapters());
        mRvContent.setAdapter(this.delegateAdapter);
    }

    /**
     * With no nav beans it reloads the page's own collection unfiltered; otherwise it loads the
     * chosen tab's content id, falling back to the page id when that is empty, together with the
     * tab's filter.
     */
    private void loadSubCategory(String contentId, List<L2navBean> l2navBeans, int position) {
        if (l2navBeans == null || l2navBeans.size() == 0) {
            mPresenter.loadCollection(contentId, null);
            return;
        }
        L2navBean navBean = l2navBeans.get(position);
        String filter = navBean.getContent_id();
        String filteredBy = navBean.getFilteredBy();
        HomeRowsPresenter homePresenter = this.mPresenter;
        if (TextUtils.isEmpty(filter)) {
            filter = contentId;
        }
        homePresenter.loadCollection(filter, filteredBy);
    }

    @Override
    protected HomeRowsPresenter initPresenter() {
        return new HomeRowsPresenter(getContext(), this);
    }

    /**
     * Measures the root view and the tapped button in window coordinates and hands both rectangles
     * to the popup; choosing content in the popup opens its detail page.
     */
    @Override
    public void onMoreClick(ImageView imageView, final ContentBean itemBean, int pos) {
        Rect rootRect = new Rect();
        findViewById(R.id.root_home_collection_genre).getGlobalVisibleRect(rootRect);
        Rect btnRect = new Rect();
        imageView.getGlobalVisibleRect(btnRect);
        new ThemedPopView(itemBean, btnRect, rootRect, new ThemedPopView.OnPopActionListener() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onContentClick() {
                if (itemBean != null) {
                    itemBean.jumpToBrotherFragment(HomeCollectionGenreFragment.this, "Home", ContinueWatchCache.isSeriesInContinueWatch(itemBean.getTvseriesId()));
                }
            }
        }).show(getChildFragmentManager(), "ThemedPopView");
    }

    /**
     * The suffix comes from the response's gtm title, else the "build content gtm title" argument.
     * A Downloads parent gives "Downloads_", a Search parent or a search list as the previous
     * fragment gives "Search_", and Downloads wins. Otherwise it is "Home_" or, in more mode,
     * "Collection_". Example: not in more mode, opened from search, suffix "Drama" gives
     * "Search_Drama". It also sets the explore sub-section as a side effect.
     */
    protected String buildGtmPageName(HomeCollectionResp previousTitle) {
        String suffix = previousTitle.getGtmTitle();
        if (TextUtils.isEmpty(suffix)) {
            suffix = getArguments().getString("build content gtm title");
        }

        String downloadsPrefix = "";
        String searchPrefix = "";
        boolean isFromDownloads = false;
        boolean isFromSearch = false;
        Fragment currentFragment = MyApplication.getTopFragment();
        Fragment parentFragment = null;
        if (currentFragment != null) {
            parentFragment = currentFragment.getParentFragment();
        }
        if (parentFragment instanceof MainDownloadsFragment) {
            isFromDownloads = true;
        } else if (parentFragment instanceof MainSearchFragment) {
            isFromSearch = true;
        } else if (getPreFragment() instanceof SearchListFragment) {
            isFromSearch = true;
        }
        if (isFromDownloads) {
            downloadsPrefix = "Downloads_";
        }
        if (isFromSearch) {
            searchPrefix = "Search_";
        }
        if (!moreMode) {
            ExploreEventAction.ExploreTracking.setSubSection(suffix);
            if (isFromDownloads) {
                return downloadsPrefix + suffix;
            }
            if (isFromSearch) {
                return searchPrefix + suffix;
            }
            return "Home_" + suffix;
        } else {
            ExploreEventAction.ExploreTracking.setSubSection("More");
            if (isFromDownloads) {
                return downloadsPrefix + suffix;
            }
            if (isFromSearch) {
                return searchPrefix + suffix;
            }
            return "Collection_" + suffix;
        }
    }

    /**
     * Has effect only if called before the first showRow, since the page name is built there.
     */
    public void setMoreMode(boolean moreMode) {
        this.moreMode = moreMode;
    }

    /**
     * Resets the explore sub-section and records the collection name ("Banner" is reported as
     * "Featured") and grid position before routing the click.
     */
    @Override
    public void onContentClick(final ContentBean itemBean, final String name, int indexLine, int indexInline, boolean playClick, boolean casting) {
        ExploreEventAction.ExploreTracking.setSubSection("");
        ExploreEventAction.ExploreTracking.setCollectionName("Banner".equals(name) ? "Featured" : name);
        ExploreEventAction.ExploreTracking.setPosition(indexLine, indexInline);

        // A collection content id containing "watch-for-free" plays at once, skipping the detail
        // page; episodes use the result-returning player start.
        String userStatus = itemBean.getCollection_content_id();
        // The click event is sent only for items that have a content type.
        if (!TextUtils.isEmpty(itemBean.getContentType())) {
            new ContentClickEventAction(itemBean.getEnglishTitle(), name, itemBean).sendEvents();
        }
        String tvType = ContentTypeMapper.toTvTypeSafe(itemBean.getContentType());
        if (userStatus != null && userStatus.contains("watch-for-free")) {
            if (tvType.equals("tvepisode")) {
                PlayerActivity.startPlayerForResult(this, itemBean, 65542);
            } else {
                PlayerActivity.startPlayer(this, itemBean);
            }
            return;
        } else if ("collection".equals(itemBean.getType())) {
            String title = itemBean.getDefaultTitleInfo() != null ? itemBean.getDefaultTitleInfo().getName() : null;
            start(newInstance(title, name, itemBean.getContent_id()));
            return;
        } else {
            itemBean.jumpToBrotherFragment(this, "Home", ContinueWatchCache.isSeriesInContinueWatch(itemBean.getTvseriesId()));
            return;
        }
    }

    /**
     * Fills the sections that showRow created, matching each rail response by content id;
     * responses with no matching section change nothing. Empty or invalid rails hide the banner
     * and collapse the title and content rows; filled rails set data and expand them. Impressions
     * are re-checked after the whole batch.
     */
    @Override
    public void showRows(List<HomeCollectionResp> rows) {
        for (final HomeCollectionResp item : rows) {
            String sectionId = item.getContent_id();
            final SectionAdapters adapters = (SectionAdapters) this.sectionMap.get(sectionId);
            if (item.getItems() == null || item.getItems().size() == 0 || item.isInvalid()) {
                if (adapters != null && adapters.bannerAdapter != null) {
                    adapters.bannerAdapter.setVisible(false);
                    notifyRowChanged(adapters.bannerAdapter.position, null);
                }
                if (adapters != null && adapters.titleAdapter != null) {
                    adapters.titleAdapter.setFullHeight(false);
                    notifyRowChanged(adapters.titleAdapter.position, new Pair<>(Integer.valueOf(15432), Boolean.valueOf(false)));
                }
                if (adapters != null && adapters.contentAdapter != null) {
                    adapters.contentAdapter.setWrapHeight(false);
                    notifyRowChanged(adapters.contentAdapter.position, new Pair<>(Integer.valueOf(3411), Boolean.valueOf(false)));
                }
            } else {
                if (!(adapters == null || adapters.bannerAdapter == null)) {
                    // Only one banner timer runs: the previous subscription is disposed before a
                    // new one starts.
                    if (this.timerDisposable != null) {
                        this.timerDisposable.dispose();
                        this.timerDisposable = null;
                    }
                    // First tick after 5 seconds, then every 5 seconds, delivered on the main
                    // thread; each tick resets the banner and refreshes its row if it is on
                    // screen.
                    subscribeNetworkTask(Observable.interval(5, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HomeCollectionGenreFragment.this.timerDisposable = d;
                        }

                        @Override
                        public void onSuccess(Long value) {
                            // Checked at tick time, because the section may have been rebuilt
                            // since the timer started.
                            if (adapters.bannerAdapter != null) {
                                adapters.bannerAdapter.reset();
                                HomeCollectionGenreFragment.this.notifyRowChanged(adapters.bannerAdapter.position, Integer.valueOf(6521));
                            }
                        }
                    });
                    adapters.bannerAdapter.setBanners(item.getItems());
                    notifyRowChanged(adapters.bannerAdapter.position, Integer.valueOf(2415));
                }
                HomeTitle homeTitle = new HomeTitle(item.getGtmTitle(), item.getTitle(), item.getContent_id());
                if (adapters != null && adapters.titleAdapter != null) {
                    // Themed rails with at least one locale entry keep a shorter title row and use
                    // item format 3 instead of 2.
                    boolean hasThemedLocale = item.getThemed() != null && item.getThemed().getThemedLocale() != null && item.getThemed().getThemedLocale().size() > 0;
                    adapters.titleAdapter.setFullHeight(!hasThemedLocale);
                    // The title set from the rail bean in showRow is kept; the response title is
                    // used only when that one is empty.
                    if (adapters.titleAdapter.getHomeTitle() == null || TextUtils.isEmpty(adapters.titleAdapter.getHomeTitle().getTitle())) {
                        adapters.titleAdapter.setHomeTitle(homeTitle);
                    }
                    if (item.getStyle() != null) item.getStyle().getMore();
                    adapters.titleAdapter.setShowMore(false);
                    notifyRowChanged(adapters.titleAdapter.position, new Pair<>(Integer.valueOf(15432), Boolean.valueOf(!hasThemedLocale)));
                }
                if (adapters != null && adapters.contentAdapter != null) {
                    // Square-styled rails are passed on through the same flag as cocList rails.
                    boolean isSquare = item.getStyle() != null && "square".equals(item.getStyle().getType());
                    int itemsFormat = 2;
                    if (item.getThemed() != null && item.getThemed().getThemedLocale() != null && item.getThemed().getThemedLocale().size() > 0) {
                        itemsFormat = 3;
                    }
                    adapters.contentAdapter.setData(item.getTitle(), itemsFormat, item.getItems(), item.getThemed(), item.isCocList() || isSquare, item.isCogList(), homeTitle);
                    adapters.contentAdapter.setWrapHeight(true);
                    notifyRowChanged(adapters.contentAdapter.position, new Pair<>(Integer.valueOf(3411), Boolean.valueOf(true)));
                }
            }
        }
        ScrollImpressionTracker.scheduleRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_collection_genre;
    }

    @Override
    protected void initFragment() {
        // Order matters: the back button, cast button and list setup must exist before
        // loadCollection, whose answer arrives in showRow.
        this.mBtnBack.setOnClickListener(this);
        setupMediaRouteButton(this.mMediaRouteButton);
        setupRecyclerView();
        ((HomeRowsPresenter) this.mPresenter).loadCollection(getArguments().getString("build content id"), null);
    }

    @Override
    public boolean isNeedStatusBar() {
        // Only phones draw a status bar area.
        return DeviceUtils2.isTablet() == false;
    }

    @Override
    public void showRow(HomeCollectionResp row, String language) {
        // A response with a language is narrowed to the original rails whose content id also
        // appears in the original static rails. For example, rails A, B, C with static rails B and
        // C give B, C. A rail id listed twice among the static rails is added twice.
        if (!TextUtils.isEmpty(language) && this.originalResp != null) {
            List<RailBean> originalRailBeans = this.originalResp.getRails() != null ? this.originalResp.getRails() : new ArrayList<>();
            List<RailBean> originalStaticRailBeans = this.originalResp.getStaticRails() != null ? this.originalResp.getStaticRails() : new ArrayList<>();
            List<RailBean> filterRails = new ArrayList();
            if (!(originalRailBeans == null || originalStaticRailBeans == null)) {
                for (RailBean railBean : originalRailBeans) {
                    for (RailBean localRaiBean : originalStaticRailBeans) {
                        if (localRaiBean.getContent_id().equals(railBean.getContent_id())) {
                            filterRails.add(railBean);
                        }
                    }
                }
            }
            row.setRails(filterRails);
            row.setMasthead(this.originalResp.getMasthead());
            row.setImages(this.originalResp.getImages());
            row.setLocalizations(this.originalResp.getLocalizations());
        }
        this.currentResp = row;
        this.pageName = buildGtmPageName(row);
        // The toolbar title is set only once; it falls back from the response title to the title
        // argument to the content id.
        if (TextUtils.isEmpty(mTvTitle.getText())) {
            String toolbarTitle = !TextUtils.isEmpty(row.getTitle()) ? row.getTitle() : getArguments() != null && !TextUtils.isEmpty(getArguments().getString("build content title")) ? getArguments().getString("build content title") : row.getContent_id();
            this.mTvTitle.setText(toolbarTitle);
        }
        for (int i = 0; i < this.mRvContent.getItemDecorationCount(); i++) {
            this.mRvContent.removeItemDecorationAt(i);
        }
        // A screen view is sent for every response, including each tab reload.
        new ScreenViewEvent(row.getGtmTitle()).send();
        String style = row.getMasthead() != null ? row.getMasthead().getStyle() : null;
        List<L2navBean> l2navBeans = row.getL2navBeans();
        // The first response with nav tabs is stored, the tabs are built and tab 0 is requested;
        // nothing is rendered now, because the tab's response comes back here with l2navLoaded
        // already set.
        if (!this.l2navLoaded && l2navBeans != null && l2navBeans.size() > 0) {
            this.originalResp = row;
            showL2navTabs(row.getContent_id(), row.getTitle(), row.getGtmTitle(), l2navBeans);
            loadSubCategory(getArguments().getString("build content id"), l2navBeans, 0);
            return;
        }

        List<RailBean> railBeans = row.getRails();
        List<ContentBean> beans = row.getItems();
        boolean hasNoRailBeans = railBeans == null || railBeans.size() == 0;
        // A response with neither rails nor grid items leaves the page through the back action.
        if (hasNoRailBeans && (beans == null || beans.size() == 0)) {
            onClickBackButton();
        }

        // Phones use the "hero" image and tablets "hero_banner", and the cover is shown only for
        // the "image" masthead style.
        boolean hasKeyart = !TextUtils.isEmpty(row.getSubTypeImage("hero"));
        if (DeviceUtils2.isTablet()) {
            hasKeyart = !TextUtils.isEmpty(row.getSubTypeImage("hero_banner"));
        }

        if (hasKeyart) {
            hasKeyart = "image".equals(style);
        }
        if (hasKeyart) {
            ImageLoadUtils.loadImage(this.mKeyartIv, -1, row.getSubTypeImage(DeviceUtils2.isTablet() ? "hero_banner" : "hero"), new com.bumptech.glide.load.resource.bitmap.CenterCrop());

            this.mKeyartTitle.setText(row.getTitle());
            this.mKeyartDescription.setText(row.getDescription());
            this.mAppBarLayout.setExpanded(true, true);
            this.mRvContent.setNestedScrollingEnabled(true);
            this.mKeyartIv.setVisibility(View.VISIBLE);
            // The cover image is reported as row 1, column 1, which is why rail and grid rows are
            // offset by one in trackVisibleRail.
            ScrollImpressionTracker.sendScrollEvent("Cover Image", null, this.pageName, row.getGtmTitle(), 1, 1);
        } else {
            // Without a cover, the app bar stays collapsed and nested scrolling is off so the list
            // cannot pull it open.
            this.mAppBarLayout.setExpanded(false, false);
            this.mRvContent.setNestedScrollingEnabled(false);
            this.mKeyartIv.setVisibility(View.INVISIBLE);
        }
        // Sections are rebuilt from scratch for every response, so a tab switch drops the previous
        // tab's rows.
        this.sectionMap.clear();
        if (railBeans == null) {
            railBeans = new ArrayList();
        }
        List<RailBean> tempRails = new ArrayList(railBeans);
        // In spotlight style the first rail is shown as a banner under that rail's id, so showRows
        // fills it from the same rail request.
        boolean hasSpotlight = "spotlight".equals(style) && tempRails.size() > 0;
        if (hasSpotlight) {
            String sectionId = ((RailBean) tempRails.remove(0)).getContent_id();
            SectionAdapters sectionAdapters = new SectionAdapters();
            sectionAdapters.bannerAdapter = new HomeBannerDelegateAdapter(this.mContext, this);
            sectionAdapters.bannerAdapter.setForceBanner(true);
            this.sectionMap.put(sectionId, sectionAdapters);
        }
        // tracking index of each rail, the spotlight banner counts as the first one
        int railIndex = hasSpotlight ? 1 : 0;
        // Each remaining rail gets a title row and a content row, with its tracking index passed
        // to the content adapter.
        if (tempRails.size() > 0) {
            for (RailBean railBean : tempRails) {
                SectionAdapters railSectionAdapters = new SectionAdapters();
                railSectionAdapters.titleAdapter = new HomeTitleAdapter(this.mContext, new HomeTitle(railBean.getGtmTitle(), railBean.getTitle(), railBean.getContent_id()), this);
                railSectionAdapters.titleAdapter.setShowMore(false);
                railSectionAdapters.contentAdapter = new HomeContentAdapter(this.mContext, this, this);
                railSectionAdapters.contentAdapter.setTrackingInfo(this.pageName, railIndex, railBean.getGtmTitle());
                this.sectionMap.put(railBean.getContent_id(), railSectionAdapters);
                railIndex++;
            }
        }
        // hasAllRails is true only when rails remain after the spotlight rail. For example, a
        // cover image with no other rails gives hasOnlyKeyart, so the grid is titled plainly and
        // is not full height.
        boolean hasOnlyKeyart = hasKeyart && tempRails.size() == 0;
        boolean hasOnlyExploreRail = tempRails.size() == 0;
        boolean hasAllRails = !hasOnlyExploreRail && !hasOnlyKeyart;

        // The grid section is always keyed "Explore More" and added last, so it displays after
        // every rail.
        if (beans != null && beans.size() > 0) {
            SectionAdapters clSectionAdapters = new SectionAdapters();
            clSectionAdapters.titleAdapter = new HomeTitleAdapter(this.mContext, new HomeTitle("Explore More", getString(R.string.explore_more), "Explore More"), this);
            clSectionAdapters.titleAdapter.setShowMore(false);
            clSectionAdapters.titleAdapter.setFullHeight(hasAllRails);
            clSectionAdapters.gridAdapter = new HomeCollectionGridAdapter(this);
            clSectionAdapters.gridAdapter.setItems(beans);
            this.sectionMap.put("Explore More", clSectionAdapters);
            // Without other rails, the first row gets a top gap only when the cover image is
            // shown; otherwise it gets no gap.
            if (!hasAllRails) {
                final boolean finalHasOnlyKeyart = hasOnlyKeyart;
                this.mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) == 0 && finalHasOnlyKeyart) {
                            outRect.top = DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.mContext, DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.getContext(), 14.0f));
                        } else {
                            outRect.top = DeviceUtils2.dpToPx(HomeCollectionGenreFragment.this.mContext, 0.0f);
                        }
                    }
                });
            }
        }
        // The full rail list is requested, including the spotlight rail, so the banner's items
        // also arrive through showRows.
        if (!(railBeans == null || railBeans.size() <= 0)) {
            ((HomeRowsPresenter) this.mPresenter).loadRails(railBeans);
        }

        // Rows are committed before rail data arrives; rails stay empty until showRows fills them.
        commitRows();
        ScrollImpressionTracker.scheduleRefresh();
    }

    @Override
    public void onCollectionMoreClick(View view, String content_id, String localizedTitle, String gtmTitle) {
        onTitleAction(view, content_id, localizedTitle, gtmTitle);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onClickBackButton();
        }
    }

    @Override
    public void refresh() {
        // Walks every visible position; the last >= 0 check stops it when nothing is laid out and
        // the visible range is reported as negative.
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRvContent.getLayoutManager();
        if (layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            while (first <= last && last >= 0 && this.currentResp != null) {
                trackVisibleRail(this.mRvContent, this.delegateAdapter, first);
                first++;
            }
        }
    }

    /**
     * Opens the more screen for the section, then sends a navigation event if the title was tapped
     * or a more-click event if the more button was tapped; other views send nothing.
     * onCollectionMoreClick forwards its arguments in their order, so its content_id arrives here
     * as name.
     */
    @Override
    public void onTitleAction(View v, String name, String id, String title) {
        SupportFragment titleMoreFragment = HomeOtherMoreFragment.newInstance(name, id, title);
        if (titleMoreFragment instanceof HomeCollectionGenreFragment) {
            ((HomeCollectionGenreFragment) titleMoreFragment).setMoreMode(true);
        }
        start(titleMoreFragment);
        if (v.getId() == R.id.tv_title) {
            new HomeNavigationEventAction(id).sendEvents();
        } else if (v.getId() == R.id.tv_more) {
            new ClickMoreEventAction(id).sendEvents();
        }
    }

    /**
     * Per-section holder of up to four sub-adapters: a spotlight section sets only the banner, a
     * rail sets title and content, and "Explore More" sets title and grid.
     */
    public static class SectionAdapters {
        private HomeBannerDelegateAdapter bannerAdapter;
        private HomeCollectionGridAdapter gridAdapter;
        private HomeContentAdapter contentAdapter;
        private HomeTitleAdapter titleAdapter;
    }
}
