/*
 * One section of a vlayout page: a linear list of rows titled by string resource ids, each passing
 * its title id to the click listener when tapped. Rows can collapse to zero height and expand
 * again without rebinding text. This uses a payload pair whose first value is 1 and whose second
 * value is the new visibility. The full row height is read from the inflated layout, so every
 * height change switches between that value and 0.
 */
package com.lorvorio.hbo.adapter.more;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class MoreContentAdapter extends DelegateAdapter.Adapter<MoreContentAdapter.MoreContentViewHolder> {

    private OnContentClickListener listener;
    private int[] titleIds;
    private int itemHeight;
    /**
     * Decides row height on full binds; payload updates set the height and store the new value in
     * this field.
     */
    private boolean visible;

    /**
     * position indexes titleIds directly, so the id reported is the same one shown as that row's
     * text.
     */
    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onContentClick(titleIds[position]);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull MoreContentViewHolder holder, int position) {
        holder.titleView.setText(titleIds[position]);
        holder.itemView.setOnClickListener((view) -> onItemClicked(position, view));
    }

    @Override
    public void onBindViewHolder(@NonNull MoreContentViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads this is a full bind: the height is set first, then the base class calls
        // the two-argument bind to set the text and click handler.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = visible ? itemHeight : 0;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Pair) {
                    Pair p = ((Pair) payload);
                    // Pairs whose first value is not 1 are skipped. For example, Pair(1, false)
                    // collapses the row, while Pair(2, false) leaves it alone.
                    if ((Integer)p.first != 1) continue;
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    visible = (Boolean) p.second;
                    params.height = visible ? itemHeight : 0;
                    holder.itemView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return titleIds.length;
    }

    @NonNull
    @Override
    public MoreContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_item_content, parent, false);
        // Stores the layout's declared height, which is the value an expand restores.
        itemHeight = view.getLayoutParams().height;
        return new MoreContentViewHolder(view);
    }

    public class MoreContentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public MoreContentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_more_item_content);
        }
    }

    public interface OnContentClickListener {
        void onContentClick(int titleRes);
    }
}
