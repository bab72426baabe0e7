/*
 * Shows the user's offline downloads in one scrolling list built from three DownloadListAdapter
 * sections (available, expiring soon, expires), each under a title row. When all three are empty,
 * a popular-downloads row is shown instead. DownloadsPresenter loads the data and answers through
 * showDownloadTasks, showDownloadResponse, showHomeCollection and showHomeCollectionUpdate.
 * DownloadTrackerPresenter reports download completion, progress and removal, and these trigger
 * reloads. initFragment must run before onSupportVisible, because onSupportVisible uses the
 * tracker and adapters that initFragment creates; it then starts a repeating 30-second request,
 * which onSupportInvisible cancels. Counts for this device and other devices are kept in two
 * fields and rendered by updateDownloadCounts together with the stored "had download count".
 */
package com.lorvorio.hbo.fragment.downloads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.adapter.download.DownloadListAdapter;
import com.lorvorio.hbo.adapter.download.DownloadListTitleAdapter;
import com.lorvorio.hbo.adapter.download.PopularDownloadAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageSignInEventAction;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.fragment.home.HomeOtherMoreFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.MyMediaRouteButton;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import action.DownloadActionHandler;

import io.reactivex.Observable;

import app.api.DownloadRepo;
import app.api.GeogModel;
import app.api.ScrollImpressionTracker;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.presenter.DownloadsPresenter;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import app.util.LinkHighlighter;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;

import app.ui.callbacks.DownloadsView;

import tracking.ScreenViewEvent;

/**
 * Acts as the view for DownloadsPresenter and as the DownloadActionHandler for the available and
 * expiring-soon sections; clicks, cast connection and impression refreshes also arrive here.
 */
public class DownloadListFragment extends BaseFragment<DownloadsPresenter> implements DownloadActionHandler, DownloadsView,
        View.OnClickListener, CastActivityCallback, ScrollImpressionTracker.Refreshable {

    /**
     * Section of type 1, titled expiring soon, with item actions routed back to this fragment. Its
     * squareThumbnails flag decides whether Edit or Done is shown when new data arrives.
     */
    private DownloadListAdapter expiringSoonAdapter;
    /**
     * Section of type 2, shown first under an empty title; the analytics numbering treats it as
     * index base zero.
     */
    private DownloadListAdapter availableAdapter;
    /**
     * Section of type 3, titled expires. It has its own handler, so its download-action clicks do
     * nothing, and tracker onDataChange updates never reach it.
     */
    private DownloadListAdapter expiresAdapter;
    /**
     * Holds the title and section adapters in display order; showDownloadTasks rebuilds it
     * whenever data arrives.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Created in initFragment. It is registered in onSupportVisible and unregistered in
     * onSupportInvisible, so download events arrive only while the page is shown.
     */
    private DownloadTrackerPresenter downloadTracker;
    /**
     * Recreated on every onSupportVisible and null before the first one, which is why
     * onSupportInvisible checks it.
     */
    private Handler timeoutHandler;
    /**
     * Latest repeating check built by startTimeoutCheck. It reposts itself, so it keeps running
     * until removeCallbacks is called with this same reference.
     */
    private Runnable timeoutRunnable;

    /**
     * Also the delay between repeats of timeoutRunnable, in milliseconds.
     */
    private final int timeoutMillis = 30 * 1000; //请求超时时间
    /**
     * 当前设备下载记录数
     */
    private int currentDeviceCount;
    /**
     * 其它设备下载记录数
     */
    private int otherDeviceCount;

    /**
     * Holds the sections through delegateAdapter; scroll-idle events and refresh() drive
     * impression reporting from it.
     */
    @BindView(R.id.rv_download)
    RecyclerView mDownloadRv;
    @BindView(R.id.edit)
    TextView mEditTv;
    @BindView(R.id.done)
    TextView mDoneTv;
    @BindView(R.id.iv_category_more)
    ImageView mMoreIv;
    /**
     * Shown instead of mDownloadContainer when all three lists are empty; refresh() uses its
     * visibility to pick which list to track.
     */
    @BindView(R.id.v_empty)
    ConstraintLayout mEmptyContainer;
    /**
     * Made visible only once showHomeCollection receives items.
     */
    @BindView(R.id.group_popular_downloads)
    Group mPopularDownloadsGroup;
    /**
     * Horizontal popular-downloads row; each child's width is a fixed fraction of the screen
     * width.
     */
    @BindView(R.id.rv_popular_downloads)
    RecyclerView mRecommendRv;
    @BindView(R.id.v_download)
    View mDownloadContainer;
    /*
     * 下载数显示
     */
    @BindView(R.id.download_count_layout)
    View downloadCountLayout;
    @BindView(R.id.tv_download_count)
    TextView mDownloadCountTv;
    @BindView(R.id.tv_download_on_this_device_value)
    TextView mDownloadOnThisDeviceTvValue;
    @BindView(R.id.tv_download_on_other_device_value)
    TextView mDownloadOnOtherDeviceTvValue;
    @BindView(R.id.tv_total_download_remaining_value)
    TextView mTotalDownloadRemainingTvValue;
    @BindView(R.id.tv_clear_in_settings)
    TextView mClearInSettingTv;

    @BindView(R.id.btn_sign_in)
    Button mSignInBtn;
    /**
     * Shown only when the stored valid-country flag is set and the network is up. It is hidden
     * with INVISIBLE, so it keeps its layout space.
     */
    @BindView(R.id.btn_download_more)
    Button mMoreDownlaodBtn;
    /**
     * Nullable because the layout may lack it; initFragment hides it in every case.
     */
    @BindView(R.id.mediaRouteButton)
    @Nullable
    MyMediaRouteButton mMediaRouteButton;

    /**
     * Bound only on tablets, by setUpSearchButton.
     */
    private ImageView searchButton;

    public DownloadListFragment() {
    }

    /**
     * Builds and schedules a runnable that, every timeoutMillis while the page is visible, asks
     * the server for the download list and discards the result. If the stored profile is missing
     * or cannot be read, the profile country falls back to an empty string, which then goes into
     * the region comparison.
     */
    private void startTimeoutCheck() {
        LogUtils.debugWithTag("downloadTimeout", "start check timeout!");
        ProfileResp profile ;
        try{
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        }catch (Exception e){
            profile = null;
            e.printStackTrace();
        }

        final String countryForProfile = profile != null ? profile.getCountryLong() : "";
        // Read once here for the isContentAllowed check; the runnable reads the territory again
        // for the profile comparison.
        String countryForDevice = GeogModel.getInstance().getTerritory();
        // The runnable is rebuilt on each call so it uses the current countryForProfile and
        // countryForDevice; removeCallbacks cancels it through timeoutRunnable.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugWithTag("downloadTimeout", "checkTimeout   "+System.currentTimeMillis());
                    //未登录状态或是无网络状态或为地区不正确，不需检查请求超时
                     String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                    // Requests only when a session token exists, the network is up, the captured
                    // device territory is allowed and the profile country matches the current
                    // territory, ignoring case.
                    if (!TextUtils.isEmpty(sessionToken) && NetworkUtils.isNetworkAvailable(MyApplication.getAppContext()))
                        if (GeogModel.getInstance().isContentAllowed(countryForDevice) && countryForProfile.equalsIgnoreCase(GeogModel.getInstance().getTerritory())){
                        DefaultObserver observer = new DefaultObserver<DownloadTaskResponse>() {
                            @Override
                            public void onSuccess(DownloadTaskResponse resp) {
                                //ignore
                            }
                        };
                        // Asks the observer to ignore a 401 response. onSuccess ignores the body
                        // as well, so nothing on this page uses the reply.
                        observer.setIgnore401(true);
                        DownloadRepo downloadRepo = new DownloadRepo();
                        subscribeNetworkTask(downloadRepo.getDownloadList(sessionToken), observer);
                    }
                    // Reposts outside the condition, so the check keeps running every 30 seconds
                    // even while logged out or offline, until removeCallbacks stops it.
                    timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
                }
            };
        // The first post happens only if the network is available right now; otherwise the loop
        // stays idle until startTimeoutCheck runs again.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (NetworkUtils.isNetworkAvailable(getContext()))
            timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Creates the three section adapters and configures both recycler views. It needs
     * downloadTracker to exist, since every section adapter takes it. In this class, only
     * showHomeCollection and showHomeCollectionUpdate hide the loading indicator shown here.
     */
    private void setUpRecyclerViews() {
        setLoadingVisibility(true);

        expiringSoonAdapter = new DownloadListAdapter(downloadTracker, 1,
               false, R.color.colorBlack7, this);
        availableAdapter = new DownloadListAdapter(downloadTracker, 2,
                false, this);
        // The expires section opens details and deletes like the other sections, but ignores its
        // download-action button.
        expiresAdapter = new DownloadListAdapter(downloadTracker, 3,
                true, R.color.colorBlack7, new DownloadActionHandler() {
            @Override
            public void onDownloadItemClick(DownloadTaskBean downloadTaskBean, ImageView expandView) {
                downloadTaskBean.startDetail(DownloadListFragment.this);
            }

            @Override
            public void deleteDownload(DownloadTaskBean downloadTaskBean) {
                DownloadListFragment.this.deleteDownload(downloadTaskBean);
            }

            @Override
            public void onDownloadActionClick(ImageView v, DownloadTaskBean downloadTaskBean) {
                //do nothing
            }
        });

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        mDownloadRv.setLayoutManager(virtualLayoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // A pool limit of zero for view type 0 means views of that type are never taken from the
        // pool; they are created afresh each time.
        viewPool.setMaxRecycledViews(0, 0);
        mDownloadRv.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mDownloadRv.setAdapter(delegateAdapter);
        // Adds an 85dp bottom gap under the last item only. The check compares against the
        // combined item count of all sections and title rows.
        mDownloadRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DeviceUtils2.dpToPx(getContext(), 85);
                }
            }
        });

        mRecommendRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Screen width is read once here, so the child width computed below stays fixed for the
        // life of this layout manager.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each popular item's width is a fraction of the screen width: 7.2 items across on tablets
        // and 3.9 on phones. For a phone 1080 px wide, 1080 / 3.9 gives 276 px per item.
        mRecommendRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                if (DeviceUtils2.isTablet()){
                    lp.width = (int) (outMetrics.widthPixels / 7.2f);
                }else {
                    lp.width = (int) (outMetrics.widthPixels / 3.9f);
                }

                return lp;
            }
        });
        // Every item gets an 11dp right gap; the first also gets an 18dp left gap, and the last
        // gets 18dp on the right instead of 11dp. A list with one item hits only the position-0
        // branch, so it keeps 11dp on the right.
        mRecommendRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DeviceUtils2.dpToPx(getContext(), 11);

                int position = parent.getChildAdapterPosition(view);
                int lastIndex = parent.getAdapter().getItemCount() - 1;
                if (position == 0) {
                    outRect.left = DeviceUtils2.dpToPx(getContext(), 18);
                } else if (position == lastIndex) {
                    outRect.right = DeviceUtils2.dpToPx(getContext(), 18);
                }
            }
        });

        // Shared by both lists: it asks ScrollImpressionTracker for a refresh once a scroll comes
        // to rest, not on every frame.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollImpressionTracker.scheduleRefresh();
                }
            }
        };
        mRecommendRv.addOnScrollListener(scrollListener);
        mDownloadRv.addOnScrollListener(scrollListener);
    }

    /**
     * Shows the search button only on tablets, and only if the network was available at setup
     * time; on phones, searchButton stays null.
     */
    private void setUpSearchButton() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);

        if (DeviceUtils2.isTablet()) {
            searchButton = (ImageView) findViewById(R.id.ib_search);

            if (searchButton != null) {
                searchButton.setVisibility(networkAvailable ? View.VISIBLE : View.GONE);
                searchButton.setOnClickListener(this::openSearch);
            }
        }
    }

    /**
     * Target of the search button's method reference; opens a new SearchListFragment through
     * start.
     */
    private void openSearch(View view) {
        SearchListFragment fragment = new SearchListFragment();
        start(fragment);
    }

    /**
     * Sends one scroll impression for the item at a position in the combined list, and stores the
     * same index data on the task beans. findAdapterByPosition and findOffsetPosition split the
     * position into a section and an offset within it. Title rows are not DownloadListAdapter
     * instances, so they report nothing.
     */
    private void reportItemAnalytics(RecyclerView recyclerView, DelegateAdapter delegateAdapter, int position) {
        DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByPosition(position).second;
        int offset = delegateAdapter.findOffsetPosition(position);
        int baseIndex = 0;

        // The index base follows display order: available starts at 0, expiring soon starts after
        // the available items, and expires starts after both. With 3 available and 2 expiring-soon
        // items, offset 0 in expires gives itemIndex 3 + 2 + 0 + 1 = 6.
        baseIndex += availableAdapter.getTotalItemCount();

        if (adapter instanceof DownloadListAdapter) {
            DownloadListAdapter downloadListAdapter = (DownloadListAdapter) adapter;
            DownloadListAdapter.DownloadEntry entry = downloadListAdapter.getGroups().get(offset);

            if (adapter == availableAdapter)
                baseIndex = 0;
            else if (adapter != expiringSoonAdapter)
                baseIndex += expiringSoonAdapter.getTotalItemCount();

            // A single task reports its own title and id. An entry with episodes reports the
            // series once, using the first episode's series fields, and tags every episode with
            // the same index.
            if (entry.getTask() != null) {
                DownloadTaskBean downloadTaskBean = entry.getTask();
                String currentState = "Downloads";
                String itemCollectionPath = "Download List";
                int itemIndex = baseIndex + offset + 1;
                int itemRow = 1;

                downloadTaskBean.setIndexAnalyticsBean(new IndexAnalyticsBean(currentState, itemCollectionPath, itemIndex, itemRow));
                ScrollImpressionTracker.sendScrollEvent(downloadTaskBean.getEnglishTitle(), downloadTaskBean.getContentId(), currentState, itemCollectionPath, itemIndex, itemRow);
            } else if (entry.getEpisodes() != null) {
                DownloadTaskBean downloadTaskBean = entry.getEpisodes().get(0);
                String currentState = "Downloads";
                String itemCollectionPath = "Download List";
                int itemIndex = baseIndex + offset + 1;
                int itemRow = 1;
                String seriesTitle = downloadTaskBean.getSeriesTitle();
                String seriesContentId = downloadTaskBean.getSeriesContentId();

                ScrollImpressionTracker.sendScrollEvent(seriesTitle, seriesContentId, currentState, itemCollectionPath, itemIndex, itemRow);
                List<DownloadTaskBean> downloadTaskBeans = entry.getEpisodes();

                for (int i = 0; i < downloadTaskBeans.size(); i++) {
                    downloadTaskBeans.get(i).setIndexAnalyticsBean(new IndexAnalyticsBean(currentState, itemCollectionPath, itemIndex, itemRow));
                }
            }
        }
    }

    /**
     * Waits for layout through post, then checks on screen whether the counts block overlaps the
     * text below it. If the block ends at y 160 and the text starts at y 150, the overlap is 10,
     * so the text gets a 15 px top margin and 10 px on the left and right.
     */
    private void adjustDownloadCountMargin() {
        downloadCountLayout.post(new Runnable() {
            @Override
            public void run() {
                // Stops here if the binding is gone by the time the posted runnable runs.
                if (null == downloadCountLayout){
                    return;
                }
                int[] countNum = new int[2];
                downloadCountLayout.getLocationOnScreen(countNum);
                int[] countTxt = new int[2];
                mDownloadCountTv.getLocationOnScreen(countTxt);
                if (countNum[1] + downloadCountLayout.getHeight() > countTxt[1]) {
                    int theOffset = countNum[1] + downloadCountLayout.getHeight() - countTxt[1];
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDownloadCountTv.getLayoutParams();
                    int topMargin = theOffset + 5;
                    lp.setMargins(10, topMargin, 10, 0);
                    mDownloadCountTv.requestLayout();
                }
            }
        });
    }

    /**
     * Renders both device counts from the fields and the remaining quota from the stored total.
     * With a maximum of 25 and 5 already downloaded, the remaining text reads 20/25. The settings
     * sentence is rebuilt on each call; its device-management phrase becomes a link that opens
     * that item in MainActivity, but only while online.
     */
    private void updateDownloadCounts() {
        int hadDownloadCount = (int) SharedPrefs.getPreference(getContext(), "had download count", 0);
        int remainDownloadCount = DownloadPrefs.getMaxDownloadCount() - hadDownloadCount;
        mDownloadOnThisDeviceTvValue.setText(String.valueOf(currentDeviceCount));
        mDownloadOnOtherDeviceTvValue.setText(String.valueOf(otherDeviceCount));
        mTotalDownloadRemainingTvValue.setText(remainDownloadCount + "/" + DownloadPrefs.getMaxDownloadCount());
        LinkHighlighter.highlight(mClearInSettingTv, getString(R.string.to_clear_in_settings), new LinkHighlighter.HighlightConfig()
                .addLink(getString(R.string.device_management), R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                    @Override
                    public void onSelected() {
                        if (NetworkUtils.isNetworkAvailable(getContext()))
                            ((MainActivity) getActivity()).selectMoreItem(R.string.device_management, true);
                    }
                }));

        ScrollImpressionTracker.scheduleRefresh();
    }

    /**
     * Starts only the profile load, not the download list; onSupportVisible calls both this and
     * mPresenter.loadDownloads.
     */
    public void loadDownloads() {
        mPresenter.loadProfileData();
    }

    @Override
    protected DownloadsPresenter initPresenter() {
        return new DownloadsPresenter(mContext, this);
    }

    /**
     * Presenter callback with the three sections. If any list has items, the list replaces the
     * empty view and the sections are rebuilt; otherwise the empty view is shown and the profile
     * is reloaded. In both cases the counts are recomputed afterwards.
     */
    @Override
    public void showDownloadTasks(List<DownloadTaskBean> expiringSoonItems, List<DownloadTaskBean> availableItems, List<DownloadTaskBean> expiresItems) {
        if (expiringSoonItems != null && expiringSoonItems.size() >0
                || availableItems != null && availableItems.size() >0
                || expiresItems != null && expiresItems.size() >0){

            mEmptyContainer.setVisibility(View.GONE);
            mDownloadContainer.setVisibility(View.VISIBLE);

            // Edit mode is read back from the expiring-soon section; this works because onClick
            // and onSupportVisible switch all three sections together.
            mEditTv.setVisibility(expiringSoonAdapter.squareThumbnails ? View.GONE :View.VISIBLE);
            mDoneTv.setVisibility(expiringSoonAdapter.squareThumbnails ? View.VISIBLE : View.GONE);
            // Only hides the more-downloads button when offline; nothing here makes it visible
            // again.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                mMoreDownlaodBtn.setVisibility(View.INVISIBLE);
            }
            //set data
            expiringSoonAdapter.setDownloadTasks(expiringSoonItems);
            availableAdapter.setDownloadTasks(availableItems);
            expiresAdapter.setDownloadTasks(expiresItems);

            // Sections are added in a fixed order, each after its title row, and are skipped when
            // empty; the available section gets an empty title.
            List<DelegateAdapter.Adapter> subAdapters = new LinkedList<>();

            if (availableItems != null && availableItems.size() > 0) {
                subAdapters.add(new DownloadListTitleAdapter(""));
                subAdapters.add(availableAdapter);
            }

            if (expiringSoonItems != null && expiringSoonItems.size() > 0) {
                subAdapters.add(new DownloadListTitleAdapter(getString(R.string.expiring_soon)));
                subAdapters.add(expiringSoonAdapter);
            }

            if (expiresItems != null && expiresItems.size() > 0) {
                subAdapters.add(new DownloadListTitleAdapter(getString(R.string.expires)));
                subAdapters.add(expiresAdapter);
            }

            delegateAdapter.setAdapters(subAdapters);
        } else {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mDownloadContainer.setVisibility(View.GONE);
            mPresenter.loadProfileData();
        }
        // Expires items do not count toward this device. Example: 1 expiring-soon and 2 available
        // items with a stored total of 5 give 3 on this device and 2 on others; a stored total
        // below 3 clamps the other-device count to 0.
        currentDeviceCount = (expiringSoonItems != null ? expiringSoonItems.size() : 0) + (availableItems != null ? availableItems.size() : 0);
        int totalDownloadCount = (int) SharedPrefs.getPreference(getContext(), "had download count", 0);
        otherDeviceCount = Math.max(0, totalDownloadCount - currentDeviceCount);
        updateDownloadCounts();
    }

    /**
     * Server counts replace the locally computed ones. Then each returned task's resume position
     * is copied to the matching stored task, and the sections are redrawn.
     */
    @Override
    public void showDownloadResponse(DownloadTaskResponse response) {
        currentDeviceCount = response.getCurrentDeviceCount();
        otherDeviceCount = response.getOtherDeviceCount();
        updateDownloadCounts();
        int totalDownload = response.getTotalDownload();
        if (totalDownload > 0){
            List<DownloadTaskResponse.ResultsBean> downloadTasks = response.getResults();
            if (downloadTasks != null && downloadTasks.size()  > 0) {
                for (DownloadTaskResponse.ResultsBean resultsBean : downloadTasks) {
                    DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(resultsBean.getContentId());
                    LastWatched lastWatched = resultsBean.getLastWatched();
                    if (lastWatched != null && downloadTaskBean != null) {
                        // Converts seconds to milliseconds; a resume point of 90 s is stored as
                        // 90000.
                        downloadTaskBean.setLastContinueWatchTime(lastWatched.getResumeTimeLongSecond() * 1000L);
                    }
                    DownloadDbUtils.updateTask(downloadTaskBean);
                }
                //notify
                expiringSoonAdapter.notifyDataSetChanged();
                availableAdapter.notifyDataSetChanged();
                expiresAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the popular-downloads row used on the empty page; the row stays hidden if the response
     * or its items are null. Loading is hidden and impressions are refreshed in either case.
     */
    @Override
    public void showHomeCollection(HomeCollectionResp response) {
        if (response != null && response.getItems() != null){
            // Special regions use a separate item layout.
            BaseQuickAdapter<ContentBean, BaseViewHolder> adapter = new PopularDownloadAdapter(GeogModel.isSpecialRegion() ?
                    R.layout.item_vod_recommend_cn : R.layout.item_vod_recommend,response.getItems());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ContentBean item = (ContentBean) adapter.getItem(position);
                    if (item != null){
                        item.jumpToSonFragment(DownloadListFragment.this, "Downloads");
                        new ContentClickEventAction(item.getEnglishTitle(),"Popular Downloads",item).sendEvents();
                    }
                }
            });
            mPopularDownloadsGroup.setVisibility(View.VISIBLE);
            mRecommendRv.setAdapter(adapter);
        }

        setLoadingVisibility(false);
        ScrollImpressionTracker.scheduleRefresh();
    }

    /**
     * Result of the more-downloads buttons. It opens the collection page only when both the title
     * and the content id are present, passing getGtmTitle and getTitle as separate arguments.
     */
    @Override
    public void showHomeCollectionUpdate(HomeCollectionResp response) {
        setLoadingVisibility(false);

        if (response != null) {
            String gtmTitle = response.getTitle();
            String contentId = response.getContent_id();

            if (!TextUtils.isEmpty(gtmTitle) && !TextUtils.isEmpty(contentId)) {
                start(HomeOtherMoreFragment.newInstance(response.getGtmTitle(), gtmTitle, contentId));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_downloads;
    }

    /**
     * Runs once the views are bound. The tracker must be built before setUpRecyclerViews, because
     * that method passes downloadTracker into every section adapter.
     */
    @Override
    protected void initFragment() {
        if (Constants.isThailand()) {
            mDownloadCountTv.setLineSpacing(0, 1.0f);
        }

        setUpCastBtn(mMediaRouteButton);

        // The cast button is hidden in both cases: on tablets it keeps its layout space, on phones
        // it collapses.
        if (null != mMediaRouteButton){
            if (DeviceUtils2.isTablet()){
                mMediaRouteButton.setVisibility(View.INVISIBLE);
            }else {
                mMediaRouteButton.setVisibility(View.GONE);
            }
        }

        boolean isValidCountry = (boolean) SharedPrefs.getPreference(mContext, "is_valid_country", false);
        mMoreDownlaodBtn.setVisibility(isValidCountry && NetworkUtils.isNetworkAvailable(getContext()) ? View.VISIBLE : View.INVISIBLE);

        // On completion or removal, the tracker reloads the list after a one-second timer;
        // progress updates go straight to the available and expiring-soon sections.
        downloadTracker = new DownloadTrackerPresenter(this, new AbstractDownloadAgency.DownloadTrackerCallback() {
            @Override
            public void onComplete(DownloadTaskBean task) {
                DownloadListFragment.this.subscribeNetworkTask(Observable.timer(1, TimeUnit.SECONDS), new DefaultObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        mPresenter.loadDownloads();
                    }
                });
            }

            @Override
            public void onDataChange(DownloadTaskBean task) {
                expiringSoonAdapter.updateDownloadTask(task);
                availableAdapter.updateDownloadTask(task);
            }

            @Override
            public void onRemoveFinish(DownloadTaskBean task) {
                DownloadListFragment.this.subscribeNetworkTask(Observable.timer(1, TimeUnit.SECONDS), new DefaultObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        mPresenter.loadDownloads();
                    }
                });
                // Removal also lowers the stored download total by one; that value feeds the
                // remaining-quota and other-device counts.
                int hadDownload = (int) SharedPrefs.getPreference(DownloadListFragment.this.getContext(), "had download count", 0);
                SharedPrefs.putPreference(DownloadListFragment.this.getContext(), "had download count", hadDownload - 1);
            }
        });

        mEditTv.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        mSignInBtn.setOnClickListener(this);
        mMoreDownlaodBtn.setOnClickListener(this);
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

        // Logged-out users get sign-in tips and the sign-in button instead of the counts block.
        // Logged-in users get the maximum count text and the margin adjustment, which matters only
        // while the counts block is shown.
        if (TextUtils.isEmpty(sessionToken)) {
            downloadCountLayout.setVisibility(View.GONE);
            mDownloadCountTv.setText(getString(R.string.no_login_download_tips1)
                    .concat("\n")
                    .concat(getString(R.string.no_login_download_tips2)));
            mSignInBtn.setVisibility(View.VISIBLE);
        } else {
            mDownloadCountTv.setText(getString(R.string.max_download, DownloadPrefs.getMaxDownloadCount())
                    .concat("\n")
                    .concat(getString(R.string.still_empty)));
            mSignInBtn.setVisibility(View.GONE);
            adjustDownloadCountMargin();
        }

        setUpRecyclerViews();
        setUpSearchButton();

        new ScreenViewEvent("Downloads").send();
    }

    @Override
    public void onDownloadItemClick(DownloadTaskBean downloadTaskBean, ImageView expandView) {
        downloadTaskBean.startDetail(this);
    }

    /**
     * Edit and Done switch square thumbnails on all three sections together, which keeps the
     * expiring-soon flag read in showDownloadTasks accurate. The three more buttons show loading
     * and request the home collection, whose result arrives through the presenter callbacks above.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit:
                mEditTv.setVisibility(View.GONE);
                mDoneTv.setVisibility(View.VISIBLE);
                expiringSoonAdapter.setSquareThumbnails(true);
                availableAdapter.setSquareThumbnails(true);
                expiresAdapter.setSquareThumbnails(true);
                break;
            case R.id.done:
                mEditTv.setVisibility(View.VISIBLE);
                mDoneTv.setVisibility(View.GONE);
                expiringSoonAdapter.setSquareThumbnails(false);
                availableAdapter.setSquareThumbnails(false);
                expiresAdapter.setSquareThumbnails(false);
                break;
            case R.id.iv_category_more:
            case R.id.iv_popular_more:
            case R.id.btn_download_more:
                setLoadingVisibility(true);
                mPresenter.loadHomeCollection();
                break;
            case R.id.btn_sign_in:
                new PageSignInEventAction("Step=SignIn").sendEvents();
                // The extras tell the login screen where it was opened from and that the action is
                // a login; the guest login screen is used when GeogModel reports the feature
                // disabled.
                Map<String, Object> map = new TreeMap<>();
                map.put("WHERE_TO_LOGIN", "jump_from_more");
                map.put("account_operate_type", "type_login");

                if (GeogModel.isFeatureDisabled()) {
                    ((BaseActivity) getActivity()).startActivityWithExtras(map, LoginGuestActivity.class);
                } else {
                    ((BaseActivity) getActivity()).startActivityWithExtras(map, HKLoginAndRegisterActivity.class);
                }
                break;
        }
    }

    /**
     * Empty: this page takes no action when the cast helper reports a connection.
     */
    @Override
    public void onConnected() {

    }

    /**
     * Stops tracker events, scrolls back to the top for the next visit and cancels the queued
     * repeating check; the next onSupportVisible replaces the Handler itself.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        downloadTracker.unregisterTrackerListener();
        if (null != mDownloadRv) {
            mDownloadRv.smoothScrollToPosition(0);
        }
        if (timeoutHandler != null){
            LogUtils.debugWithTag("downloadTimeout", "remove timeoutRunnable");
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        addCastListener();
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
        downloadTracker.registerTrackerListener();
        mPresenter.loadDownloads();
        expiringSoonAdapter.setSquareThumbnails(false);
        availableAdapter.setSquareThumbnails(false);
        expiresAdapter.setSquareThumbnails(false);
        mEditTv.setVisibility(View.VISIBLE);
        mDoneTv.setVisibility(View.GONE);
        loadDownloads();
        Appsflyer.logContentView(mContext, Appsflyer.downloadPage, "", "", "", "");
        if (timeoutHandler != null){
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutHandler = new Handler();
        startTimeoutCheck();
    }

    /**
     * Reports what is on screen: the popular row while the empty page is shown, otherwise each
     * visible list position. findFirstVisibleItemPosition returns -1 when nothing is visible, and
     * the loop condition then runs no iterations.
     */
    @Override
    public void refresh() {
        if (mEmptyContainer.getVisibility() == View.VISIBLE) {
            ScrollImpressionTracker.trackItemsOffset(mRecommendRv, "Downloads", "Popular Downloads", 0, new ScrollImpressionTracker.ContentItemProvider() {
                @Override
                public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                    PopularDownloadAdapter recommendAdapter = (PopularDownloadAdapter) adapter;
                    return recommendAdapter.getData().get(position);
                }
            });
        } else if (mDownloadRv.getVisibility() == View.VISIBLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDownloadRv.getLayoutManager();

            if (layoutManager == null)
                return;

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            for (int position = firstVisibleItem;
                    position <= lastVisibleItem && firstVisibleItem >= 0;
                    position++) {
                reportItemAnalytics(mDownloadRv, delegateAdapter, position);
            }
        }
    }

    /**
     * The result of changeState picks the path. If true, the list is simply reloaded. If false,
     * the task is marked deletable and handed to the tracker, whose onRemoveFinish reloads the
     * list and lowers the stored count.
     */
    @Override
    public void deleteDownload(DownloadTaskBean downloadTaskBean) {
        boolean isDownloading = downloadTaskBean.changeState(0, 6, 5);

        if (isDownloading){
            mPresenter.loadDownloads();
        }else {

            downloadTaskBean.setCanDelete(true);
            downloadTracker.removeDownload(downloadTaskBean);
            setLoadingVisibility(true);
        }
    }

    /**
     * Forwards the download button to the tracker for the available and expiring-soon sections;
     * the expires section never reaches here.
     */
    @Override
    public void onDownloadActionClick(ImageView v, DownloadTaskBean downloadTaskBean) {
        downloadTracker.onDownloadButtonClick(v, downloadTaskBean);
    }
}
