/*
 * Shows an episode's subtitle and description as a single row in a vlayout delegate list.
 * setDetail and setSubTitleAndDesc store new text, set expandPending and post payload 2 or 3, both
 * of which trigger a full bind that collapses the description to three ellipsized lines once per
 * new text. setExpanded2 posts payload 4, which only reapplies the collapsed or expanded state
 * from expanded2 without touching the text.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.common.Constants;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class EpisodeDescAdapter extends SeriesDelegateAdapter<EpisodeDescAdapter.MyHolder> {
    private Context context;
    private String title;
    private String subTitle;
    private String desc;
    /**
     * Requested expansion state, applied when payload 4 arrives.
     */
    private boolean expanded2;
    /**
     * Set when new text arrives and cleared by the next updateDescription, so a full bind
     * collapses the description only once per new text and later binds leave its size alone.
     */
    private boolean expandPending;

    public EpisodeDescAdapter(Context context) {
        super();
        this.context = context;
        this.expandPending = false;
        this.expanded2 = false;
    }

    /**
     * With force false it only clears expandPending. Collapsing caps the text at 3 lines with an
     * end ellipsis; expanding sets the max height to the screen height in pixels, e.g. 2340 on a
     * 2340 px tall display.
     */
    private void updateDescription(MyHolder holder, boolean expanded,
                                   boolean force) {
        if (force) {
            if (!expanded) {
                holder.mDescTv.setMaxLines(3);
                holder.mDescTv.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                holder.mDescTv.setMaxHeight(displayMetrics.heightPixels);
            }
        }
        expandPending = false;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (!TextUtils.isEmpty(subTitle)) {
            holder.mSubTitleTv.setVisibility(View.VISIBLE);
            holder.mSubTitleTv.setText(subTitle);
        } else {
            holder.mSubTitleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            holder.mDescTv.setVisibility(View.VISIBLE);
            holder.mDescTv.setText(desc);
            // Passes expandPending as force, so the collapse happens only right after setDetail or
            // setSubTitleAndDesc.
            updateDescription(holder, false, expandPending);
        } else {
            holder.mDescTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Without payloads nothing beyond the super call happens here.
        if (payloads.size() == 0) {
            return;
        }

        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                int i = (int) payload;
                switch (i) {
                    // Payloads 2 and 3 both rebind the text; each payload in the list is handled
                    // in order.
                    case 2:
                    case 3:
                        onBindViewHolder(holder, position);
                    break;
                    case 4:
                        updateDescription(holder, expanded2, true);
                    break;
                }
            }

        }
    }

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_detail_episode_desc,
                parent, false));
    }

    public void setDetail(String title, String subTitle, String desc) {
        this.title = title;
        this.subTitle = subTitle;
        this.desc = desc;
        expandPending = true;
        notifyItemChanged(0, 2);
    }

    public void setExpanded2(boolean expanded2) {
        this.expanded2 = expanded2;
        notifyItemChanged(0, 4);
    }

    public void setSubTitleAndDesc(String subTitle, String desc) {
        this.subTitle = subTitle;
        this.desc = desc;
        expandPending = true;
        notifyItemChanged(0, 3);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subTitle)
        TextView mSubTitleTv;

        @BindView(R.id.tv_desc)
        TextView mDescTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);


            // When Constants.isThailand() is true the description uses a 0.9 line-spacing
            // multiplier, tightening its lines.
            if (Constants.isThailand()) {
                mDescTv.setLineSpacing(0, 0.9f);
            }

        }
    }

}
