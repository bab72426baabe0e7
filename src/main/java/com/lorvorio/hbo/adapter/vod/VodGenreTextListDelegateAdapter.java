/*
 * Shows a single row holding a horizontal VodGenreTextAdapter strip of genre items. The outer
 * delegate holds the item list, the VodType, the click listener and the selected position, and
 * copies the selection into the inner adapter on every bind. The inner RecyclerView's animator
 * setting, layout manager and adapter are set up once. After that, binds only refresh the
 * selection and the data. Payload binds either toggle the row between height 0 and wrap-content or
 * force a full rebind, and the visibility flag is kept for later plain binds.
 */
package com.lorvorio.hbo.adapter.vod;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.adapter.home.HomeBaseAdapter;
import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.VodType;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class VodGenreTextListDelegateAdapter extends HomeBaseAdapter {

    private Context context4;
    private List<ItemsBean> items;
    private VodGenreTextAdapter.OnGenreClickListener listener;
    private VodType type;
    private int selectedPosition;

    private boolean visible = true ;

    public VodGenreTextListDelegateAdapter(Context context, VodType type, List<ItemsBean> items, VodGenreTextAdapter.OnGenreClickListener listener) {
        super(context);
        context4 = context;
        this.type = type;
        this.items = items;
        this.listener = listener;
        // Posts a payload with key 6232, which onBindViewHolder handles by rebinding the strip.
        // Its second value is never read.
        notifyItemChanged(0, new Pair<>(6232, 0));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out one item, matching the single strip row.
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position) {
        RecyclerView rvMenu = holder.itemView.findViewById(R.id.rv_live_head_icon);
        if (rvMenu.getLayoutManager() == null) {
            ((SimpleItemAnimator) rvMenu.getItemAnimator()).setSupportsChangeAnimations(false);
            rvMenu.setLayoutManager(new LinearLayoutManager(context4, RecyclerView.HORIZONTAL, false));
        }
        if (rvMenu.getAdapter() == null) {
            VodGenreTextAdapter textAdapter = new VodGenreTextAdapter(type, R.layout.item_vod_genre, context4, listener);
            // The selection is pushed before the data, so the first convert pass already
            // highlights the right item.
            textAdapter.setSelectedPosition(selectedPosition);
            rvMenu.setAdapter(textAdapter);
            textAdapter.setNewData(items);
        } else {
            VodGenreTextAdapter textAdapter = (VodGenreTextAdapter) rvMenu.getAdapter();
            // The reused adapter takes the current selection and list. A setSelectedPosition call
            // on this delegate therefore shows only after the next bind.
            textAdapter.setSelectedPosition(selectedPosition);
            textAdapter.setNewData(items);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // With no payload, the stored visibility is reapplied before the normal bind.
            layoutParams.height = !visible ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Non-Pair payloads and unknown keys are ignored. The first value must be an
                // Integer, or the cast throws.
                if (payload instanceof Pair) {
                    Pair pair = (Pair) payload;
                    switch ((int) pair.first) {
                        case 1622:
                            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                            // Key 1622 expects a Boolean. False collapses the row to height 0, and
                            // the flag persists for later plain binds.
                            visible = (boolean) pair.second;
                            layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            holder.itemView.setLayoutParams(layoutParams);
                            break;
                        case 6232:
                            // Key 6232 rebinds the strip; its second value is ignored.
                            onBindViewHolder(holder, position);
                            break;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public HomeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeBaseViewHolder(LayoutInflater.from(context4).inflate(R.layout.item_vod_genre_list, parent, false));
    }

    /**
     * Only stored here; it reaches the inner adapter on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for this delegate, distinct from the content grid's 10.
        return 4;
    }
}
