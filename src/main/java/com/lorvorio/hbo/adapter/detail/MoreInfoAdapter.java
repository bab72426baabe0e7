/*
 * Shows a single read-more/read-less button in a vlayout single-item section and tracks whether
 * the detail text is expanded. Each tap flips the stored flag, relabels the button and passes the
 * new state to MoreInfoListener. A rebind reapplies the stored flag, so the label survives
 * recycling. The starting state comes from the constructor.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import listener.MoreInfoListener;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MoreInfoAdapter extends SeriesDelegateAdapter<MoreInfoAdapter.ReadMoreHolder> {

    private Context context;
    private MoreInfoListener listener;
    /**
     * Current expansion state; true shows the read-less label. isExpanded returns it.
     */
    private boolean expanded3;

    public MoreInfoAdapter(Context context, boolean selected, MoreInfoListener listener) {
        this.listener = listener;
        this.context = context;
        this.expanded3 = selected;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 6, distinct from the types of the other section adapters.
        return 6;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadMoreHolder holder, int position) {
        // The listener is set on each bind so that it captures the current holder.
        holder.readMoreButton.setOnClickListener((v) -> onReadMoreClick(holder, v));
        setExpanded(holder, expanded3);
    }

    @Override
    public ReadMoreHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadMoreHolder(LayoutInflater.from(context).inflate(R.layout.layout_detail_more_info, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    private void onReadMoreClick(ReadMoreHolder holder, View view) {
        // The state is flipped before the listener is notified, so the listener gets the new
        // value: false becomes true, and the label reads read less.
        setExpanded(holder, !this.expanded3);
        listener.onExpandedChanged(expanded3);
    }

    /**
     * Stores the flag and updates the label only; the listener is not notified here.
     */
    private void setExpanded(@NonNull ReadMoreHolder holder, boolean scrollToBottom) {
        this.expanded3 = scrollToBottom;
        if (expanded3) {
            holder.readMoreButton.setText(R.string.read_less);
        } else {
            holder.readMoreButton.setText(R.string.read_more);
        }
    }

    class ReadMoreHolder extends RecyclerView.ViewHolder {

        Button readMoreButton;

        public ReadMoreHolder(@NonNull View itemView) {
            super(itemView);
            readMoreButton = itemView.findViewById(R.id.btn_read_more);
        }
    }

    public boolean isExpanded() {
        return expanded3;
    }
}
