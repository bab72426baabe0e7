/*
 * Shows the detail page for one piece of content and drives its play, download, watch-list, rating
 * and share actions. Loading starts after the enter animation. The argument content goes to the
 * presenter; without it, an epgTag leads to recommendations and the first one is used. The
 * presenter answers through the show* callbacks, which fill a DelegateAdapter stack of
 * description, trailer or extra, and recommendation sections. A download passes through the Wi-Fi
 * prompt, region and billing check, availability window, profile rules in checkList, optional
 * login or PIN activity, download list, URL, audio choice and finally the download agency. Click
 * handlers read contentBean, watchList and the adapter list, which the callbacks keep current.
 */
package com.lorvorio.hbo.fragment.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.lorvorio.hbo.adapter.detail.DetailExtraAdapter;
import com.lorvorio.hbo.adapter.detail.DetailRecommendAdapter;
import com.lorvorio.hbo.adapter.detail.DetailTypeAdapter;
import com.lorvorio.hbo.adapter.detail.MovieDetailDescAdapter;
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
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.fragment.ShareFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadAudioSelectorDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import listener.ContentClickListener;
import listener.RatingChangeListener;

import io.alterac.blurkit.BlurLayout;

import app.api.DownloadRepo;
import app.api.GeogModel;
import app.api.InAppRatingManager;
import app.api.ScrollImpressionTracker;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.presenter.BillingCheckPresenter;
import app.presenter.ContentDetailsPresenter;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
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

import app.ui.callbacks.DetailView;

import tracking.SearchVideoEvent;

import com.google.firebase.perf.FirebasePerformance;

/**
 * Serves as the presenter's DetailView and as the listener for its own buttons, the description's
 * rating control, recommendation items, login and PIN results, share platform choice, extra item
 * clicks, cast connection and scroll impression refreshes. Most behaviour therefore arrives as
 * callbacks into this one object, in whatever order the presenter and the user produce them.
 */
public class MovieDetailFragment extends BaseFragment<ContentDetailsPresenter> implements DetailView,
        View.OnClickListener, RatingChangeListener, BaseQuickAdapter.OnItemChildClickListener, VerifyLoginOrPinUtils.OnLoginOrPinListener
        , ShareFragment.OnSharePlatformListener, ContentClickListener, CastActivityCallback, ScrollImpressionTracker.Refreshable {

    @BindView(hk.hbo.hbogo.R.id.btn_back)
    @Nullable
    ImageView mBackIv;
    @BindView(hk.hbo.hbogo.R.id.rv_details)
    RecyclerView mContentPlayRv;
    @BindView(hk.hbo.hbogo.R.id.btn_share)
    @Nullable
    ImageButton mShareBtn;
    @BindView(hk.hbo.hbogo.R.id.btn_add_list)
    @Nullable
    ImageButton mAddListBtn;
    @BindView(hk.hbo.hbogo.R.id.btn_start)
    ConstraintLayout mStartBtn;
    @BindView(hk.hbo.hbogo.R.id.rv_bg_card_view)
    @Nullable
    View mView;
    @BindView(hk.hbo.hbogo.R.id.blurLayout)
    @Nullable
    BlurLayout blurLayout;
    /**
     * Hosts the ordered section adapters. A change to the adapters list only shows after
     * setAdapters is called again with it.
     */
    private DelegateAdapter delegateAdapter;
    private MovieDetailDescAdapter descAdapter;
    private DetailTypeAdapter typeAdapter;
    private DetailExtraAdapter extraAdapter;
    /**
     * Replaced each time recommendations arrive, so the list never holds more than one
     * recommendation section.
     */
    private DetailRecommendAdapter recommendAdapter;
    private DownloadTrackerPresenter downloadTracker;
    private ContentBean contentBean;
    /**
     * Null means the content is not on the watch list. The add-list button uses this to choose
     * between add and remove, and showWatchListDetail keeps it current.
     */
    private WatchListBean watchList;
    private String sessionToken;
    private VerifyLoginOrPinUtils loginPinHelper;
    private ShareFragment shareFragment;
    /**
     * Set before a continue-watch reload so that the next showContentDetail skips analytics and
     * section building. That method clears it again after every delivery.
     */
    private boolean fromContinueWatch;
    private Message2VerticalBtnDialogFragment warningDialog;
    /**
     * Read from the arguments and passed into the explore event of each content delivery.
     */
    private String location;
    private BillingCheckPresenter billingCheckPresenter;
    /**
     * Created once in initFragment and stopped by the first non-null or null showContentDetail. It
     * is then nulled, so the trace covers only the time until the first delivery.
     */
    private Trace loadTrace;
    /**
     * Stays false until showTrailersAndRatings runs. Until then the scroll listener leaves the
     * start button and the search events alone.
     */
    private boolean trailersLoaded;
    private RecommendationClickPlayEventAction recommendationClickAction;
    private IndexAnalyticsBean indexAnalytics;
    /**
     * Section order follows insertion order: the description first, then the type and extra
     * sections, then the recommendation section last.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    /**
     * Main-thread handler for the delayed keyboard hide. Its pending work is cleared in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset in initFragment. The delay of a continue-watch removal is measured from this moment.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Kept so that each showContentDetail can remove the observer registered by the previous call
     * before adding its own.
     */
    private Observer<String> messageObserver;

    /**
     * Only the content, under the key MovieDetailFragment, and the location are stored.
     * loadArguments also reads an epgTag key, which this factory never sets.
     */
    public static MovieDetailFragment newInstance(ContentBean contentBean, String location) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("MovieDetailFragment", contentBean);
        args.putString("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns with no feedback when the subscription region check fails. Both billing outcomes
     * continue to checkAvailability, so the billing result itself never stops the download flow.
     */
    private void checkBilling() {
        if (!SubscriptionRegionChecker.checkSubscriptionRegion()) {
            return;
        }
        // An earlier presenter is detached before the field is replaced by a new one.
        if (billingCheckPresenter != null) {
            billingCheckPresenter.detach();
        }
        billingCheckPresenter = new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
            @Override
            public void onBillingCheckSuccess() {
                checkAvailability();
            }

            @Override
            public void onBillingCheckFailure() {
                checkAvailability();
            }
        });
        billingCheckPresenter.checkBilling2();
    }

    private void checkAvailability() {
        // A download is refused once the current time is past availableTo. The toast shows that
        // end date formatted.
        long availableTo = TimeUtil.parseIsoMillisOrMinusOne(contentBean.getAvailability().getAvailableTo());
        if (System.currentTimeMillis() > availableTo) {
            ToastUtil.showToastMessage(getString(R.string.available_before, TimeUtil.formatIsoToDateTime(contentBean.getAvailability().getAvailableTo())));
            return;
        }
        // Loading stays on during the profile fetch and is turned off in onFinish whatever the
        // outcome. The rating is read before the request and handed to checkList with isDownload
        // set to true.
        setLoadingVisibility(true);
        final String rating = contentBean.getMetadata().getRating();
        subscribeNetworkTask(loginPinHelper.getProfileAndParentalControl(), new DefaultObserver<ProfileResp>() {
            @Override
            public void onSuccess(ProfileResp response) {
                checkList(response, true, rating);
            }

            @Override
            public void onFinish() {
                setLoadingVisibility(false);
            }
        });
    }

    private void showDownloadAudioSelector(final DownloadUrlRsp rsp) {
        Map<String, String> urls = rsp.getDownloadURLs();
        // Exactly one language skips the dialog: a map with a single entry sends that language and
        // URL straight to startDownload2. A null, empty or multi-entry map opens the selector
        // instead, and its choice ends in the same call.
        if (urls != null && urls.size() == 1) {
            Map.Entry<String, String> entry = urls.entrySet().iterator().next();
            DownloadAudioSelectorBean bean = new DownloadAudioSelectorBean();
            bean.setLanguage(entry.getKey());
            bean.setUrl(entry.getValue());
            startDownload2(rsp, bean);
        } else {
            DownloadAudioSelectorDialog.newInstanceForContent(rsp, new DownloadAudioSelectorDialog.OnAudioSelectListener() {
                @Override
                public void onAudioSelect(DownloadAudioSelectorBean bean) {
                    startDownload2(rsp, bean);
                }
            }, contentBean).show(getChildFragmentManager(), "DownloadAudioSelectorDialog");
        }
    }

    /**
     * Null content is ignored. Both branches force the argument analytics onto the play event
     * before launching. Episodes send Series Play and start the content player with request code
     * 10003; inside this branch the type is episode, so the promo comparison always yields true.
     * Any other type sends Video Play and goes through startPlayerNoContinue, passing
     * fromBeginning.
     */
    private void playContent(ContentBean contentBean, boolean fromBeginning) {
        if (contentBean != null) {
            String type = contentBean.getContentType();
            PlayDetailsBean playDetailsBean = new PlayDetailsBean(contentBean.getYear(), contentBean.getRating(),
                    contentBean.getLang(), contentBean.getFloatRating());
            if ("episode".equals(type)) {
                PlayEventAction requestBean = new PlayEventAction(contentBean, playDetailsBean, "Series Play");
                requestBean.setForceIndexAnalyticsBean(indexAnalytics);
                requestBean.sendEvents();
                PlayerActivity.launchContentPlayer(this, contentBean, !"promo".equals(contentBean.getContentType()), 10003);
            } else {
                PlayEventAction requestBean = new PlayEventAction(contentBean, playDetailsBean, "Video Play");
                requestBean.setForceIndexAnalyticsBean(indexAnalytics);
                requestBean.sendEvents();
                PlayerActivity.startPlayerNoContinue(this, contentBean, fromBeginning);
            }
        }
    }

    /**
     * Without a saved session token the request is dropped silently, and loading is never shown.
     * The download list in the response is not inspected: a success only leads to loadDownloadUrl
     * for the current content.
     */
    private void requestDownloadTask() {
        String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        setLoadingVisibility(true);
        subscribeNetworkTask(new DownloadRepo().getDownloadList(token), new DefaultObserver<DownloadTaskResponse>() {
            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
            }

            @Override
            public void onSuccess(DownloadTaskResponse response) {
                setLoadingVisibility(false);
                // A fragment detached during the request has no mContext, so the chain stops here.
                // Otherwise loading is shown again while the URL loads.
                if (mContext == null) {
                    return;
                }
                setLoadingVisibility(true);
                mPresenter.loadDownloadUrl(contentBean);
            }
        });
    }

    /**
     * The start button is always bound; the other three only when they exist in the layout. Clicks
     * from all four land in onClick.
     */
    private void bindClickListeners() {
        if (mBackIv != null)
            mBackIv.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        if (mAddListBtn != null)
            mAddListBtn.setOnClickListener(this);
        if (mShareBtn != null)
            mShareBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // Tablets lay content out at 92% of the screen width, and the scroll threshold below is
        // based on that width. A 1000 px tablet screen gives 920 px.
        float width = DeviceUtils2.isTablet() ? DeviceUtils2.getScreenWidth(getActivity()) * 0.92f : DeviceUtils2.getScreenWidth(getActivity());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mContentPlayRv.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mContentPlayRv.setAdapter(delegateAdapter);
        mContentPlayRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 50 dp below the last item only when the list has more than one item. With
                // four items, position 3 gets the gap, while a lone description section gets none.
                int position = parent.getLayoutManager().getItemCount();
                if (parent.getChildAdapterPosition(view) == position - 1 && position != 1) {
                    outRect.bottom = DeviceUtils2.dpToPx(mContext, 50.0f);
                } else {
                    outRect.bottom = DeviceUtils2.dpToPx(mContext, 0.0f);
                }
            }
        });
        // The list is rebuilt here so that the description section always sits at index 0.
        adapters = new ArrayList<>();
        // Only changes for this content's id reach the description. Completion is handled exactly
        // like any other change.
        downloadTracker = new DownloadTrackerPresenter(this, new AbstractDownloadAgency.DownloadTrackerCallback() {
            @Override
            public void onDataChange(DownloadTaskBean bean) {
                if (mContext != null && descAdapter != null && contentBean != null
                        && contentBean.getContentId().equals(bean.getContentId())) {
                    descAdapter.setDownloadTask(bean);
                }
            }

            @Override
            public void onComplete(DownloadTaskBean bean) {
                onDataChange(bean);
            }
        });
        // The description section is created here, before any content arrives. Its buttons report
        // to onClick and its rating control to onRatingChanged.
        descAdapter = new MovieDetailDescAdapter(mContext, downloadTracker);
        descAdapter.setOnClickListener(this);
        descAdapter.setOnRatingChangeListener(this);
        adapters.add(descAdapter);
        delegateAdapter.setAdapters(adapters);
        // Registered here first. onSupportInvisible unregisters it and onSupportVisible registers
        // it again.
        downloadTracker.registerTrackerListener();
        mContentPlayRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Each idle state schedules an impression refresh, even before trailers have
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollImpressionTracker.scheduleRefresh();
                    if (mStartBtn == null || !trailersLoaded) {
                        return;
                    }
                    // The threshold is the height of a 16:9 frame at the content width; a width of
                    // 1080 px gives 607.5 px. Past it, or at the bottom, non-promo content reports
                    // Video Info instead of Video Play. Promo content always reports Video
                    // Trailer.
                    float scroll = layoutManager.getOffsetToStart() * 1.0f;
                    if (scroll > width * 9.0f / 16.0f || isScrolledToBottom(mContentPlayRv)) {
                        if (contentBean != null) {
                            if ("promo".equalsIgnoreCase(contentBean.getContentType())) {
                                new SearchVideoEvent("Video Trailer",
                                        contentBean).send();
                            } else {
                                new SearchVideoEvent("Video Info",
                                        contentBean).send();
                            }
                        }
                    } else {
                        if (contentBean != null) {
                            if ("promo".equalsIgnoreCase(contentBean.getContentType())) {
                                new SearchVideoEvent("Video Trailer",
                                        contentBean).send();
                            } else {
                                new SearchVideoEvent("Video Play",
                                        contentBean).send();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The floating start button follows the same threshold. It is visible past 9/16 of
                // the width or at the bottom, and otherwise INVISIBLE, so it keeps its layout
                // space.
                if (mStartBtn == null || !trailersLoaded) {
                    return;
                }
                float scroll = layoutManager.getOffsetToStart() * 1.0f;
                if (scroll > width * 9.0f / 16.0f || isScrolledToBottom(mContentPlayRv)) {
                    mStartBtn.setVisibility(View.VISIBLE);
                } else {
                    mStartBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Bottom means the visible extent plus the scroll offset reaches the total range. Extent 800
     * plus offset 1200 against range 2000 counts as bottom. A null view is never at the bottom.
     */
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Empty on purpose: setting a click listener makes the background card clickable, so it
     * consumes taps instead of passing them to views behind it.
     */
    private static void ignoreClick(View view) {

    }

    /**
     * Only an update for the content on screen matters. It reloads content info with
     * fromContinueWatch set, so the resulting showContentDetail refreshes the resume state and
     * start text without resending analytics or rebuilding sections.
     */
    private void onContinueWatchUpdated(ContinueWatchRequest continueWatch) {
        if (continueWatch == null) {
            return;
        }
        if (contentBean != null && contentBean.getContentId().equals(continueWatch.getContentId())) {
            fromContinueWatch = true;
            setLoadingVisibility(true);
            mPresenter.loadContentInfo(contentBean);
        }
    }

    /**
     * Passed as the confirm action of the year-limit dialog. Confirming does not continue the play
     * or download flow.
     */
    private static void onYearLimitConfirmed() {

    }

    /**
     * Bound to this fragment's lifecycle and registered from loadArguments. It keeps the page in
     * step with continue-watch changes made elsewhere.
     */
    private void observeContinueWatch() {
        AppViewModel.getInstance().continueWatch.observe(this, request -> onContinueWatchUpdated(request));
    }

    /**
     * Repeats the one-time Wi-Fi-only prompt check from the download button before building the
     * task. Loading then stays shown until a later callback clears it.
     */
    private void startDownload2(DownloadUrlRsp rsp, DownloadAudioSelectorBean selectBean) {
        if (!DownloadPrefs.isWifiOnlyPromptShown() && DownloadPrefs.isDownloadWifiOnly()
                && !NetworkUtils.isWifiConnected(getContext())) {
            MessageDialogFragment
                    .newInstance(getString(R.string.download_error_without_wifi))
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
            DownloadPrefs.setWifiOnlyPromptShown(true);
            return;
        }
        setLoadingVisibility(true);
        // The task combines the chosen audio URL with the Widevine licence URL, advisory theme
        // URL, timeouts and credit markers from the response. It then goes to the presenter's
        // removeDownload.
        DownloadTaskBean bean = contentBean.buildDownloadBean(selectBean.getUrl(), rsp.getLicenseURLs().getWidevine()
                , rsp.getAdvisoryThemeUrl(), rsp.getTimeoutDownloading(), rsp.getTimeoutPause(), rsp.getOpencredit(), rsp.getEndcredit());
        mPresenter.removeDownload(bean);
    }

    /**
     * Maps a global list position to its section adapter and the offset inside it. In the extra
     * section the offset selects the content, which is reported 1-based under a trailer or
     * episodes label chosen by its promo flag. In the recommendation section the inner list is
     * tracked item by item.
     */
    private void reportItemImpression(@NonNull RecyclerView recyclerView, @NonNull DelegateAdapter parentAdapter, int index) {
        DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) parentAdapter.findAdapterByPosition(index).second;
        int adapterIndex = parentAdapter.findOffsetPosition(index);
        if (adapter instanceof DetailExtraAdapter) {
            ContentBean contentBean = ((DetailExtraAdapter) adapter).getContents().get(adapterIndex);
            ScrollImpressionTracker.sendItemEvent(contentBean, "Content_Detail_Page", contentBean.isPromo() ? "Trailers & Extras" : "Episodes",
                    adapterIndex + 1, 1);
        } else if (adapter instanceof DetailRecommendAdapter) {
            // The recommendation row holds its own RecyclerView. If its holder is not laid out,
            // nothing is reported for that row.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(index);
            if (vh != null) {
                View innerView = vh.itemView;
                if (innerView != null) {
                    RecyclerView innerRecycler = innerView.findViewById(R.id.rv);
                    ScrollImpressionTracker.trackItemsOffset(innerRecycler, "Content_Detail_Page", "Something Else Like This", 0, new ScrollImpressionTracker.ContentItemProvider() {
                        @Override
                        public ContentBean getItem(RecyclerView.Adapter itemAdapter, int index) {
                            return ((RecommendAdapter) itemAdapter).getData().get(index);
                        }
                    });
                }
            }
        }
    }

    /**
     * The first matching rule wins. An on-hold account always gets the status dialog. Only when a
     * rating exists can an inactive subscription, forced parental control under guest access, or a
     * restricted plan with a rating passing containsVersion21 on a usable account stop the flow
     * with a dialog. When no rule matches, play or download continues.
     */
    private void checkList(ProfileResp profile, boolean isDownload, String rating) {
        if (VerifyLoginOrPinUtils.isOnHold(profile)) {
            showNoAccountStatusDialog();
        } else if (rating != null && VerifyLoginOrPinUtils.isSubscriptionInactive(profile)) {
            showSubscriptionDialog("jump_from_vod_detail", "Movie");
        } else if (rating != null && GeogModel.isGuestAccess()
                && VerifyLoginOrPinUtils.isParentalControlForced(profile)) {
            createPin(profile);
        } else if (rating != null && GeogModel.hasRestrictedPlan(profile)
                && VerifyLoginOrPinUtils.containsVersion21(rating)
                && VerifyLoginOrPinUtils.isAccountUsable(profile)) {
            showYearLimitDialog();
        } else {
            // Play requests go straight to parental control. Downloads go directly to the download
            // list unless isAppVersionOutdated reports true for the rating.
            if (!isDownload) {
                loginPinHelper.verifyParentalControl(rating);
            } else {
                if (!VerifyLoginOrPinUtils.isAppVersionOutdated(rating)) {
                    requestDownloadTask();
                } else {
                    // When the feature is disabled or the territory equals the code compared here,
                    // a missing session token leads to the subscription dialog; otherwise only
                    // parental control is verified. Every other territory verifies login or PIN.
                    if (GeogModel.isFeatureDisabled() || "SGP".equals(GeogModel.getInstance().getTerritory())) {
                        if (TextUtils.isEmpty((String) SharedPrefs.getPreference(mContext,
                                "session_token", ""))) {
                            showSubscriptionDialog("jump_from_vod_detail", "Movie");
                        } else {
                            loginPinHelper.verifyParentalControl(rating);
                        }
                    } else {
                        loginPinHelper.verifyLoginOrPin(rating);
                    }
                }
            }
        }
    }

    private void createPin(ProfileResp profile) {
        VerifyLoginOrPinUtils.showCreatePinDialogForFragment(this, getChildFragmentManager(), profile, "Movie");
    }

    /**
     * Runs after the enter animation. Content from the arguments loads its info directly. Without
     * it, an epgTag loads recommendations, and showRecommendations then picks the first result.
     */
    private void loadArguments() {
        // The token read here decides rating submission, watch-list button visibility and the
        // detail request for the rest of the fragment's life.
        sessionToken = (String) SharedPrefs.getPreference(mContext, "session_token", "");
        ContentBean contentBean = null;
        ProgramInfomationTableBean epgTag = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentBean = (ContentBean) bundle.getSerializable("MovieDetailFragment");
            epgTag = (ProgramInfomationTableBean) bundle.getSerializable("epgTag");
            location = bundle.getString("location");
            if (contentBean != null) {
                indexAnalytics = contentBean.getIndexAnalyticsBean();
            }
        }
        setLoadingVisibility(true);
        if (contentBean != null) {
            recommendationClickAction = contentBean.getRecommendationClickPlayEventAction();
            final String type = contentBean.getContentType();
            mPresenter.loadContentInfo(contentBean);
            if (mAddListBtn != null) {
                // Promo content and users without a session get no watch-list button.
                if ("promo".equalsIgnoreCase(type) || TextUtils.isEmpty(sessionToken)) {
                    mAddListBtn.setVisibility(View.GONE);
                } else {
                    mAddListBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (epgTag != null) {
            mPresenter.loadRecommendations(epgTag);
        }
        observeContinueWatch();
    }

    /**
     * Without a resume point the label reads Start with the full duration. With one it reads
     * Resume with the remaining time: content of 5400 seconds resumed at 1200 seconds shows 4200
     * seconds, formatted.
     */
    private void updateStartButtonText() {
        Context context = this.mContext;
        if (context == null) {
            return;
        }
        String startText = context.getString(R.string.start);
        String duration = TimeUtil.formatTimeString(contentBean.getDuration());
        LastWatched lastWatched = contentBean.getLastWatched();
        if (lastWatched != null) {
            startText = context.getString(R.string.resume);
            int durationSeconds = TimeUtil.parseHmsToSecondsOrOne2(contentBean.getDuration());
            duration = TimeUtil.formatDuration(durationSeconds - TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime()));
        }
        TextView tv = (mStartBtn).findViewById(R.id.btn_start_text);
        tv.setText(startText + " - " + duration);
    }

    /**
     * Pushes the resume point to the description so that its resume and restart controls match the
     * loaded content.
     */
    private void updateLastWatched() {
        LastWatched lastWatched = contentBean.getLastWatched();
        descAdapter.setLastWatched(lastWatched);
    }

    private void showYearLimitDialog() {
        VerifyLoginOrPinUtils.showYearLimitDialog(getChildFragmentManager(), () -> onYearLimitConfirmed());
    }

    // call when rating changed by user
    @Override
    public void onRatingChanged(float rating) {
        // Users without a session cannot rate. The widget value is doubled and truncated before
        // sending, so 3.5 becomes "7" and 3.25 becomes "6".
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        setLoadingVisibility(true);
        // The territory comes from saved preferences and is empty if none was saved.
        String territory = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
        RatingCreateReq ratingCreateReq = new RatingCreateReq(territory, sessionToken, "0"
                , contentBean.getContentId(), String.valueOf((int) (rating * 2)), LanguageHelper.getDefaultLanguageTag());
        mPresenter.submitRating(ratingCreateReq);
    }

    /**
     * Stops with a storage dialog when the stream size is at least the usable space. A non-empty
     * warning must be accepted with the first button before the audio choice; the second button
     * ends the flow. Any earlier warning dialog is dismissed first, so only one is shown.
     */
    @Override
    public void showDownloadUrl(final DownloadUrlRsp rsp) {
        setLoadingVisibility(false);
        if (rsp.getStreamSizeInByte() >= FileUtils.getUsableStorageSpace()) {
            MessageDialogFragment
                    .newInstance(getString(R.string.external_storage_not_enough))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        } else {
            String s = rsp.getWarningMessage();
            if (!TextUtils.isEmpty(s)) {
                if (warningDialog != null) {
                    warningDialog.dismiss();
                }
                warningDialog = Message2VerticalBtnDialogFragment.newInstance(s);
                warningDialog.setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onBtn1Click() {
                        showDownloadAudioSelector(rsp);
                    }

                    @Override
                    public void onBtn2Click() {
                    }
                });
                warningDialog.show(getFragmentManager(), "MessageIconDialogFragment");
            } else {
                showDownloadAudioSelector(rsp);
            }
        }
    }

    /**
     * A non-empty content rating is written into GeogModel's region field. Then the download
     * analytics are logged, the task goes to the application's download agency and loading is
     * cleared.
     */
    @Override
    public void showDownloadTask(DownloadTaskBean downloadTask) {
        String rating = contentBean.getMetadata().getRating();
        if (!TextUtils.isEmpty(rating)) {
            GeogModel.getInstance().region = rating;
        }
        Appsflyer.logMediaDownloaded(mContext, downloadTask, null);
        new DownloadProgressEventAction(downloadTask).sendEvents();
        MyApplication.getDownloadInitiator().getDownloadAgency().startDownload(downloadTask);
        setLoadingVisibility(false);
        new StartDownloadContent(contentBean).sendEvents();
    }

    /**
     * Used on the epgTag path. The first result becomes contentBean and its info is loaded. An
     * empty list only clears loading.
     */
    @Override
    public void showRecommendations(TrailersAndRecResp recommendations) {
        if (recommendations != null) {
            List<ContentBean> recs = recommendations.getResults();
            if (recs != null && recs.size() > 0) {
                contentBean = recs.get(0);
                mPresenter.loadContentInfo(contentBean);
            } else {
                setLoadingVisibility(false);
            }
        }
    }

    @Override
    protected ContentDetailsPresenter initPresenter() {
        return new ContentDetailsPresenter(mContext, this);
    }

    /**
     * Each delivery replaces contentBean and refreshes the resume state and start text. Except
     * after a continue-watch reload, it also logs the content view and builds sections. Promo
     * content lists its parent data as extras directly; other content goes to the presenter's
     * loadContentDetails with the arguments 1 and 10.
     */
    @Override
    public void showContentDetail(ContentBean contentBean) {
        setLoadingVisibility(false);
        if (contentBean != null) {
            this.contentBean = contentBean;
            new ExploreEventAction(contentBean, location).sendEvents();
            updateLastWatched();
            updateStartButtonText();
            mContentPlayRv.setVisibility(View.VISIBLE);
            if (!fromContinueWatch) {
                Context context = this.mContext;
                String category = Appsflyer.contentDetailPage;
                String contentType = contentBean.getContentType();
                String genre = contentBean.getMetadata() != null ? contentBean.getMetadata().getGenre() : "";
                String episode = contentBean.getEpisodeTitle();
                String epgId = contentBean.getContentId();
                Appsflyer.logContentView(context, category, contentType, genre, episode, epgId);
                if ("promo".equalsIgnoreCase(contentBean.getContentType())) {
                    List<ContentBean> contents = contentBean.getParentData();
                    if (contents != null && contents.size() > 0) {
                        // The type and extra sections are created once and reused on later
                        // deliveries, so they are never added twice.
                        if (typeAdapter == null) {
                            typeAdapter = new DetailTypeAdapter(mContext);
                            adapters.add(typeAdapter);
                            extraAdapter = new DetailExtraAdapter(mContext);
                            adapters.add(extraAdapter);
                        }
                        String name;
                        // A single parent item names the section by its episode title, and several
                        // use the season name. Either one, if empty, falls back to the title
                        // information name, or to an empty string without it.
                        if (contents.size() == 1) {
                            name = contents.get(0).getEpisodeTitle();
                        } else {
                            name = contentBean.getTvseasonName();
                        }
                        if (TextUtils.isEmpty(name)) {
                            MetadataBean metadata = contentBean.getMetadata();
                            if (metadata != null) {
                                TitleInformationsBean information = metadata.getTitleInformation();
                                name = information != null ? information.getName() : "";
                            }
                        }
                        typeAdapter.setType(name);
                        extraAdapter.setData(contents, this);
                    }
                    delegateAdapter.setAdapters(adapters);
                } else {
                    mPresenter.loadContentDetails(contentBean, sessionToken, 1, 10);
                }
                descAdapter.setContent(this.contentBean);
            }
            fromContinueWatch = false;
            // The player view is always reported as item 1 of 1, including after continue-watch
            // reloads.
            ScrollImpressionTracker.sendItemEvent(contentBean, "Content_Detail_Page", "Player View", 1, 1);
            ScrollImpressionTracker.scheduleRefresh();
        }
        if (loadTrace != null) {
            loadTrace.stop();
            loadTrace = null;
        }
        // Each call replaces the observer registered by the previous call.
        if (messageObserver != null) {
            AppViewModel.getInstance().message.removeObserver(messageObserver);
        }
        messageObserver = new Observer<String>() {
            @Override
            public void onChanged(String o) {
                // Marks the description as playing only when the posted id equals this content's
                // id. A null content or a different id clears the mark.
                descAdapter.setPlaying(MovieDetailFragment.this.contentBean != null
                        && MovieDetailFragment.this.contentBean.getContentId().equals(o));
            }
        };
        AppViewModel.getInstance().message.observe(this, messageObserver);
        //refresh value
        AppViewModel.getInstance().message.postValue(AppViewModel.getInstance().message.getValue());
    }

    /**
     * The service rating uses the doubled scale, so 7 is shown as 3.5.
     */
    @Override
    public void showRatingDetail(RatingResp ratingResp) {
        setLoadingVisibility(false);
        if (ratingResp != null) {
            descAdapter.setRating(ratingResp.getRating() / 2.0f);
        }
    }

    /**
     * A tap on the image plays from the resume point, the more control opens EpgMoreFragment, and
     * a tap on the row jumps to that item's own page.
     */
    @Override
    public void onContentClick(ContentBean item, View view) {
        switch (view.getId()) {
            case R.id.image:
                playContent(item, false);
                break;
            case R.id.more:
                start(EpgMoreFragment.newInstance(item));
                break;
            case R.id.root:
                item.jumpToBrotherFragment(this, "Trailer & Extras");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_detail_movie;
    }

    /**
     * A null bean means the content is not on the list. The header button and, on tablets only,
     * the description both reflect this.
     */
    @Override
    public void showWatchListDetail(WatchListBean watchList) {
        this.watchList = watchList;
        setLoadingVisibility(false);
        if (mAddListBtn != null) {
            mAddListBtn.setSelected(watchList != null);
        }
        if (DeviceUtils2.isTablet()) {
            descAdapter.setAddedToList(watchList != null);
        }
    }

    /**
     * initRecyclerView must run before any presenter callback touches descAdapter or
     * delegateAdapter. loadArguments comes later, from onEnterAnimationEnd, so the adapters
     * already exist when data arrives.
     */
    @Override
    protected void initFragment() {
        startTime = System.currentTimeMillis();
        if (mView != null) {
            mView.setOnClickListener(MovieDetailFragment::ignoreClick);
        }
        loginPinHelper = new VerifyLoginOrPinUtils(mContext);
        loginPinHelper.setOnLoginOrPinListener(this);
        initRecyclerView();
        bindClickListeners();
        if (loadTrace == null) {
            loadTrace = FirebasePerformance.getInstance().newTrace("Movie_Page");
        }
    }

    /**
     * Only phones request the status bar.
     */
    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    /**
     * trailersLoaded is set first, so scrolling can reveal the start button even when all three
     * parts are null. Trailers reuse or create the type and extra sections and label them.
     * Recommendations replace any previous recommendation section at the end of the list.
     */
    @Override
    public void showTrailersAndRatings(TrailersAndRecResp trailers, TrailersAndRecResp recommendations, ListRatingResp ratings) {
        trailersLoaded = true;
        if (trailers != null) {
            List<ContentBean> trailerResults = trailers.getResults();
            if (trailerResults != null && trailerResults.size() > 0) {
                if (typeAdapter == null) {
                    typeAdapter = new DetailTypeAdapter(mContext);
                    extraAdapter = new DetailExtraAdapter(mContext);
                    adapters.add(typeAdapter);
                    adapters.add(extraAdapter);
                }
                typeAdapter.setType(getString(R.string.trailers_extras));
                extraAdapter.setData(trailers.getResults(), this);
            }
        }
        if (recommendations != null) {
            List<ContentBean> recs = recommendations.getResults();
            if (recs != null) {
                int count = recs.size();
                if (count > 0) {
                    if (recommendAdapter != null) {
                        adapters.remove(recommendAdapter);
                    }
                    recommendAdapter = new DetailRecommendAdapter(mContext, true);
                    recommendAdapter.setOnItemChildClickListener(this);
                    adapters.add(recommendAdapter);
                    // More than five results are cut to the first six: nine become six, while five
                    // or fewer pass unchanged.
                    if (count > 5) {
                        List<ContentBean> recommends = new ArrayList<>();
                        for (int i = 0; i < recs.size(); i++) {
                            if (i < 6) {
                                recommends.add(recs.get(i));
                            } else {
                                break;
                            }
                        }
                        recommendAdapter.setRecommendList(recommends);
                    } else {
                        recommendAdapter.setRecommendList(recs);
                    }
                }
            }
        }
        if (ratings != null) {
            int count = ratings.getTotal();
            int sum = (int) ratings.getRatingSum();
            float user = ratings.getRatingOfUser();
            // A non-zero rating from the user wins over the average, so a stored 8 from the user
            // shows as 4.
            if (user != 0) {
                descAdapter.setRating(user / 2);
            } else {
                if (count != 0) {
                    // sum is truncated to int, but the average keeps its fraction before halving.
                    // A sum of 17 over 4 ratings gives 4.25, shown as 2.125.
                    descAdapter.setRating((float) sum / count / 2.0f);
                } else {
                    descAdapter.setRating(0);
                }
            }
        }
        // Applied after all three parts, so sections added or replaced above appear together.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Login selection (10002) and request code 12201 each recheck the cached profile for playback,
     * unless their own result code arrives, which only clears loading. The parental PIN activity
     * (10001) continues to the download list only on result 11003; any other result clears
     * loading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002) {
            if (resultCode == 12001) {
                setLoadingVisibility(false);
            } else {
                if (contentBean != null) {
                    checkList(VerifyLoginOrPinUtils.getCachedProfile(), false, contentBean.getMetadata().getRating());
                }
            }
        } else if (requestCode == 12201) {
            if (resultCode == 12202) {
                setLoadingVisibility(false);
            } else {
                if (contentBean != null) {
                    checkList(VerifyLoginOrPinUtils.getCachedProfile(), false, contentBean.getMetadata().getRating());
                }
            }
        } else if (requestCode == 10001) {
            if (resultCode == 11003) {
                requestDownloadTask();
            } else {
                setLoadingVisibility(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onClickBackButton("Movie", "Movie", contentBean);
                break;
            case R.id.btn_start:
            // The start button and the player's play control both play without forcing a restart.
            case R.id.exo_play: {
                playContent(contentBean, false);
                break;
            }
            case R.id.btn_play_from_beginning:
                playContent(contentBean, true);
                break;
            case R.id.btn_remove_from_row:
                new ContinueWatchConfirmDialog(new ContinueWatchConfirmDialog.ContinueWatchListener() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onYesClicked() {
                        // Nothing happens when no resume point exists. Otherwise the removal is
                        // scheduled for that item's continue-watch id and loading is shown.
                        LastWatched lastWatched = contentBean.getLastWatched();
                        if (lastWatched != null) {
                            ArrayList<String> ids = new ArrayList<>();
                            ids.add(lastWatched.getContinueWatchItemId());
                            // Removal waits until five seconds after the page opened: 1200 ms
                            // after opening gives a 3800 ms delay, and 7000 ms after opening gives
                            // 0.
                            long delay = Math.max(0, 5000 - (System.currentTimeMillis() - startTime));
                            mPresenter.scheduleRequest(contentBean, ids, delay);
                            setLoadingVisibility(true);
                            new ContinueWatchRemoveEventAction(contentBean, 1, "Explore")
                                    .sendEvents();
                        }
                    }

                    @Override
                    public void onNoClicked() {

                    }
                })
                        .setTexts(getString(R.string.remove_from_row_q), getString(R.string.remove_from_row_b),
                                getString(R.string.yes), getString(R.string.no))
                        .show(getChildFragmentManager(), "ContinueWatchConfirmDialog");
                break;
            case R.id.btn_share: {
                if(contentBean == null) {
                    return;
                }
                ShareEventAction requestBean = new ShareEventAction(contentBean.getEpisodeTitle(), contentBean);
                requestBean.sendEvents();
                // One share fragment is created lazily and reused for the life of the page.
                if (shareFragment == null) {
                    shareFragment = ShareFragment.newInstance();
                    shareFragment.setOnSharePlatformClickListener(this);
                }
                FragmentManager fragmentManager = getFragmentManager();
                Dialog dialog = shareFragment.getDialog();
                // Skips showing when there is no FragmentManager or the dialog is already on
                // screen, so repeated taps never stack share dialogs.
                if (fragmentManager != null && (dialog == null || !dialog.isShowing())) {
                    shareFragment.show(fragmentManager, "ShareFragment");
                }
                break;
            }
            case R.id.btn_add_list:
                if (contentBean != null) {
                    setLoadingVisibility(true);
                    PlayDetailsBean playDetailsBean = new PlayDetailsBean(contentBean.getYear(), contentBean.getRating(),
                            contentBean.getLang(), contentBean.getFloatRating());
                    // The current watchList decides the direction: null adds the content, anything
                    // else removes that entry. showWatchListDetail later updates the field and the
                    // button.
                    if (watchList == null) {
                        if (contentBean != null) {
                            new AddWatchListEventAction(contentBean, playDetailsBean, "Video Watch List")
                                    .sendEvents();
                            mPresenter.addToWatchList(contentBean.getContentId(), contentBean.getContentType());
                        }
                    } else {
                        new RemoveWatchListEventAction(contentBean, playDetailsBean, "Video Watch List")
                                .sendEvents();
                        mPresenter.removeFromWatchList(watchList);
                    }
                }
                break;
            case R.id.download_btn:
                // The Wi-Fi-only prompt is shown once. After its flag is set, later taps continue
                // to checkBilling even off Wi-Fi.
                if (!DownloadPrefs.isWifiOnlyPromptShown() && DownloadPrefs.isDownloadWifiOnly()
                        && !NetworkUtils.isWifiConnected(mContext)) {
                    MessageDialogFragment
                            .newInstance(getString(R.string.download_error_without_wifi))
                            .setButtonText(getString(R.string.ok))
                            .show(getFragmentManager(), "MessageIconDialogFragment");
                    DownloadPrefs.setWifiOnlyPromptShown(true);
                } else {
                    checkBilling();
                }
                break;
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDestroy() {
        if (billingCheckPresenter != null) {
            billingCheckPresenter.detach();
        }
        // Pending keyboard-hide work is cleared so it cannot run after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Loading waits for the enter animation to finish before the first request is sent.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        loadArguments();
    }

    /**
     * Every failure clears loading. Only a non-empty message produces a dialog.
     */
    @Override
    public void onFailure(String message) {
        setLoadingVisibility(false);
        if (!TextUtils.isEmpty(message)) {
            MessageDialogFragment.newInstance(message).setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * The position indexes the recommendation adapter's own data, not the outer list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContentBean item = (ContentBean) adapter.getData().get(position);
        if (item != null) {
            item.jumpToBrotherFragment(this, "Something else like this");
            new ContentClickEventAction(item).sendEvents();
        }
    }

    /**
     * The result returns to onActivityResult under 10002, which rechecks the profile for playback.
     */
    @Override
    public void onJumpToLoginSelect() {
        Intent intent = new Intent(mContext, LoginSelectActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onJumpToVerifyParentalPIN() {
        Intent intent = new Intent(mContext, VerifyParentalPINActivity.class);
        // Content, title and download extras are sent only when the content has a non-empty
        // rating. The result returns under 10001.
        if (!TextUtils.isEmpty(contentBean.getMetadata().getRating())) {
            intent.putExtra("contentBean", contentBean);
            intent.putExtra("video_title", contentBean.getMetadata().getTitleInformation().getName());
            intent.putExtra("download", contentBean.getMetadata().getTitleInformation().getName());
        }
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onLoginOrPinSuccess() {
        // A successful login or PIN check continues straight to the download list.
        requestDownloadTask();
    }

    /**
     * Blur runs only while the fragment is started, and onStop pauses it.
     */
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
    public void onSupportInvisible() {
        // Download updates stop reaching the description while the page is hidden.
        // onSupportVisible restores them.
        if (downloadTracker != null) {
            downloadTracker.unregisterTrackerListener();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        addCastListener();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is hidden half a second after the page becomes visible.
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }, 500);
        if (downloadTracker != null) {
            if (contentBean != null) {
                // The stored task, or a blank one built with null values when none is stored,
                // resets the download control before live updates resume.
                DownloadTaskBean downloadBean = DownloadDbUtils.getDownloadTask(contentBean.getContentId());
                if (downloadBean == null) {
                    downloadBean = contentBean.buildDownloadBean(null, null, null, null, null, null, null);
                }
                descAdapter.setDownloadTask(downloadBean);
            }
            downloadTracker.registerTrackerListener();
        }
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
        // The in-app rating prompt is offered whenever the page becomes visible and the manager
        // allows it.
        if (InAppRatingManager.getInstance().shouldShowRating()) {
            InAppRatingManager.showRatingDialog(this);
        }
    }

    @Override
    public void refresh() {
        // Nothing is reported without a layout manager.
        LinearLayoutManager manager = (LinearLayoutManager) mContentPlayRv.getLayoutManager();
        if (manager == null) {
            return;
        }
        int min = manager.findFirstVisibleItemPosition();
        int max = manager.findLastVisibleItemPosition();
        // Walks every visible position from first to last. When nothing is visible the first
        // position is -1, so the loop does not run.
        while (min <= max && min >= 0) {
            reportItemImpression(mContentPlayRv, delegateAdapter, min++);
        }
    }

    @Override
    public void onSharePlatform(String type) {
        // Loading stays shown until the link callback succeeds or fails.
        setLoadingVisibility(true);
        ShareLinkUtil.generateShareLink(contentBean, type, new ShareLinkUtil.ShareLinkCallback() {
            @Override
            public void onLinkCreated(String shareType, String shortLink) {
                setLoadingVisibility(false);
                // Only Facebook and Twitter are handled. Any other share type just clears loading.
                switch (shareType) {
                    case "Facebook":
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shortLink)).build();
                        if (getActivity() != null) {
                            ShareDialog mShareDialog = new ShareDialog(MovieDetailFragment.this);
                            mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                        }
                        break;
                    case "Twitter":
                        try {
                            // An invalid short link or a composer error is caught, logged and
                            // shown as a toast.
                            new TweetComposer.Builder(mContext).text(" ").url(new URL(shortLink)).show();
                        } catch (Exception e) {
                            LogUtils.debugWithTag("Twitter Exception", "Twitter: " + e.getLocalizedMessage());
                            ToastUtil.showToastMessage("Twitter: " + e.getLocalizedMessage());
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A detached fragment shows nothing on failure and leaves loading as it was.
                if (mContext == null) {
                    return;
                }
                setLoadingVisibility(false);
                ToastUtil.showToastMessage(mContext.getString(R.string.dynamic_err));
            }
        });
    }
}
