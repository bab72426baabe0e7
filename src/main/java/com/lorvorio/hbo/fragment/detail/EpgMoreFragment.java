/*
 * Shows an episode's info and its trailers and extras as one RecyclerView list built from a
 * vlayout DelegateAdapter. newInstance stores the ContentBean in the arguments. initFragment sets
 * up the layout manager, adds the info adapter, wires the back button and asks TrailersPresenter
 * for trailers. showTrailersAndRec then appends a header adapter and an extras adapter and hands
 * the whole list to the DelegateAdapter. Clicks on extras either open a sibling screen or start
 * the player and send a play event carrying the analytics bean from the arguments.
 */
package com.lorvorio.hbo.fragment.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.adapter.detail.DetailExtraAdapter;
import com.lorvorio.hbo.adapter.detail.DetailInfoAdapter;
import com.lorvorio.hbo.adapter.detail.DetailTypeAdapter;
import com.lorvorio.hbo.adapter.detail.EpgMoreDetailInfoAdapter;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.BaseFragment;

import hk.hbo.hbogo.R;

import listener.ContentClickListener;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TrailersPresenter;

import app.ui.callbacks.TrailersView;

public class EpgMoreFragment extends BaseFragment<TrailersPresenter> implements TrailersView, ContentClickListener {

    @BindView(R.id.rv_content)
    RecyclerView mContentRv;
    @BindView(R.id.btn_back)
    ImageView mBackIv;

    private DelegateAdapter delegateAdapter;
    /**
     * Order here is the display order: the info adapter first, then the trailers header and the
     * extras adapter.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private DetailTypeAdapter detailTypeAdapter;
    private DetailExtraAdapter detailExtraAdapter;

    /**
     * Taken from the ContentBean argument and forced onto each play event sent from this screen.
     */
    private IndexAnalyticsBean indexAnalyticsBean;

    public static EpgMoreFragment newInstance(ContentBean episodeBean) {
        EpgMoreFragment fragment = new EpgMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContentBean", episodeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initFragment replaces this list, so each setup starts from an empty adapter list.
     */
    public EpgMoreFragment() {
        adapters = new ArrayList<>();
    }

    private void onBackClick(ContentBean bean, View view) {
        this.onClickBackButton("Episode", "Episode", bean);
    }

    @Override
    public void showTrailersAndRec(TrailersAndRecResp resp) {
        setLoadingVisibility(false);
        mContentRv.setVisibility(View.VISIBLE);
        if (resp != null) {
            List<ContentBean> results = resp.getResults();
            if (results != null && results.size() > 0) {
                detailTypeAdapter = new DetailTypeAdapter(mContext);
                detailTypeAdapter.setType(getString(R.string.trailers_extras));
                detailExtraAdapter = new DetailExtraAdapter(mContext);
                detailExtraAdapter.setData(results, EpgMoreFragment.this);
                adapters.add(detailTypeAdapter);
                adapters.add(detailExtraAdapter);
            }
        }
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public void onContentClick(ContentBean item, View view) {
        if (item != null) {
            switch (view.getId()) {
                // Tapping the card opens the item's own screen, while tapping its image plays it.
                case R.id.content_layout:
                    item.jumpToBrotherFragment(this, "Trailer & Extras");
                    break;
                case R.id.image:
                    // The event details are built before the player starts, and the event is sent
                    // after the player has been launched.
                    PlayDetailsBean details = new PlayDetailsBean(item.getYear(), item.getRating(), item.getLang(), item.getFloatRating());
                    PlayerActivity.startPlayer(this, item);
                    PlayEventAction action = new PlayEventAction(item, details, "Trailer & Extras");
                    action.setForceIndexAnalyticsBean(indexAnalyticsBean);
                    action.sendEvents();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_more_epg;
    }

    @Override
    protected void initFragment() {
        // The layout manager must be shared by the RecyclerView and the DelegateAdapter so the
        // adapters' layout helpers can place their items.
        VirtualLayoutManager layout = new VirtualLayoutManager(mContext);
        mContentRv.setLayoutManager(layout);
        delegateAdapter = new DelegateAdapter(layout, false);
        mContentRv.setAdapter(delegateAdapter);
        adapters = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the back button gets no listener. With a null
        // ContentBean the button is wired but the list stays empty and no loading indicator is
        // shown.
        if (bundle != null) {
            ContentBean contentBean = (ContentBean) bundle.getSerializable("ContentBean");
            mBackIv.setOnClickListener(view -> onBackClick(contentBean, view));
            if (contentBean != null) {
                indexAnalyticsBean = contentBean.getIndexAnalyticsBean();
                DetailInfoAdapter infoAdapter = new EpgMoreDetailInfoAdapter(mContext);
                infoAdapter.setContent(contentBean);
                adapters.add(infoAdapter);
                mPresenter.loadTrailers(contentBean.getContentId());
                // The loading indicator is cleared in showTrailersAndRec when the presenter
                // answers.
                setLoadingVisibility(true);
            }
        }
    }


    @Override
    protected TrailersPresenter initPresenter() {
        return new TrailersPresenter(mContext, this);
    }
}
