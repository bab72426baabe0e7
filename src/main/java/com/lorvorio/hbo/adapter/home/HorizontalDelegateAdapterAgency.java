/*
 * Wraps another RecyclerView.Adapter as a single vlayout row that contains a nested RecyclerView.
 * The first bind of each holder attaches a freshly built layout manager, the inner adapter and the
 * optional decoration. The row is shown or hidden by setting its height to itemHeight or 0, either
 * on a full bind or through a Pair payload with key 1. When the nested list stops scrolling, an
 * impression refresh is scheduled. The head type and title are only stored for callers to read.
 */
package com.lorvorio.hbo.adapter.home;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import app.layout.LayoutManagerBuilder;

import app.api.ScrollImpressionTracker;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class HorizontalDelegateAdapterAgency extends PositionDelegateAdapter<HorizontalDelegateAdapterAgency.IconViewHolder> {

    private RecyclerView.Adapter adapter;
    /**
     * This is copied from the inflated layout's declared height in onCreateViewHolder, so it stays
     * 0 until the first holder is created.
     */
    private int itemHeight;
    private int headType;
    private String headTitle;
    private RecyclerView.ItemDecoration decoration;
    private LayoutManagerBuilder layoutBuilder;
    private boolean visible = true;

    public HorizontalDelegateAdapterAgency(RecyclerView.Adapter adapter, LayoutManagerBuilder builder, RecyclerView.ItemDecoration decoration) {
        this.adapter = adapter;
        this.decoration = decoration;
        this.layoutBuilder = builder;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getHeadType() {
        return headType;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 4 keeps these holders separate from the title rows, which use type 5.
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        RecyclerView rvContent = holder.recyclerView;

        // A missing layout manager marks a holder that has not been set up yet. Configuring it
        // only once keeps later rebinds from stacking the decoration again, since
        // addItemDecoration adds another copy on each call.
        if (rvContent.getLayoutManager() == null) {
            // A new layout manager is built for each holder because one layout manager cannot be
            // attached to two RecyclerViews.
            rvContent.setLayoutManager(layoutBuilder.build());
            rvContent.setAdapter(adapter);

            if (decoration != null) {
                rvContent.addItemDecoration(decoration);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // A hidden row gets height 0. The visible field decides this only on full binds.
            params.height = visible ? itemHeight : 0;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Pair) {
                    // Unlike the title adapter there is no try/catch here, so a Pair whose first
                    // is not an Integer, or whose second is not a Boolean, throws.
                    switch ((int)((Pair)payload).first) {
                        // payload: visibility change
                        case 1: {
                            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

                            // This changes the height only and leaves the visible field as it is.
                            params.height = (boolean)(((Pair)payload).second) ? itemHeight: 0;
                            holder.itemView.setLayoutParams(params);

                            break;
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_normal, parent, false);

        // The layout needs a fixed height. MATCH_PARENT or WRAP_CONTENT would store -1 or -2 here.
        itemHeight = view.getLayoutParams().height;
        return new IconViewHolder(view);
    }

    /**
     * These values are only stored, and getHeadType and getHeadTitle return them.
     */
    public void setHeadInfo(int headType, String headTitle) {
        this.headType = headType;
        this.headTitle = headTitle;
    }

    /**
     * The field alone does not resize the row. The adapter must be notified, either with a full
     * rebind or with payload key 1.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_live_head_icon);

            // The scroll listener is added once, when the holder is created, so it is never
            // duplicated on rebinds.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ScrollImpressionTracker.scheduleRefresh();
                    }
                }
            });
        }
    }
}
