/*
 * Lists a series' seasons and episodes for casting, so the user can start an episode on the cast
 * device or download it. initFragment builds the horizontal season strip, the vertical episode
 * list and a download tracker, then loadDetail asks CastEpisodePresenter for the series detail
 * using the id and type in the arguments. The presenter reports back through onSeriesDetailLoaded,
 * which picks the tab and rows to show, and season taps reload through loadSeason. Playback clicks
 * fetch a playback bean, hand it to ChromeCastHelper and close the hosting CastEpisodeListDialog,
 * which must be the parent fragment.
 */
package com.lorvorio.hbo.cast.expanded;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.detail.EpisodeItemsAdapter;
import com.lorvorio.hbo.adapter.detail.SeasonTextAdapter;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.download.DownloadRequestFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.RightDecoration;

import listener.ContentClickListener;

import castepisode.CastEpisodePresenter;
import castepisode.CastEpisodeView;

import app.cast.session.CastChannelSession;
import app.cast.session.CastContextProvider;

import app.cast.ChromeCastHelper;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import java.util.List;


import app.presenter.BillingCheckPresenter;


import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.SharedPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
 * The list of available episodes presented to cast
 */

public class CastEpisodeListFragment extends BaseFragment<CastEpisodePresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, ContentClickListener, CastEpisodeView {

    private View backButton;
    private RecyclerView seasonList;
    private RecyclerView episodeList;
    /**
     * Set once the detail loads; season taps read its content id.
     */
    private SeriesDetailResp seriesDetail;
    /**
     * Read in loadDetail with "" as the default, and sent with every season request.
     */
    private String sessionToken;
    private BillingCheckPresenter subscription;
    private SeasonTextAdapter seasonAdapter;
    private EpisodeItemsAdapter episodeAdapter;
    protected DownloadTrackerPresenter downloadTracker;

    public static CastEpisodeListFragment newInstance(String contentId, String contentType) {
        CastEpisodeListFragment mInstance = new CastEpisodeListFragment();
        Bundle args = new Bundle();
        args.putString("content id", contentId);
        args.putString("content type", contentType);
        mInstance.setArguments(args);
        return mInstance;
    }

    private void loadDetail() {
        // The tracker starts listening here, before any download rows exist, so progress for rows
        // bound later is not missed.
        sessionToken = (String) SharedPrefs.getPreference(getContext(), "session_token", "");
        downloadTracker.registerTrackerListener();
        Bundle args = getArguments();
        // Keys written by newInstance; the arguments must be present, since no null check is made.
        String contentId = args.getString("content id");
        String contentType = args.getString("content type");
        ContentBean contentBean = new ContentBean();
        contentBean.setContentId(contentId);
        contentBean.setContentType(contentType);
        mPresenter.loadSeriesDetail(contentBean);
    }

    @Override
    public void onSeriesDetailLoaded(SeriesDetailResp data, String manifestSeason) {
        seriesDetail = data;
        List<ContentBean> extras = data.getPromoData();
        List<String> headers = data.getHeader();
        List<ContentBean> tvEpisodeListData = data.getTvepisodeData();
        seasonAdapter.setNewData(headers);
        // When promo items exist the trailers and extras tab is opened first; otherwise the season
        // named by manifestSeason is selected and its episodes are shown.
        if (extras != null && extras.size() > 0) {
            seasonAdapter.setSelected(this.getString(R.string.trailers_extras));
            episodeAdapter.setData(extras);
        } else {
            seasonAdapter.setSelected(manifestSeason);
            episodeAdapter.setData(tvEpisodeListData);
        }
    }

    @Override
    public void onSeasonSelected(ContentBean data) {
        int seasonIndex = data.getSeasonNumber();
        String contentId = data.getTvseriesId();
        // Builds the season label from its number, for example season 2 gives "S2".
        String season = "S" + seasonIndex;
        mPresenter.loadSeason(contentId, season, sessionToken);
    }

    @Override
    public void onContentClick(ContentBean content, View v) {
        // The channel session is looked up before branching, but only the playback branch uses it.
        CastChannelSession session = CastContextProvider.getInstance(getContext()).getCastSession().getChannelSession();
        if(v.getId() == R.id.download_click) { //It's a download click
            DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(content.getContentId());
            String session_token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            // An existing task is handed to the tracker only when the user has a session token and
            // the task status is not 5; in every other case a new download request is made.
            if(downloadTaskBean != null && !TextUtils.isEmpty(session_token) && downloadTaskBean.getStatus() != 5) {
                downloadTracker.onDownloadButtonClick((ImageView)v, downloadTaskBean);
            } else {
                DownloadRequestFragment requestFragment = new DownloadRequestFragment();
                // commitNow attaches the request fragment synchronously, so it is already added
                // when checkDownload runs.
                this.getChildFragmentManager().beginTransaction().add(requestFragment, "RxDownloadRequestFragment").commitNow();
                requestFragment.checkDownload(content);
            }
        } else {
            if(session != null) { //It's a playback click and there is a session.  Start playback
                setLoadingVisibility(true);
                // Fetches the playback details on the io scheduler and delivers them on the main
                // thread, where the views and the cast helper are touched.
                subscribeNetworkTask(new BasePresenter<>(this.getContext(), null)
                        .getPlayBackForContent(content)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<PlayBackBean>() {

                    @Override
                    public void onSuccess(PlayBackBean playBackBean) {
                        ChromeCastHelper.getInstance(getContext()).loadPlayBackBean(playBackBean);
                        // Closes the episode dialog once the cast device has been given the
                        // content; the loading indicator is hidden after that.
                        onClickBackButton();
                        setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Hides the loading indicator on failure as well, so it does not stay up
                        // after an error.
                        setLoadingVisibility(false);
                    }
                });
            } else { //It's a playback click but there is no session.
                // Without a channel session nothing can be cast, so the dialog just closes.
                onClickBackButton();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_cast_episode_list;
    }

    @Override
    protected void initFragment() {
        backButton = findViewById(R.id.ib_back);
        seasonList = (RecyclerView) findViewById(R.id.rv_season);
        episodeList = (RecyclerView) findViewById(R.id.rv_episode);
        backButton.setOnClickListener(this);
        // Download events from the tracker refresh matching rows; a completion is handled the same
        // way as a data change.
        downloadTracker = new DownloadTrackerPresenter(this, new AbstractDownloadAgency.DownloadTrackerCallback() {

            @Override
            public void onComplete(DownloadTaskBean downloadTaskBean) {
                onDataChange(downloadTaskBean);
            }

            @Override
            public void onDataChange(DownloadTaskBean downloadTaskBean) {
                if(episodeAdapter != null) {
                    episodeAdapter.notifyDownloadChanged(downloadTaskBean);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        seasonList.setLayoutManager(linearLayoutManager);
        seasonAdapter = new SeasonTextAdapter(R.layout.item_series_season, getContext());
        seasonAdapter.setOnItemClickListener(this);
        seasonList.setAdapter(seasonAdapter);
        // Adds 12 dp of spacing, converted to pixels for this device, beside each season tab.
        seasonList.addItemDecoration(new RightDecoration(DeviceUtils2.dpToPx(mContext, 12.0F)));
        episodeAdapter = new EpisodeItemsAdapter(getContext(), downloadTracker, this);
        episodeAdapter.setLayoutRes(R.layout.item_series_extra_cast);
        episodeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        episodeList.setAdapter(episodeAdapter);
        // Runs last because loadDetail needs the tracker, and the detail response needs both
        // adapters.
        loadDetail();
    }

    @Override
    protected CastEpisodePresenter initPresenter() {
        return new CastEpisodePresenter(getContext(), this);
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_back) { //It's the back button
            onClickBackButton();
        }
    }

    /**
     * Assumes the parent fragment is a CastEpisodeListDialog, as set up by that dialog's
     * initViews.
     */
    @Override
    public void onClickBackButton() {
        ((CastEpisodeListDialog)this.getParentFragment()).dismiss();
    }

    @Override
    public void onDestroyView() {
        if(subscription != null) {
            subscription.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        String contentId = seriesDetail.getContentId();
        // The season strip holds header strings, and the tapped header is sent as the season
        // value; seriesDetail is set, because these headers come from it.
        String header = (String)baseQuickAdapter.getData().get(pos);
        mPresenter.loadSeason(contentId, header, sessionToken);
    }

    @Override
    public void onSupportInvisible() {
        // Stops tracking while hidden; onSupportVisible registers again.
        super.onSupportInvisible();
        if(this.downloadTracker != null) {
            this.downloadTracker.unregisterTrackerListener();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(this.downloadTracker != null) {
            if(this.episodeAdapter != null) {
                // Rebinds every row first, since download states may have changed while the
                // tracker was not listening.
                this.episodeAdapter.refreshAll();
            }
            this.downloadTracker.registerTrackerListener();
        }
    }
}
