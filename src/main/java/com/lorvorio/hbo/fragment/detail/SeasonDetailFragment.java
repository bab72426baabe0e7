/*
 * Drives a season detail page for a series, using the content passed in its arguments. initData
 * asks the presenter for series, season or content data, and the ContentActionsView callbacks
 * implemented here feed the results back. showSeriesDetail builds a detail section, picks the
 * episode to feature and fills the left list, plus a right list on tablets. Shared fields carry
 * state between callbacks, including seriesDetail, selectedEpisode, detailSection and
 * pendingContent. Downloads go through a chain of steps: region, billing, Wi-Fi prompt,
 * availability, profile and parental checks, download list, download URL, audio choice, then task
 * creation. Scroll listeners and refresh() report visible items to the impression tracker.
 */
package com.lorvorio.hbo.fragment.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.perf.metrics.Trace;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.VerifyParentalPINActivity;
import com.lorvorio.hbo.activity.login.LoginSelectActivity;
import com.lorvorio.hbo.adapter.detail.DetailDateAdapter;
import com.lorvorio.hbo.adapter.detail.DetailRecommendAdapter;
import com.lorvorio.hbo.adapter.detail.EpisodeItemsAdapter;
import com.lorvorio.hbo.adapter.detail.RecommendAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.AddWatchListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchRemoveEventAction;
import com.lorvorio.hbo.analytics.eventAction.DownloadProgressEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.RecommendationClickPlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.RemoveWatchListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ShareEventAction;
import com.lorvorio.hbo.analytics.eventAction.StartDownloadContent;
import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.fragment.ShareFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadAudioSelectorDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import listener.ContentClickListener;
import app.listener.DownloadTaskListener;
import app.listener.LoginStateListener;
import listener.RatingChangeListener;

import io.alterac.blurkit.BlurLayout;
import io.reactivex.Observable;

import app.api.DownloadRepo;
import app.api.GeogModel;
import app.api.InAppRatingManager;
import app.api.ScrollImpressionTracker;

import app.presenter.BillingCheckPresenter;
import app.presenter.ContentPresenter;

import app.util.ClickGuard;
import app.util.DeviceUtils2;
import app.util.DownloadPrefs;
import app.util.FileUtils;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.ShareLinkUtil;
import app.util.SubscriptionRegionChecker;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.ContentActionsView;

import com.google.firebase.perf.FirebasePerformance;

import tracking.ScreenViewEvent;
import tracking.SearchVideoEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.detail.DetailSection;
import app.detail.SeasonDetailPresenter;
import app.detail.SeasonDetailView;

/**
 * Serves as the presenter's view and as the listener for the adapters, dialogs, share sheet,
 * download, login/PIN and cast callbacks. It is also the impression tracker's Refreshable, so one
 * instance holds all page state.
 */
public class SeasonDetailFragment extends BaseFragment<ContentPresenter>
        implements ContentActionsView, BaseQuickAdapter.OnItemClickListener,
        RatingChangeListener, View.OnClickListener, LoginStateListener,
        BaseQuickAdapter.OnItemChildClickListener, VerifyLoginOrPinUtils.OnLoginOrPinListener,
        ShareFragment.OnSharePlatformListener,
        DownloadTaskListener, DetailDateAdapter.DownloadRequestListener, ContentClickListener,
        CastActivityCallback, ScrollImpressionTracker.Refreshable {
    /**
     * Request code for the parental PIN activity; onActivityResult resumes the pending download
     * only when that activity returns 11003.
     */
    private static final int RL_VERIFY_PIN_DONE_FOR_INPUT = 10001;
    /**
     * Request code for the login select activity; on return, onActivityResult re-runs checkList
     * with the cached profile.
     */
    private static final int RL_VERIFY_PIN_FROM_BEGIN = 10002;

    /**
     * Used as a minimum time since startTime before a continue-watch entry is removed, not as a
     * scroll interval; see the removal in onClick.
     */
    private static final long MIN_SCROLL_INTERVAL_MS = 5000;
    @BindView(R.id.rv_content_play)
    RecyclerView mLeftRv;
    @Nullable
    @BindView(R.id.btn_back)
    ImageView mBackIv;
    @Nullable
    @BindView(R.id.btn_add_list)
    ImageButton mAddListBtn;
    @Nullable
    @BindView(R.id.btn_share)
    ImageButton mShareBtn;
    @Nullable
    @BindView(R.id.blurLayout)
    BlurLayout blurLayout;
    @Nullable
    @BindView(R.id.rv_right)
    RecyclerView mRightRv;
    @Nullable
    @BindView(R.id.view)
    View mView;
    /**
     * Floating start/resume button; the left list's scroll listener shows it only after the player
     * has scrolled mostly out of view.
     */
    @BindView(R.id.btn_start)
    View mStartBtn;
    /**
     * Stays -1 until a last-watched record or showContent supplies a real season number.
     */
    private int seasonNumber = -1;
    /**
     * Analytics context taken from the incoming content; it is forced onto play events and episode
     * impressions so they keep the entry point.
     */
    private IndexAnalyticsBean indexAnalytics;
    private DelegateAdapter leftAdapter;
    private DelegateAdapter rightAdapter;
    private Trace pageTrace;
    private ShareFragment shareFragment;
    /**
     * Latest series response; it is replaced on every series or season load and is read by
     * ratings, watch list, download and PIN code.
     */
    private SeriesDetailResp seriesDetail;
    /**
     * Either a SeasonDetailView or a SeasonDetailPresenter, chosen in showSeriesDetail; it owns
     * the adapters and views that every update call goes through.
     */
    private DetailSection detailSection;
    private String sessionToken;
    /**
     * Null means the series is not in the watch list, so the add-list button adds; a non-null bean
     * makes the button remove.
     */
    private WatchListBean watchList;
    /**
     * The episode that playback, sharing, ratings and the start button refer to; it is cleared on
     * a season switch so pickEpisode chooses again.
     */
    private ContentBean selectedEpisode;
    /**
     * Content from the arguments; pickEpisode uses it once to select the matching episode and then
     * clears it.
     */
    private ContentBean currentContent;
    /**
     * True while the trailers tab (the header after the last season) is selected; it keeps the
     * start button hidden.
     */
    private boolean promoSelected;
    private VerifyLoginOrPinUtils loginPinHelper;
    /**
     * The content being downloaded, kept across the login and PIN activity round trips so
     * onActivityResult and onLoginOrPinSuccess can resume it.
     */
    private ContentBean pendingContent;
    private LastWatched lastWatched;
    private RecommendationClickPlayEventAction recommendClickAction;
    private long startTime = System.currentTimeMillis();
    /**
     * Kept so a new download warning first dismisses any previous one instead of stacking dialogs.
     */
    private Message2VerticalBtnDialogFragment warningDialog;
    /**
     * Detached before each new billing check and in onDestroy, so at most one checker is attached
     * at a time.
     */
    private BillingCheckPresenter billingChecker;
    private String location;
    /**
     * Main-thread handler for delayed work; onDestroy clears its callbacks and nulls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so bindPlayerView can remove the previous observer of the message LiveData before
     * adding a new one.
     */
    private Observer<String> messageObserver;

    @Override
    protected ContentPresenter initPresenter() {
        return new ContentPresenter(mContext, this);
    }

    /**
     * Packs the arguments that initData reads back under the same keys; jumpToLastWatched only has
     * an effect when the content is an episode.
     */
    public static SeasonDetailFragment newInstance(ContentBean bean, String location,
                                                   boolean jumpToLastWatched) {
        SeasonDetailFragment fragment = new SeasonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentBean", bean);
        bundle.putString("location", location);
        bundle.putBoolean("jump_to_last_watch", jumpToLastWatched);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the session token, hides the add-list button when there is none, then starts a load
     * chosen by content type and subscribes to continue-watch requests.
     */
    private void initData() {
        sessionToken = (String) SharedPrefs.getPreference(mContext, "session_token", "");
        if (mAddListBtn != null) {
            if (TextUtils.isEmpty(sessionToken)) {
                mAddListBtn.setVisibility(View.GONE);
            } else {
                mAddListBtn.setVisibility(View.VISIBLE);
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentContent = (ContentBean) bundle.getSerializable("contentBean");
            location = bundle.getString("location");
            if (currentContent != null) {
                indexAnalytics = currentContent.getIndexAnalyticsBean();
                recommendClickAction = currentContent
                        .getRecommendationClickPlayEventAction();
                // An episode opened with the jump flag is replaced by a series-type bean for its
                // series, keeping analytics and episode/season numbers. Its id is then the series
                // id, so pickEpisode finds no episode by id and falls back to the last-watched or
                // first episode.
                if (currentContent.isEpisode() && bundle.getBoolean("jump_to_last_watch")) {
                    ContentBean lastWatchedContent = new ContentBean();
                    lastWatchedContent.setContentType("series");
                    lastWatchedContent.setContentId(currentContent.getTvseriesId());
                    lastWatchedContent.setIndexAnalyticsBean(currentContent.getIndexAnalyticsBean());
                    lastWatchedContent
                            .setRecommendationClickPlayEventAction(currentContent.getRecommendationClickPlayEventAction());
                    lastWatchedContent.setEpisodeNumber(currentContent.getEpisodeNumber());
                    lastWatchedContent.setTvseasonId(currentContent.getTvseasonId());
                    currentContent = lastWatchedContent;
                }
                String type = currentContent.getContentType();
                String id = currentContent.getContentId();
                // The loader stays up until a result callback such as showSeriesDetail,
                // showContent's follow-up or onFailure hides it.
                setLoadingVisibility(true);
                // contains checks whether the type is part of the literal, so "series" takes this
                // branch and "season" the next. Any other type goes through loadContent, and
                // showContent then requests the series for that content's season.
                if ("series".contains(type)) {
                    mPresenter.loadSeriesDetail(id, "default", sessionToken);
                } else if ("season".contains(type)) {
                    mPresenter.loadSeasonByEpisode(type, id, sessionToken);
                } else {
                    mPresenter.loadContent(currentContent, false);
                }
            }
        }
        // Observing with the fragment as lifecycle owner ends the subscription when the fragment
        // is destroyed.
        observeRequests();
    }

    /**
     * Wires click listeners; the optional buttons are checked for null, while the start button
     * exists in every layout.
     */
    private void bindClicks() {
        if (mBackIv != null) {
            mBackIv.setOnClickListener(this);
        }

        if (mAddListBtn != null) {
            mAddListBtn.setOnClickListener(this);
        }

        if (mShareBtn != null) {
            mShareBtn.setOnClickListener(this);
        }

        mStartBtn.setOnClickListener(this);
    }

    /**
     * Computes the player height used as the scroll threshold. On a tablet it is width × 0.92 ×
     * 0.59, so a 1600 px width gives 868.48 and a threshold of 488.52. On a phone it is the full
     * width.
     */
    private void setupLeftList() {
        float playerHeightInPhone = 0;
        if (DeviceUtils2.isTablet()) {
            playerHeightInPhone = DeviceUtils2
                    .getScreenWidth(getActivity()) * 0.92f * 0.59f;
        } else {
            playerHeightInPhone = DeviceUtils2
                    .getScreenWidth(getActivity());
        }
        final float finalPlayerHeightInPhone = playerHeightInPhone;
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mLeftRv.setLayoutManager(layoutManager);
        // Adds 50 dp below the last item only when the list holds more than one item; a single
        // item gets no extra space.
        mLeftRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemCount = layoutManager.getItemCount();
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == itemCount - 1 && itemCount != 1) {
                    outRect.bottom = DeviceUtils2.dp2px(mContext, 50f);
                } else {
                    outRect.bottom = DeviceUtils2.dp2px(mContext, 0f);
                }
            }
        });

        // Starts empty; showSeriesDetail later fills it with the detail section's left adapters.
        leftAdapter = new DelegateAdapter(layoutManager, false);
        mLeftRv.setAdapter(leftAdapter);
        mLeftRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling settles, asks the tracker to schedule a refresh; refresh() below
                // is this fragment's Refreshable hook that reports visible items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollImpressionTracker.scheduleRefresh();
                    // 检索是否到了一定高度
                    if (mStartBtn != null) {
                        // The start button appears once layoutManager.getOffsetToStart() exceeds 9/16 of the
                        // computed player height while not on the trailers tab. With a 1080 px
                        // phone width, the threshold is 607.5.
                        if (layoutManager.getOffsetToStart() * 1.0F
                                > finalPlayerHeightInPhone * 9F / 16F && !promoSelected
                                && selectedEpisode != null) {
                            // Sent on every idle state past the threshold outside the trailers
                            // tab, so repeated scrolls below the player send these events again.
                            new SearchVideoEvent("EPISODE", selectedEpisode).send();
                            new SearchVideoEvent("EPISODE Info", selectedEpisode).send();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mStartBtn != null) {
                    if (layoutManager.getOffsetToStart() * 1.0F
                            > finalPlayerHeightInPhone * 9F / 16F && !promoSelected) {
                        mStartBtn.setVisibility(View.VISIBLE);
                    } else {
                        mStartBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // The right list has no start-button logic and only triggers impression refreshes when its
        // scrolling stops.
        if (mRightRv != null) {
            mRightRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ScrollImpressionTracker.scheduleRefresh();
                    }
                }
            });
        }
    }

    /**
     * Builds the tablet right pane from the detail section's right adapters, so it must run after
     * detailSection is assigned; showSeriesDetail calls it right after building the section.
     */
    private void setupRightList() {
        if (DeviceUtils2.isTablet() && mRightRv != null) {
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
            mRightRv.setLayoutManager(layoutManager);
            mRightRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int itemCount = layoutManager.getItemCount();
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    if (childAdapterPosition == itemCount - 1 && itemCount != 1) {
                        // The last of several items gets 70 dp of bottom space in the right pane,
                        // versus 50 dp in the left list.
                        outRect.bottom = DeviceUtils2.dp2px(mContext, 70f);
                    } else {
                        outRect.bottom = DeviceUtils2.dp2px(mContext, 0f);
                    }
                }
            });

            rightAdapter = new DelegateAdapter(layoutManager, false);
            mRightRv.setAdapter(rightAdapter);
            // The right pane starts with the "more" panel closed; tv_back and onContentClick
            // toggle it later.
            detailSection.setMoreVisible(false);
            List<DelegateAdapter.Adapter> adapterList = detailSection.getRightAdapters();
            rightAdapter.setAdapters(adapterList);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the toolbar buttons and from views inside the detail section, which
        // was given this fragment as its click listener.
        switch (view.getId()) {
            case R.id.btn_back:
                onClickBackButton("Episode Screen", "EPISODE", selectedEpisode);
                break;
            case R.id.btn_share:
                // Sharing needs an episode for the link, so nothing happens before one is
                // selected.
                if (selectedEpisode == null) {
                    return;
                }

                new ShareEventAction(selectedEpisode.getEpisodeTitle(), selectedEpisode)
                        .sendEvents();
                // The share sheet is created once and reused; it is shown only when its dialog is
                // not already visible, so a double tap cannot add it twice.
                if (shareFragment == null) {
                    shareFragment = ShareFragment.newInstance();
                    shareFragment.setOnSharePlatformClickListener(this);
                }
                FragmentManager fm = getFragmentManager();
                Dialog dialog = shareFragment.getDialog();
                if (fm != null && (null == dialog || !dialog.isShowing())) {
                    shareFragment.show(fm, "ShareFragment");
                }
                break;
            case R.id.exo_play:
            case R.id.btn_start:
                // Both the player's play button and the floating button resume playback; only
                // btn_play_from_beginning passes fromBeginning as true.
                playSeries(false, true);
                break;
            case R.id.btn_play_from_beginning:
                playSeries(true, true);
                break;
            case R.id.btn_add_list:
                // The watch list holds the series, not the episode: add uses the series id and
                // type, remove uses the stored bean, and showWatchList later hides the loader.
                if (seriesDetail != null && selectedEpisode != null) {
                    setLoadingVisibility(true);
                    PlayDetailsBean bean = new PlayDetailsBean(selectedEpisode.getYear(),
                            selectedEpisode.getRating(), selectedEpisode.getLang(), selectedEpisode.getFloatRating());
                    if (watchList == null) {
                        new AddWatchListEventAction(selectedEpisode, bean,
                                "Series Watch List").sendEvents();
                        mPresenter.addToWatchList(seriesDetail.getContentId(),
                                seriesDetail.getContentType());
                    } else {
                        new RemoveWatchListEventAction(selectedEpisode, bean,
                                "Series Watch List").sendEvents();
                        mPresenter.removeFromWatchList(watchList);
                    }
                }
                break;
            case R.id.tv_back:
                detailSection.setMoreVisible(false);
                break;
            case R.id.btn_remove_from_row:
                new ContinueWatchConfirmDialog(
                        new ContinueWatchConfirmDialog.ContinueWatchListener() {
                            @Override
                            public void onYesClicked() {
                                if (detailSection != null) {
                                    LastWatched lastWatched = detailSection.getLastWatched();
                                    if (lastWatched != null && !TextUtils
                                            .isEmpty(lastWatched.getContinueWatchItemId())) {
                                        ArrayList<String> continueIds = new ArrayList<>();
                                        continueIds.add(lastWatched.getContinueWatchItemId());
                                        // Waits until MIN_SCROLL_INTERVAL_MS has passed since
                                        // startTime. For example, 1200 ms after startTime gives a
                                        // 3800 ms delay, and 7000 ms after gives -2000, clamped to
                                        // 0.
                                        long duration =
                                                MIN_SCROLL_INTERVAL_MS - (System.currentTimeMillis()
                                                        - startTime);
                                        duration = Math.max(0, duration);
                                        mPresenter.removeAfterDelay(selectedEpisode, continueIds,
                                                duration);
                                        new ContinueWatchRemoveEventAction(selectedEpisode, 1,
                                                "Explore").sendEvents();
                                    }
                                }
                            }

                            @Override
                            public void onNoClicked() {
                            }

                            @Override
                            public void onDismissed() {

                            }
                        })
                        .setTexts(getString(R.string.remove_from_row_q),
                                getString(R.string.remove_from_row_b),
                                getString(R.string.yes),
                                getString(R.string.no))
                        .show(getChildFragmentManager(), "ContinueWatchConfirmDialog");
                break;
        }
    }

    /**
     * Reloads the series after a continue-watch change only if it concerns this page's series and
     * is not a rapid repeat. Clearing the series API cache first makes the reload fetch fresh
     * progress. Null requests are ignored.
     */
    private void refreshOnRequest(ContinueWatchRequest request) {
        if (request == null) {
            return;
        }
        if (seriesDetail != null && seriesDetail.getContentId().equals(request.getTvseriesId())
                && !ClickGuard.isDoubleClick()) {
            setLoadingVisibility(true);
            mPresenter.seriesApi.clearCache();
            mPresenter.loadSeriesDetail(seriesDetail.getContentId(), "default", sessionToken);
        }
    }

    /**
     * Runs 500 ms after the page becomes visible (see onSupportVisible) and only hides the soft
     * keyboard.
     */
    private void refreshOnVisible() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    private void observeRequests() {
        AppViewModel.getInstance().continueWatch
                .observe(this, this::refreshOnRequest);
    }

    /**
     * Maps a list position to its sub-adapter and offset, then reports that item. For example, if
     * the episode adapter starts at position 3, position 5 is episode index 2, reported as
     * position 3. Positions with no sub-adapter are skipped.
     */
    private void reportVisibleItem(RecyclerView mDetailRv, DelegateAdapter rightAdapter,
                                   int position) {
        if (rightAdapter.findAdapterByPosition(position) == null) {
            return;
        }
        DelegateAdapter.Adapter subAdapter = (DelegateAdapter.Adapter) rightAdapter.findAdapterByPosition(position).second;
        int subPosition = rightAdapter.findOffsetPosition(position);
        if (subAdapter instanceof EpisodeItemsAdapter) {
            List<ContentBean> data = ((EpisodeItemsAdapter) subAdapter).getItems();
            ContentBean contentBean = data.get(subPosition);
            // The page's analytics context is written onto the episode bean itself before the
            // impression is sent.
            if (indexAnalytics != null) {
                contentBean.setIndexAnalyticsBean(indexAnalytics);
            }
            // The section name follows the item's promo flag, and the reported position is
            // 1-based.
            ScrollImpressionTracker.sendItemEvent(contentBean, "Content_Detail_Page",
                    contentBean.isPromo() ? "Trailers & Extras" : "Episodes", subPosition + 1, 1);
        } else if (subAdapter instanceof DetailRecommendAdapter) {
            // A recommendation row is tracked through its nested horizontal list, and only when
            // the row's view holder is currently laid out.
            RecyclerView.ViewHolder holder =
                    mDetailRv.findViewHolderForAdapterPosition(position);
            View detailRootView;
            if (holder != null && (detailRootView = holder.itemView) != null) {
                RecyclerView recyclerView =
                        detailRootView.findViewById(R.id.rv);
                ScrollImpressionTracker.trackItemsOffset(recyclerView,
                        "Content_Detail_Page", "Something Else Like This",
                        0, new ScrollImpressionTracker.ContentItemProvider() {
                            @Override
                            public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                                return (ContentBean) ((RecommendAdapter) adapter).getData()
                                        .get(position);
                            }
                        });
            }
        }
    }

    /**
     * Listener on the overlay view; having any click listener makes the view consume taps so they
     * do not reach views beneath it.
     */
    private static void ignoreClick(View v) {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_detail_series;
    }

    @Override
    public boolean isNeedStatusBar() {
        // The status bar is requested on phones only.
        return !DeviceUtils2.isTablet();
    }

    @Override
    public void showSeriesDetail(SeriesDetailResp bean) {
        seriesDetail = bean;
        lastWatched = seriesDetail.getLastWatched();

        if (detailSection == null || detailSection instanceof SeasonDetailPresenter) {
            // Carries the previous section's login state into the replacement; on the first build
            // there is no section, so it is false.
            boolean original = detailSection != null && detailSection.isLoggedIn();
            if (lastWatched != null) {
                int newSeasonNumber = lastWatched.getSeasonNumber();
                if (newSeasonNumber != seasonNumber) {
                    seasonNumber = newSeasonNumber;
                }
                // A last-watched record or an episode entry selects the episode-centred
                // SeasonDetailView; other entries get SeasonDetailPresenter.
                detailSection = new SeasonDetailView(mContext, original, this, this);
            } else {
                if (currentContent != null && currentContent.isEpisode()) {
                    detailSection = new SeasonDetailView(mContext, original, this, this);
                } else {
                    detailSection = new SeasonDetailPresenter(mContext, original,
                            this, this);
                }
            }

            MetadataBean metadata = seriesDetail.getMetadata();
            if (metadata != null) {
                mPresenter
                        .loadTrailersAndRecommendations(metadata.getGenre(),
                                seriesDetail.getContentId(), 1, 10);
            }
            // The left list is switched to the new section's adapters, and the adapter is set
            // again so the list rebinds.
            List<DelegateAdapter.Adapter> adapterList = detailSection.getLeftAdapters();
            leftAdapter.setAdapters(adapterList);
            mLeftRv.setAdapter(leftAdapter);
            detailSection.setLoggedIn(original);
            setupRightList();
            setLoadingVisibility(false);
            if (mRightRv != null && DeviceUtils2.isTablet()) {
                mRightRv.setVisibility(View.VISIBLE);
            }
            mLeftRv.setVisibility(View.VISIBLE);
        } else if (detailSection instanceof SeasonDetailView) {
            // Reapplies the current login state to the kept section without rebuilding it.
            boolean loggedIn = detailSection.isLoggedIn();
            detailSection.setLoggedIn(loggedIn);
        }
        // Must run after the section exists and before reportSeriesAnalytics and bindPlayerView,
        // which both read selectedEpisode.
        pickEpisode(bean);

        // 显示评分
        if (selectedEpisode != null) {
            mPresenter.loadRatings(selectedEpisode.getContentId());
            mPresenter.loadUserRatings();
        }
        reportSeriesAnalytics(bean);
        // The SeasonDetailPresenter layout shows the season in the player, while the other layout
        // shows the selected episode.
        if (detailSection instanceof SeasonDetailPresenter) {
            bindPlayerView(seriesDetail.getTvseasonData());
        } else {
            if (selectedEpisode != null) {
                bindPlayerView(selectedEpisode);
            }
        }
        // If the last-watched season matches the selected episode's, progress comes from this
        // response. Otherwise the episode is fetched with loadContent, and showContent then
        // updates progress and the start button because selectedEpisode is already set.
        if (lastWatched != null && selectedEpisode != null && lastWatched
                .getSeasonNumber() == selectedEpisode.getSeasonNumber()) {
            updateWatchProgress(selectedEpisode);
            updateStartButton(selectedEpisode);
        } else {
            if (selectedEpisode != null) {
                mPresenter.loadContent(selectedEpisode, true);
            }
        }
        // Stops the page-load trace on the first detail shown; nulling it keeps later loads from
        // stopping it twice.
        if (pageTrace != null) {
            pageTrace.stop();
            pageTrace = null;
        }
    }

    /**
     * Selection order: first an episode whose id equals currentContent's id, which is then
     * consumed. Next the last-watched episode when its season is this season. Otherwise the first
     * episode. An empty episode list leaves selectedEpisode unchanged.
     */
    private void pickEpisode(SeriesDetailResp bean) {
        // 刚进入页面默认显示第一个集的StartBtn
        List<ContentBean> tvEpisodeData = bean.getTvepisodeData();
        ContentBean tvseasonBean = bean.getTvseasonData();
        if (tvEpisodeData.size() > 0) {
            if (currentContent != null) {
                String currentId = currentContent.getContentId();
                if (!TextUtils.isEmpty(currentId)) {
                    for (int i = 0; i < tvEpisodeData.size(); i++) {
                        ContentBean episodeBean = tvEpisodeData.get(i);
                        if (currentId.equals(episodeBean.getContentId())) {
                            selectedEpisode = episodeBean;
                            currentContent = null;
                            return;
                        }
                    }
                }
            }
            if (lastWatched != null && tvseasonBean.getSeasonNumber() == lastWatched
                    .getSeasonNumber()) {
                // 防止集数超出范围
                int episodeNumber = lastWatched.getEpisodeNumber();
                // For example, with 8 episodes a last-watched episode 3 selects index 2, while
                // episode 9 or 0 is skipped. selectedEpisode is then kept if already set, or falls
                // back to the first episode.
                if (episodeNumber > 0 && episodeNumber < tvEpisodeData.size() + 1) {
                    selectedEpisode = tvEpisodeData.get(lastWatched.getEpisodeNumber() - 1);
                }
            }
            // Without a last-watched record the first episode is always chosen, even if an earlier
            // selection exists.
            if (selectedEpisode == null || lastWatched == null) {
                selectedEpisode = tvEpisodeData.get(0);
            }
        }
    }

    @Override
    public void showRatings(List<RatingResp> data) {
        Map<String, Float> ratingMap = new TreeMap<>();
        for (RatingResp rsp : data) {
            ratingMap.put(rsp.getContentId(), rsp.getRating());
        }
        List<ContentBean> episodeBeanList = seriesDetail.getTvepisodeData();
        for (int i = 0; i < episodeBeanList.size(); i++) {
            ContentBean bean = episodeBeanList.get(i);
            Float rating = ratingMap.get(bean.getContentId());
            if (rating != null && rating != 0) {
                ListRatingResp ratingResp = new ListRatingResp();
                ratingResp.setRatingOfUser(rating);
                bean.setRatingData(ratingResp);
                episodeBeanList.set(i, bean);
                detailSection.updateEpisodeRating(i, ratingResp);
            }
        }
    }

    @Override
    public void showRatingList(ListRatingResp data) {
        setLoadingVisibility(false);
        if (data != null && selectedEpisode != null) {
            if (seriesDetail != null) {
                List<ContentBean> episodeBeanList = seriesDetail.getTvepisodeData();
                int position = selectedEpisode.getEpisodeNumber() - 1;
                if (episodeBeanList.size() > position) {
                    ContentBean episodeBean = episodeBeanList.get(position);
                    episodeBean.setRatingData(data);
                    episodeBeanList.set(position, episodeBean);
                }
                seriesDetail.setTvepisodeData(episodeBeanList);
                detailSection.updateRating(position, data, selectedEpisode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RL_VERIFY_PIN_FROM_BEGIN) {
            if (resultCode == 12001) {
                setLoadingVisibility(false);
            } else {
                checkList(VerifyLoginOrPinUtils.getCachedProfile(), false,
                        selectedEpisode.getMetadata().getRating());
            }
        } else if (requestCode == 12201) {
            if (resultCode == 12202) {
                setLoadingVisibility(false);
            } else {
                checkList(VerifyLoginOrPinUtils.getCachedProfile(), false,
                        selectedEpisode.getMetadata().getRating());
            }
        } else if (requestCode == RL_VERIFY_PIN_DONE_FOR_INPUT) {
            if (resultCode == 11003) {
                havePermissionDownload(pendingContent);
            } else {
                setLoadingVisibility(false);
            }
        }
    }

    /**
     * Builds the start button label as action + " S<season>E<episode> - " + minutes. An unfinished
     * last watch shows Resume with the remaining time: a 2700-second duration minus a 900-second
     * resume point passes 1800 seconds to formatMinutes. Otherwise it shows Start with the full
     * duration.
     */
    private void updateStartButton(ContentBean contentBean) {
        if (contentBean != null) {
            int episodeNum = contentBean.getEpisodeNumber();
            String s = " S" + contentBean.getSeasonNumber() +
                    "E" + episodeNum + " - ";
            String duration = contentBean.getDuration();
            LastWatched lastWatched = contentBean.getLastWatched();
            String startBtnText;
            String startTime;
            String startDuration;
            if (lastWatched != null && !lastWatched.isCompleted()) {
                startBtnText = mContext.getString(R.string.resume);
                int playTime = TimeUtil.parseHmsToSecondsOrOne2(duration);
                int latedTime = TimeUtil
                        .parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
                startDuration = TimeUtil
                        .formatMinutes(playTime - latedTime);
            } else {
                startBtnText = mContext.getString(R.string.start);
                startDuration = TimeUtil
                        .formatTimeToMinutes(duration);
            }
            startTime = startBtnText + s + startDuration;
            ((TextView) mStartBtn.findViewById(R.id.btn_start_text)).setText(startTime);
        }
    }

    /**
     * Runs the content through the series API's continue-watch step. On success it reads
     * lastWatched from the same bean that was passed in, not from the emitted value, and pushes it
     * to the section. Nothing happens without a series API.
     */
    private void updateWatchProgress(ContentBean contentBean) {
        if (contentBean != null) {
            if (mPresenter.seriesApi != null) {
                subscribeNetworkTask(
                        mPresenter.seriesApi.attachContinueWatch(Observable
                                .just(contentBean)),
                        new DefaultObserver<ContentBean>() {
                            @Override
                            public void onSuccess(ContentBean data) {
                                LastWatched lastWatched = contentBean.getLastWatched();
                                if (detailSection != null) {
                                    detailSection.updateLastWatched(lastWatched);
                                }
                            }
                        });
            }
        }
    }

    private void reportSeriesAnalytics(SeriesDetailResp bean) {
        // Fills the detail section for the selected episode and logs the content view; it does
        // nothing until both an episode and a section exist.
        if (selectedEpisode != null && detailSection != null) {
            new ExploreEventAction(selectedEpisode, location).sendEvents();
            detailSection.setPlayerContent(selectedEpisode, bean.isFourbythreeVideo(), bean.getLang());
            detailSection.setRating(selectedEpisode.getRatingData(), selectedEpisode);
            String seriesTitle = bean.getSeriesTitle();
            String seriesDesc = bean.getSeriesDesc();
            selectedEpisode.getTitleInformation();
            detailSection
                    .setTitles(seriesTitle, selectedEpisode.getEpisodeTitle(),
                            selectedEpisode.getEpisodeDesc());
            detailSection.setSelectedEpisode(selectedEpisode);
            List<ContentBean> promoBeans = bean.getPromoData();
            List<String> headerSeasons = bean.getHeader();
            // With promos, the section shows the trailers header and the promo list. Otherwise it
            // shows episodes, with "S" plus the episode's season number (for example "S2") as the
            // selected header.
            if (promoBeans != null && promoBeans.size() > 0) {
                detailSection
                        .setSeasonHeaders(headerSeasons, getString(R.string.trailers_extras));
                detailSection.setSectionTitle(getString(R.string.trailers_extras));
                detailSection.setPromos(promoBeans);
            } else {
                detailSection.setSectionTitle(getString(R.string.episodes));
                detailSection
                        .setSeasonHeaders(headerSeasons, "S" + selectedEpisode.getSeasonNumber());
                detailSection
                        .setEpisodes(bean.getTvepisodeData());
            }
            detailSection.setSeriesInfo(seriesTitle, seriesDesc);
            Appsflyer.logContentView(mContext, Appsflyer.contentDetailPage,
                    selectedEpisode.getContentType(), selectedEpisode.getMetadata().getGenre(),
                    selectedEpisode.getEpisodeTitle(), selectedEpisode.getContentId());
        }
    }

    private void bindPlayerView(ContentBean content) {
        // Binds the content to the player area, re-registers the playing-state observer, and
        // reports a Player View impression at position 1.
        if (content != null && detailSection != null) {
            detailSection.bindPlayer(content);
        }
        // Each call replaces the observer registered by the previous call. Each message first clears the
        // playing state, then after 500 ms sets it only if the message equals this content's id,
        // series id or parent id.
        if (messageObserver != null) {
            AppViewModel.getInstance().message.removeObserver(messageObserver);
        }
        messageObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                detailSection.setPlaying(false);
                mLeftRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detailSection
                                .setPlaying(content != null
                                        && (content.getContentId().equals(s)
                                        || content.getTvseriesId() != null && content
                                        .getTvseriesId().equals(s)
                                        || content.getParentId() != null && content
                                        .getParentId().equals(s))
                                );
                    }
                }, 500);
            }
        };
        AppViewModel.getInstance().message.observe(this, messageObserver);
        // Re-posting the current value makes the new observer run once, so the playing state
        // reflects the latest message without waiting for a new one.
        AppViewModel.getInstance().message
                .postValue(AppViewModel.getInstance().message.getValue());
        ScrollImpressionTracker.sendItemEvent(content,
                "Content_Detail_Page", "Player View", 1, 1);
        ScrollImpressionTracker.scheduleRefresh();
    }

    @Override
    public void showContent(ContentBean contentBean) {
        if (selectedEpisode == null) {
            seasonNumber = contentBean.getSeasonNumber();
            mPresenter
                    .loadSeriesDetail(contentBean.getTvseriesId(), "S" + seasonNumber, sessionToken);
        } else {
            updateWatchProgress(contentBean);
            updateStartButton(contentBean);
        }
    }

    @Override
    public void showRating(RatingResp data) {
        mPresenter.loadRatings(data.getContentId());
    }

    @Override
    public void showTrailerAndContent(TrailersAndRecResp data, ContentBean ratingBean) {
        setLoadingVisibility(false);
        detailSection.setRelatedContent(ratingBean, data);
    }

    @Override
    public void onLoginStateChanged(boolean authenticated) {
        detailSection.setLoggedIn(authenticated);
    }

    @Override
    public void showTrailers(TrailersAndRecResp data) {
        if (data != null) {
            List<ContentBean> resultBeans = data.getResults();
            if (resultBeans != null) {
                if (resultBeans.size() > 5) {
                    List<ContentBean> cutResultBeans = new ArrayList<>();
                    for (int i = 0; i < resultBeans.size(); i++) {
                        if (i < 6) {
                            cutResultBeans.add(resultBeans.get(i));
                        }
                    }
                    detailSection.setRecommendations(cutResultBeans);
                } else {
                    detailSection.setRecommendations(resultBeans);
                }
            }
        }
    }

    @Override
    public void onRatingChanged(float ratingValue) {
        if (!TextUtils.isEmpty(sessionToken)) {
            String id = selectedEpisode.getContentId();
            String territory = (String) SharedPrefs
                    .getPreference(mContext, "HBO_Asia", "");
            RatingCreateReq rating = new RatingCreateReq(territory, sessionToken,
                    "0", id, String.valueOf((int) (ratingValue * 2)), LanguageHelper.getDefaultLanguageTag());
            setLoadingVisibility(true);
            mPresenter.addRating(rating);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                                 int position) {
        ContentBean contentBean = (ContentBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.image:
                PlayDetailsBean bean = new PlayDetailsBean(contentBean.getYear(),
                        contentBean.getRating(), contentBean.getLang(), contentBean.getFloatRating());
                PlayerActivity.startPlayer(this, contentBean);
                PlayEventAction action = new PlayEventAction(contentBean,
                        bean, "Something else like this");
                action.setForceIndexAnalyticsBean(indexAnalytics);
                action.sendEvents();
                break;
            default:
                if (contentBean != null) {
                    contentBean.jumpToBrotherFragment(this, "Something else like this");
                    new ContentClickEventAction(contentBean).sendEvents();
                }
                break;
        }
    }

    /**
     * Empty action passed as the year-limit dialog callback.
     */
    private static void noOp() {
    }

    /**
     * Plays a trailer or extra without continue-watch; the last flag given to the player is true
     * for any type other than "promo".
     */
    private void playTrailer(ContentBean contentBean, boolean added) {
        PlayDetailsBean bean = new PlayDetailsBean(contentBean.getYear(),
                contentBean.getRating(), contentBean.getContentLang(), contentBean.getFloatRating());
        PlayEventAction action = new PlayEventAction(contentBean, bean, "Video Play");
        action.setForceIndexAnalyticsBean(indexAnalytics);
        action.sendEvents();
        PlayerActivity.startPlayerNoContinue(this, contentBean,
                !"promo".equals(contentBean.getContentType()));
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        setupLeftList();
        bindClicks();
        initData();
    }

    @Override
    protected void initFragment() {
        startTime = System.currentTimeMillis();
        if (mView != null) {
            mView.setOnClickListener(SeasonDetailFragment::ignoreClick);
        }

        loginPinHelper = new VerifyLoginOrPinUtils(mContext);
        loginPinHelper.setOnLoginOrPinListener(this);
        if (pageTrace == null) {
            pageTrace = FirebasePerformance.startTrace("Season_Page");
        }
    }

    @Override
    public void onDownloadTaskCreated(DownloadTaskBean task) {
    }

    @Override
    public void showWatchList(WatchListBean bean) {
        setLoadingVisibility(false);
        watchList = bean;
        if (mAddListBtn != null) {
            mAddListBtn.setSelected(bean != null);
        }
        if (DeviceUtils2.isTablet() && detailSection != null) {
            detailSection.setInWatchList(bean != null);
        }
    }

    @Override
    public void onDestroy() {
        if (billingChecker != null) {
            billingChecker.detach();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (blurLayout != null) {
            blurLayout.startBlur();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (blurLayout != null) {
            blurLayout.pauseBlur();
        }
        super.onStop();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view,
                            int position) {
        setLoadingVisibility(true);
        int seasonsSize = seriesDetail.getTvseasonCount();
        String seriesId = seriesDetail.getContentId();
        String seasonNumber = (String) baseQuickAdapter.getData().get(position);
        if (position == seasonsSize) {
            promoSelected = true;
            new ScreenViewEvent("Trailer & Extras").send();
        } else {
            if (promoSelected) {
                detailSection.exitPromo();
            }
            promoSelected = false;
            selectedEpisode = null;
        }
        ViewParent parent = view.getParent();
        // On phones the header row's background follows the mode: a different black is used for
        // the trailers tab or the episode-centred layout.
        if (parent instanceof RecyclerView && !DeviceUtils2.isTablet()) {
            ((RecyclerView) parent).setBackgroundColor(
                    getResources()
                            .getColor(promoSelected || detailSection instanceof SeasonDetailView
                                    ? R.color.colorBlack4 : R.color.colorBlack));
        }

        // The chosen header string itself is passed as the season argument of the series load.
        mPresenter.loadSeriesDetail(seriesId, seasonNumber, sessionToken);
    }

    @Override
    public void onDownloadRequest(ContentBean contentBean) {
        checkDownload(contentBean);
    }

    @Override
    public void onContentClick(ContentBean contentBean, View view) {
        String type = contentBean.getContentType();
        switch (view.getId()) {
            case R.id.download_click:
                checkDownload(contentBean);
                break;
            case R.id.image:
                if ("promo".equals(type)) {
                    playTrailer(contentBean, false);
                } else {
                    selectedEpisode = contentBean;
                    playSeries(false, false);
                }
                break;
            case R.id.more:
                if (DeviceUtils2.isTablet()) {
                    // On tablets the trailers load and the scroll to top are posted to the right
                    // list so they run after the "more" panel is made visible.
                    mRightRv.post(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.loadTrailers(contentBean);
                            mRightRv.scrollToPosition(0);
                        }
                    });
                    detailSection.setMoreVisible(true);
                } else {
                    start(EpgMoreFragment.newInstance(contentBean));
                }
                break;
            case R.id.synopsis:
            case R.id.title:
                if ("promo".equals(type)) {
                    contentBean.jumpToBrotherFragment(this, "Trailer & Extras");
                } else {
                    if (detailSection instanceof SeasonDetailPresenter) {
                        contentBean.jumpToBrotherFragment(this, "Episode");
                    } else {
                        // Selects the episode in place: loadContent leads to showContent
                        // refreshing progress and the start button, the header text is set at
                        // once, the list scrolls to top and the player is rebound.
                        selectedEpisode = contentBean;
                        mPresenter.loadContent(contentBean, true);
                        detailSection.setRating(selectedEpisode.getRatingData(), selectedEpisode);
                        detailSection.setEpisodeInfo(selectedEpisode
                                .getEpisodeTitle(), selectedEpisode.getEpisodeDesc());
                        ((TextView) mStartBtn.findViewById(R.id.btn_start_text))
                                .setText(selectedEpisode.getEpisodeTitle());
                        mLeftRv.smoothScrollToPosition(0);
                        bindPlayerView(selectedEpisode);
                    }
                }
                break;
        }
    }

    /**
     * Stops when the subscription region check fails. Both billing outcomes continue to
     * checkDownload2, so the billing result never blocks the download here.
     */
    private void checkDownload(ContentBean contentBean) {
        if (!SubscriptionRegionChecker.checkSubscriptionRegion()) {
            return;
        }
        if (billingChecker != null) {
            billingChecker.detach();
        }
        billingChecker = new BillingCheckPresenter(
                new BillingCheckPresenter.BillingCheckCallback() {
                    @Override
                    public void onBillingCheckSuccess() {
                        checkDownload2(contentBean);
                    }

                    @Override
                    public void onBillingCheckFailure() {
                        checkDownload2(contentBean);
                    }
                });
        billingChecker.checkBilling2();
    }

    private void checkDownload2(ContentBean contentBean) {
        // Shows the Wi-Fi-only notice at most once: the first attempt off Wi-Fi with Wi-Fi-only
        // enabled shows it and stops, and later attempts pass this check because the flag is set.
        if (!DownloadPrefs.isWifiOnlyPromptShown()
                && DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(mContext)) {
            MessageDialogFragment.newInstance(getString(R.string.download_error_without_wifi))
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
            DownloadPrefs.setWifiOnlyPromptShown(true);
            return;
        }
        pendingContent = contentBean;
        // Content past its availability end time is refused with a toast showing that end time.
        if (System.currentTimeMillis() > TimeUtil.parseIsoMillisOrMinusOne(pendingContent
                .getAvailability().getAvailableTo())) {
            ToastUtil.showToastMessage(getString(R.string.available_before,
                    TimeUtil.formatIsoToDateTime(pendingContent.getAvailability()
                            .getAvailableTo())));
            return;
        }
        setLoadingVisibility(true);
        // The rating comes from the content being downloaded.
        String rating = contentBean.getMetadata().getRating();
        // Fetches the profile and parental settings; onFinish hides the loader on every outcome,
        // and success continues into checkList with lackPermissionOpen true.
        subscribeNetworkTask(loginPinHelper.getProfileAndParentalControl(),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onFinish() {
                        setLoadingVisibility(false);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        checkList(profileResp, true, rating);
                    }
                });
    }

    /**
     * Ordered gate for downloads and resumed flows. An on-hold account shows a dialog. With a
     * rating, an inactive subscription prompts to subscribe, guest access with forced parental
     * control creates a PIN, and a restricted plan with a matching rating shows the year limit.
     * Then it downloads, asks for login or PIN, or verifies parental control.
     */
    private void checkList(ProfileResp cachedProfile, boolean lackPermissionOpen, String rating) {
        if (VerifyLoginOrPinUtils.isOnHold(cachedProfile)) {
            showNoAccountStatusDialog();
            return;
        }
        if (rating != null && VerifyLoginOrPinUtils.isSubscriptionInactive(cachedProfile)) {
            showSubscriptionDialog("jump_from_vod_detail", "Episode");
            return;
        }
        if (rating != null && GeogModel.isGuestAccess() && VerifyLoginOrPinUtils
                .isParentalControlForced(cachedProfile)) {
            createPin(cachedProfile);
        } else if (rating != null && GeogModel.hasRestrictedPlan(cachedProfile)
                && VerifyLoginOrPinUtils.containsVersion21(rating)
                && VerifyLoginOrPinUtils.isAccountUsable(cachedProfile)) {
            showYearLimitDialog();
        } else if (lackPermissionOpen) {
            // When isAppVersionOutdated is false the download proceeds without further checks.
            // Otherwise it asks for login or PIN, except when the feature is disabled or the
            // territory is "SGP"; then a missing token prompts to subscribe and a present token
            // verifies parental control.
            if (!VerifyLoginOrPinUtils.isAppVersionOutdated(rating)) {
                havePermissionDownload(pendingContent);
            } else {
                if (!GeogModel.isFeatureDisabled() && !"SGP"
                        .equals(GeogModel.getInstance().getTerritory())) {
                    loginPinHelper
                            .verifyLoginOrPin(rating);
                } else {
                    String token = (String) SharedPrefs
                            .getPreference(mContext, "session_token", "");
                    if (TextUtils.isEmpty(token)) {
                        showSubscriptionDialog("jump_from_vod_detail", "Episode");
                    } else {
                        loginPinHelper.verifyParentalControl(rating);
                    }
                }
            }
        } else {
            loginPinHelper.verifyParentalControl(rating);
        }
    }

    private void createPin(ProfileResp cachedProfile) {
        VerifyLoginOrPinUtils
                .showCreatePinDialogForFragment(this, getChildFragmentManager(),
                        cachedProfile, "Episode");
    }

    /**
     * Launches the player for the selected episode with request code 10004, then sends the play
     * event with the page's analytics context; it does nothing without a selected episode.
     */
    private void playSeries(boolean fromBeginning, boolean fromStart) {
        if (selectedEpisode != null) {
            PlayerActivity
                    .launchContentPlayer(this, selectedEpisode, fromBeginning, 10004);
            PlayDetailsBean bean = new PlayDetailsBean(selectedEpisode.getYear(),
                    selectedEpisode.getRating(), selectedEpisode.getContentLang(), selectedEpisode.getFloatRating());
            PlayEventAction action = new PlayEventAction(selectedEpisode,
                    bean, "Series Play");
            action.setForceIndexAnalyticsBean(indexAnalytics);
            action.sendEvents();
        }
    }

    @Override
    public void onDownloadUrl(ContentBean contentBean, DownloadUrlRsp downloadUrlRsp) {
        setLoadingVisibility(false);
        if (downloadUrlRsp.getStreamSizeInByte() >= FileUtils
                .getUsableStorageSpace()) {
            MessageDialogFragment
                    .newInstance(getString(R.string.external_storage_not_enough))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
            return;
        }
        String warningMsg = downloadUrlRsp.getWarningMessage();
        if (!TextUtils.isEmpty(warningMsg)) {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
            warningDialog = Message2VerticalBtnDialogFragment.newInstance(warningMsg);
            warningDialog.setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                @Override
                public void onBtn1Click() {
                    askToContinueDownload(contentBean, downloadUrlRsp);
                }

                @Override
                public void onBtn2Click() {
                }
            });
            warningDialog.show(getFragmentManager(), "MessageIconDialogFragment");
        } else {
            askToContinueDownload(contentBean, downloadUrlRsp);
        }
    }

    @Override
    public void onDownloadAddSuccess(ContentBean contentBean, DownloadAudioSelectorBean url,
                                     DownloadTaskBean bean) {
        // The series rating string, held in countryCode, is written to GeogModel's region when not
        // empty.
        String countryCode = seriesDetail.getMetadata().getRating();
        if (!TextUtils.isEmpty(countryCode)) {
            GeogModel.getInstance().region = countryCode;
        }
        Appsflyer.logMediaDownloaded(mContext, bean, null);
        new DownloadProgressEventAction(bean).sendEvents();
        new StartDownloadContent(contentBean).sendEvents();
        // Analytics are sent first, and then the download agency starts the task; the loader is
        // hidden last.
        MyApplication.getDownloadInitiator().getDownloadAgency().startDownload(bean);
        setLoadingVisibility(false);
    }

    /**
     * Needs a session token and otherwise stops without feedback. It fetches the download list
     * (the response is not inspected), then requests the download URL. The context check skips
     * this when the fragment has no context.
     */
    private void havePermissionDownload(ContentBean contentBean) {
        String sessionToken = (String) SharedPrefs
                .getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        setLoadingVisibility(true);
        subscribeNetworkTask(new DownloadRepo()
                        .getDownloadList(sessionToken),
                new DefaultObserver<DownloadTaskResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLoadingVisibility(false);
                    }

                    @Override
                    public void onSuccess(DownloadTaskResponse response) {
                        setLoadingVisibility(false);
                        if (mContext == null) {
                            return;
                        }
                        setLoadingVisibility(true);
                        mPresenter.loadDownloadUrl(contentBean);
                    }
                });
    }

    private void showYearLimitDialog() {
        VerifyLoginOrPinUtils
                .showYearLimitDialog(getChildFragmentManager(),
                        () -> noOp());
    }

    private void askToContinueDownload(ContentBean contentBean, DownloadUrlRsp downloadUrlRsp) {
        // A single URL is used directly; a null map or several entries go to the selector dialog,
        // which receives the whole response.
        Map<String, String> urlMap = downloadUrlRsp.getDownloadURLs();
        if (urlMap != null && urlMap.size() == 1) {
            // only one option, no need for user to choose
            Map.Entry<String, String> entry = urlMap.entrySet().iterator().next();
            DownloadAudioSelectorBean url = new DownloadAudioSelectorBean();
            url.setLanguage(entry.getKey());
            url.setUrl(entry.getValue());
            onDownloadUrlSelect(contentBean, downloadUrlRsp, url);
        } else {
            // let user decide which to download
            DownloadAudioSelectorDialog.newInstanceForContent(downloadUrlRsp,
                    new DownloadAudioSelectorDialog.OnAudioSelectListener() {
                        @Override
                        public void onAudioSelect(DownloadAudioSelectorBean info) {
                            onDownloadUrlSelect(contentBean, downloadUrlRsp, info);
                        }
                    }, contentBean)
                    .show(getChildFragmentManager(), "DownloadAudioSelectorDialog");
        }
    }

    private void onDownloadUrlSelect(ContentBean contentBean, DownloadUrlRsp downloadUrlRsp,
                                     DownloadAudioSelectorBean url) {
        // Same once-only Wi-Fi notice as in checkDownload2, sharing its flag, so it can stop here
        // only if that notice has not yet been shown.
        if (!DownloadPrefs.isWifiOnlyPromptShown()
                && DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(mContext)) {
            MessageDialogFragment.newInstance(getString(R.string.download_error_without_wifi))
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
            DownloadPrefs.setWifiOnlyPromptShown(true);
            return;
        }

        // Builds the task from the chosen URL, the Widevine license URL, series detail, timeouts
        // and credit markers; a null task shows an error instead of adding the download.
        DownloadTaskBean task = contentBean
                .buildDownloadBean(url.getUrl(),
                        downloadUrlRsp.getLicenseURLs().getWidevine(),
                        downloadUrlRsp.getAdvisoryThemeUrl(), seriesDetail,
                        downloadUrlRsp.getTimeoutDownloading(), downloadUrlRsp.getTimeoutPause(),
                        downloadUrlRsp
                                .getOpencredit(), downloadUrlRsp.getEndcredit());
        if (task != null) {
            setLoadingVisibility(true);
            mPresenter.addDownload(contentBean, url, task);
        } else {
            MessageDialogFragment
                    .newInstance(getString(R.string.unknown_error)
                            + "buildDownloadBean")
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        }
    }

    @Override
    public void onFailure(String msg) {
        setLoadingVisibility(false);
        if (!TextUtils.isEmpty(msg)) {
            MessageDialogFragment.newInstance(msg)
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        }
    }

    @Override
    public void onJumpToLoginSelect() {
        Intent intent = new Intent(mContext, LoginSelectActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
        startActivityForResult(intent, RL_VERIFY_PIN_FROM_BEGIN);
    }

    @Override
    public void onJumpToVerifyParentalPIN() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, VerifyParentalPINActivity.class);
        if (!TextUtils.isEmpty(seriesDetail.getMetadata().getRating())) {
            intent.putExtra("contentBean", selectedEpisode);
            intent.putExtra("video_title", pendingContent.getEpisodeTitle());
            intent.putExtra("download", pendingContent.getEpisodeTitle());
        }
        startActivityForResult(intent, RL_VERIFY_PIN_DONE_FOR_INPUT);
    }

    @Override
    public void onLoginOrPinSuccess() {
        havePermissionDownload(pendingContent);
    }

    @Override
    public void onSharePlatform(String platform) {
        setLoadingVisibility(true);
        ShareLinkUtil.generateShareLink(selectedEpisode, platform, new ShareLinkUtil.ShareLinkCallback() {
            @Override
            public void onLinkCreated(String method, String url) {
                setLoadingVisibility(false);
                switch (method) {
                    case "Facebook":
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(url)).build();
                        new ShareDialog(SeasonDetailFragment.this).show(content, ShareDialog.Mode.AUTOMATIC);
                        break;
                    case "Twitter":
                        try {
                            // Errors from the composer or from a malformed URL are logged and
                            // shown as a toast instead of propagating.
                            new com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder(mContext).text(" ")
                                    .url(new URL(url)).show();
                        } catch (Exception e) {
                            LogUtils.debugWithTag("Twitter Exception", "Twitter: " + e.getLocalizedMessage());
                            ToastUtil.showToastMessage("Twitter: " + e.getLocalizedMessage());
                        }
                        break;
                }

            }

            @Override
            public void onFailure(Exception e) {
                setLoadingVisibility(false);
                if (mContext != null) {
                    ToastUtil.showToast(R.string.dynamic_err);
                }
            }
        });
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (detailSection != null) {
            detailSection.onInvisible();
        }
    }

    @Override
    public void onSupportVisible() {
        // On each return to the page it re-adds the cast listener, hides the keyboard after 500
        // ms, resumes the section, sets the cast connect listener and may show the in-app rating
        // dialog.
        super.onSupportVisible();
        addCastListener();
        handler.postDelayed(this::refreshOnVisible, 500);
        if (detailSection != null) {
            detailSection.onVisible();
        }
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
        if (InAppRatingManager.getInstance().shouldShowRating()) {
            InAppRatingManager.showRatingDialog(this);
        }
    }

    @Override
    public void refresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mLeftRv.getLayoutManager();
        if (detailSection == null || layoutManager == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int idx = start; idx <= end && start >= 0; ++idx) {
            reportVisibleItem(mLeftRv, leftAdapter, idx);
        }
        RecyclerView rightRecyclerView = mRightRv;
        if (rightRecyclerView != null) {
            LinearLayoutManager rightLayoutManager = (LinearLayoutManager) rightRecyclerView
                    .getLayoutManager();
            if (rightLayoutManager == null) {
                return;
            }
            int rightStart = rightLayoutManager.findFirstVisibleItemPosition();
            int rightEnd = rightLayoutManager.findLastVisibleItemPosition();
            for (int idx = rightStart; idx <= rightEnd && rightStart >= 0; ++idx) {
                reportVisibleItem(mRightRv, rightAdapter, idx);
            }
        }
    }

}
