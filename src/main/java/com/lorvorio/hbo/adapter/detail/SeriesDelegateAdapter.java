/*
 * Base for vlayout section adapters whose rows can collapse to zero height. The row height is read
 * from the layout params of the holder created in onCreateViewHolder, and each full bind sets the
 * row to that height or 0 depending on expanded. setExpanded then refreshes only the height
 * through a partial bind with payload 1489.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

public abstract class SeriesDelegateAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * Stays -1 until onCreateViewHolder runs, so setExpanded before any holder exists only stores
     * the flag and the next full bind applies it.
     */
    protected int itemHeight = -1;

    protected boolean expanded = true;

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if(itemHeight!=-1 ) notifyItemChanged(0,1489);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if(payloads.size()==0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = expanded?itemHeight:0;
            holder.itemView.setLayoutParams(layoutParams);

            // The standard RecyclerView implementation forwards to the two-argument
            // onBindViewHolder, so subclasses do their full content bind there.
            super.onBindViewHolder(holder, position, payloads);
        }else {
            // payload 1489 only refreshes the item height
            for(Object payload:payloads){
                if(payload instanceof Integer && (int) payload == 1489){
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = expanded?itemHeight:0;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = createItemHolder(parent, viewType);
        itemHeight = holder.itemView.getLayoutParams().height;
        return holder;
    }

    public abstract VH createItemHolder(@NonNull ViewGroup parent, int viewType);
}
