/*
 * Shows a horizontal strip of live channels plus a description card and three day sections of
 * programme listings for the selected channel. When the fragment becomes visible the presenter
 * loads the channel list; showLive picks the selected channel and requests its EPG, and
 * showPrograms fills the description and EPG adapters and reveals the lists. Tapping a channel
 * repeats the EPG load, and tapping a programme asks the presenter for trailers, which arrive in
 * showLiveContent. The play action checks for a session token before launching the player, going
 * through login or a subscription dialog when there is none and resuming in onActivityResult. On
 * tablets the EPG sections go into their own list instead of the content list.
 */
package com.lorvorio.hbo.fragment.live;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.login.LoginSelectActivity;
import com.lorvorio.hbo.adapter.live.LiveDescriptionAdapter;
import com.lorvorio.hbo.adapter.live.LiveEpgListAdapter;
import com.lorvorio.hbo.adapter.live.LiveIconAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.ChannelEventAction;
import com.lorvorio.hbo.analytics.eventAction.LiveEpgListEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;
import com.lorvorio.hbo.widget.MyMediaRouteButton;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;
import listener.ProgramClickListener;

import app.api.GeogModel;
import app.api.LiveGuideRepository;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TvGuidePresenter;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.TimeUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.LiveView;

import tracking.LiveScreenEvent;

/**
 * Live TV channel list with the EPG of the selected channel.
 */
public class LiveTvListFragment extends BaseFragment<TvGuidePresenter> implements LiveView, View.OnClickListener, ProgramClickListener, CastActivityCallback {

    /**
     * These three views are assigned by LiveTvListFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.rv_live_head_icon)
    RecyclerView mRvHead;
    @BindView(R.id.rv_live_content)
    RecyclerView mRvContent;
    @BindView(R.id.media_route_button)
    MyMediaRouteButton mMediaRouteButton;
    /**
     * Channel icon strip; its selected position decides which channel showLive makes current.
     */
    private LiveIconAdapter categoryAdapter;

    private LiveDescriptionAdapter descriptionAdapter;

    private LiveEpgListAdapter todayEpgAdapter;

    private LiveEpgListAdapter secondEpgAdapter;

    private LiveEpgListAdapter thirdEpgAdapter;

    /**
     * Programme shown in the description card and passed to the player and analytics; null after a
     * channel switch until showPrograms sets it again.
     */
    private ProgramInfomationTableBean currentProgram;

    /**
     * Channel whose EPG is shown and which the play action launches.
     */
    private LiveResp.ResultsBean currentChannel;

    /**
     * Makes the "TV List" scroll event fire at most once per fragment instance, since nothing in
     * this class resets it.
     */
    private boolean listEventSent;
    /**
     * Looked up by id in bindViews rather than bound, so every use checks for null.
     */
    private RecyclerView epgRecyclerView;
    private ImageView searchButton;

    /**
     * A non-empty session token counts as logged in and plays at once. With no token, a disabled
     * feature or the "SGP" territory gets the subscription dialog; otherwise login opens with
     * request code 10008, and onActivityResult plays afterwards unless the result is 12001.
     * Nothing happens while no channel is selected.
     */
    private void checkLoginAndPlay() {
        if (this.currentChannel == null) {
            return;
        }
        String sessionId = (String) SharedPrefs.getPreference(this.mContext, "session_token", "");
        if (TextUtils.isEmpty(sessionId)) {
            if (GeogModel.isFeatureDisabled() || "SGP".equals(GeogModel.getInstance().getTerritory())) {
                showSubscriptionDialog("jump_from_vod_detail", "Live TV");
                return;
            }
            Intent intent = new Intent(this.mContext, LoginSelectActivity.class);
            intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
            startActivityForResult(intent, 10008);
            return;
        }
        this.playChannel();
    }

    /**
     * Stacks the sections vertically through one DelegateAdapter, with the description card first.
     * All three EPG adapters are created here even on tablets, because initEpgList puts these same
     * instances in the tablet EPG list, so this must run before initEpgList.
     */
    private void initContentList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRvContent.setAdapter(delegateAdapter);

        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        descriptionAdapter = new LiveDescriptionAdapter();
        descriptionAdapter.setOnClickListener(this);
        todayEpgAdapter = new LiveEpgListAdapter(this.mContext, this);
        secondEpgAdapter = new LiveEpgListAdapter(this.mContext, this);
        thirdEpgAdapter = new LiveEpgListAdapter(this.mContext, this);
        adapters.add(descriptionAdapter);
        //不是平板就走这里
        if (!DeviceUtils2.isTablet()) {
            adapters.add(todayEpgAdapter);
            adapters.add(secondEpgAdapter);
            adapters.add(thirdEpgAdapter);
        }
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Order matters: initHeadList creates categoryAdapter, which setupScrollListener needs, and
     * initContentList creates the EPG adapters that initEpgList reuses.
     */
    private void initData() {
        initHeadList();
        initContentList();
        if (DeviceUtils2.isTablet()) {
            initEpgList();
            if (searchButton != null)
                searchButton.setOnClickListener(v -> openSearch(v));
        }
        // Forwards every new message value to the description adapter as the selected channel.
        // Passing the fragment as LifecycleOwner ties the observer to its lifecycle.
        AppViewModel.getInstance().message.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (LiveTvListFragment.this.descriptionAdapter != null) {
                    descriptionAdapter.setSelectedChannel(s);
                }
            }
        });
    }

    /**
     * On tablets the three day sections go in their own list. Nothing is set up when that view is
     * absent.
     */
    private void initEpgList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        if (epgRecyclerView != null) {
            epgRecyclerView.setLayoutManager(layoutManager);
            epgRecyclerView.setRecycledViewPool(viewPool);
            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
            epgRecyclerView.setAdapter(delegateAdapter);

            List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            adapters.add(todayEpgAdapter);
            adapters.add(secondEpgAdapter);
            adapters.add(thirdEpgAdapter);
            delegateAdapter.setAdapters(adapters);
        }
    }

    /**
     * Also registers the channel click handler, which requires initHeadList to have created
     * categoryAdapter.
     */
    private void setupScrollListener() {
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> onChannelSelected(adapter, view, position));
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast works because mRvContent uses the VirtualLayoutManager set in
                // initContentList, a LinearLayoutManager subclass.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvContent.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (LiveTvListFragment.this.currentProgram != null) {
                        // Fires once, when position 2 of the combined adapter is the last visible
                        // item and a programme is known.
                        if (lastVisibleItemPosition == 2 && !listEventSent) {
                            listEventSent = true;
                            new LiveScreenEvent("TV List", currentProgram).send();
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initHeadList() {
        mRvHead.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 1dp gap before every icon except the first, so the strip has no leading
                // gap.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = DeviceUtils2.dp2px(LiveTvListFragment.this.mContext, 1.0F);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvHead.setLayoutManager(layoutManager);
        categoryAdapter = new LiveIconAdapter(R.layout.item_live_category, mContext);
        mRvHead.setAdapter(categoryAdapter);
    }

    /**
     * Must run first in initFragment, because initData reads epgRecyclerView and searchButton.
     */
    private void bindViews() {
        epgRecyclerView = (RecyclerView) findViewById(R.id.rv_live_epg);
        searchButton = (ImageView) findViewById(R.id.ib_search);
        setUpCastBtn(mMediaRouteButton);
    }

    private void openSearch(View view) {
        SearchListFragment searchListFragment = new SearchListFragment();
        start(searchListFragment);
    }

    /**
     * The screen event is sent with currentProgram before selectChannel clears it, so it still
     * carries the previous channel's programme.
     */
    private void onChannelSelected(BaseQuickAdapter adapter, View view, int position) {
        LiveResp.ResultsBean resultsBean = (LiveResp.ResultsBean) adapter.getItem(position);
        if (resultsBean != null) {
            new LiveScreenEvent(resultsBean.getChannelName(), currentProgram).send();
            categoryAdapter.selectChannel(position, resultsBean);
        }
        selectChannel(resultsBean);
    }

    private void playChannel() {
        PlayerActivity.launchLivePlayer(this, currentChannel, currentProgram);
    }

    /**
     * Clears currentProgram so a stale programme is never played or tracked, and hides the lists
     * behind the loading indicator until showPrograms shows them again. Only the first entry of
     * the channel's id list is used for the EPG request.
     */
    private void selectChannel(LiveResp.ResultsBean bean) {
        currentChannel = bean;
        currentProgram = null;
        setLoadingVisibility(true);
        mRvContent.setVisibility(View.INVISIBLE);
        if (epgRecyclerView != null) {
            epgRecyclerView.setVisibility(View.INVISIBLE);
        }
        mPresenter.loadEpg((String) bean.getChannelId().get(0));
    }

    @Override
    public void onProgramClick(String channelTitle, ProgramInfomationTableBean programInfomationTableBean) {
        // currentChannel must already be set, since its name goes into the event.
        new LiveEpgListEventAction(currentChannel.getChannelName(), channelTitle, programInfomationTableBean.getName(), programInfomationTableBean).sendEvents();
        setLoadingVisibility(true);
        // The trailer result comes back through showLiveContent, which hides the loading indicator
        // again.
        mPresenter.loadTrailers(programInfomationTableBean);
    }

    @Override
    protected TvGuidePresenter initPresenter() {
        return new TvGuidePresenter(this.mContext, this);
    }

    /**
     * The SparseArray is keyed by day index 0 to 3. Index 0 only feeds the description card, while
     * indices 1, 2 and 3 fill the sections labelled today, tomorrow and the day after.
     */
    @Override
    public void showPrograms(SparseArray<List<ProgramInfomationTableBean>> programs) {
        List<ProgramInfomationTableBean> todayPrograms = programs.get(0);
        List<ProgramInfomationTableBean> secondPrograms = programs.get(1);
        List<ProgramInfomationTableBean> thirdPrograms = programs.get(2);
        List<ProgramInfomationTableBean> fourthPrograms = programs.get(3);
        // currentProgram is the first entry of index 0, or else the first entry of index 1. For
        // example, with index 0 empty and index 1 holding [A, B], currentProgram is A and the
        // today section lists A and B.
        currentProgram = todayPrograms != null && todayPrograms.size() > 0 ? todayPrograms.get(0) : null;
        currentProgram = currentProgram == null && secondPrograms != null && secondPrograms.size() > 0 ? secondPrograms.get(0) : currentProgram;
        // If neither list has an entry, a placeholder with only the channel image is used. If
        // there is also no channel, currentProgram stays null.
        if (currentProgram == null && currentChannel != null) {
            //遍历到最后也无法获得有效的节目
            currentProgram = new ProgramInfomationTableBean();
            currentProgram.setImage(currentChannel.getImage());
        }
        descriptionAdapter.setData(currentProgram, currentChannel);
        mRvContent.setVisibility(View.VISIBLE);
        if (epgRecyclerView != null) {
            epgRecyclerView.setVisibility(View.VISIBLE);
        }

        todayEpgAdapter.updatePrograms(mContext.getString(R.string.today), secondPrograms);
        secondEpgAdapter.updatePrograms(TimeUtil.getTomorrowDisplayUpper(), thirdPrograms);
        thirdEpgAdapter.updatePrograms(TimeUtil.getDayAfterTomorrowDisplay(), fourthPrograms);
        // Re-posts the current value so the observer from initData runs again and reapplies the
        // selected channel after setData. Because postValue is used, the observer runs later on
        // the main thread.
        AppViewModel.getInstance().message.postValue(AppViewModel.getInstance().message.getValue());
    }

    @Override
    public void showLiveContent(ContentBean contentBean) {
        // Whatever the result, the loading indicator from onProgramClick is hidden; a null result
        // opens nothing.
        setLoadingVisibility(false);
        if (contentBean != null) {
            contentBean.jumpToBrotherFragment(LiveTvListFragment.this, "Live");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_live_tv_content_list;
    }

    @Override
    protected void initFragment() {
        // Binding, then data and adapters, then listeners; the later steps depend on objects made
        // by the earlier ones.
        bindViews();
        initData();
        setupScrollListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login request from checkLoginAndPlay plays for any result except 12001.
        if (requestCode == 10008) {
            if (resultCode != 12001) {
                this.playChannel();
            }
        } else if (requestCode == 10002) {
            if (resultCode == 12001) {
                this.setLoadingVisibility(false);
            } else {
                VerifyLoginOrPinUtils.getCachedProfile();
                this.playChannel();
            }
        } else if (requestCode == 12201) {
            if (resultCode == 12202) {
                this.setLoadingVisibility(false);
            } else {
                VerifyLoginOrPinUtils.getCachedProfile();
                this.playChannel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The play button and the content image both fetch the channel list again and only go
            // on to the login check when it is not empty. The loading indicator stays visible
            // until onFinish.
            case R.id.btn_playing:
            case R.id.content_image:
                setLoadingVisibility(true);
                LiveGuideRepository repository = new LiveGuideRepository();
                subscribeNetworkTask(repository.getLiveList(), new DefaultObserver<LiveResp>() {
                    @Override
                    public void onSuccess(LiveResp liveResp) {
                        if (liveResp.getResults().size() > 0) {
                            // The response is only checked for being non-empty; currentChannel is
                            // not changed by it.
                            checkLoginAndPlay();
                        }
                    }

                    @Override
                    public void onFinish() {
                        setLoadingVisibility(false);
                    }
                });
                break;
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onFinish() {
        // Hides the loading indicator, whichever request turned it on.
        setLoadingVisibility(false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Shows the loading indicator on first display, before any list data has arrived.
        setLoadingVisibility(true);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        addCastListener();
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }

        // Runs on every return to the fragment, so the channel list and EPG reload each time; the
        // cast listener is registered again before the reload.
        mPresenter.loadLive();
        Appsflyer.logContentView(mContext, Appsflyer.liveTvPage, "", "", "", "");
    }

    @Override
    public void showLive(LiveResp liveResp) {
        List<LiveResp.ResultsBean> results = liveResp.getResults();
        if (results != null && results.size() > 0) {
            categoryAdapter.setNewData(results);
            // Keeps the adapter's selected position, so a reload stays on the same channel; that
            // position must be inside the new list. Unlike selectChannel, this checks the id list
            // for null before loading the EPG.
            currentChannel = results.get(categoryAdapter.getSelectedPosition());
            if (currentChannel.getChannelId() != null) {
                mPresenter.loadEpg((String) currentChannel.getChannelId().get(0));
            }
            // currentProgram here may still come from the previous load or be null, because the
            // EPG has only just been requested.
            new LiveScreenEvent("HBO Live TV", currentProgram).send();
            new ChannelEventAction("All", currentChannel).sendEvents();
        }
    }
}
