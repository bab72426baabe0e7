/*
 * Shows a season title and description in a vlayout single-item section. setDescription stores the
 * text, raises a one-shot flag and sends payload 2 for a full bind. That bind limits the
 * description to three ellipsized lines and clears the flag. setCollapsed stores its state and
 * sends payload 4, which reapplies the line limit, or a cap at screen height when collapsed.
 * Either text left empty hides its view.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.common.Constants;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class SeasonDescAdapter extends SeriesDelegateAdapter<SeasonDescAdapter.DescHolder> {

    private Context context;
    /**
     * Set by setDescription and cleared by applyDescLayout, so only the bind that follows new text
     * applies the line limit.
     */
    private boolean expanded4 = false;
    /**
     * When true, payload 4 applies the screen-height cap instead of the three-line limit.
     */
    private boolean collapsed = false;
    private String desc;
    private String title;

    public SeasonDescAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull DescHolder holder, int position) {
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
            // Passes false for collapsed, so a pending flag always yields the three-line limit
            // here, whatever setCollapsed stored.
            applyDescLayout(holder, false, expanded4);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DescHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0) {
            return;
        }
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                // Payload 2 means a full bind and 4 means a layout-only update; other values are
                // ignored.
                switch ((int) payload) {
                    case 2:
                        onBindViewHolder(holder, position);
                        break;

                    case 4:
                        // readLess is forced true, so the limit applies even after the one-shot
                        // flag has been cleared.
                        applyDescLayout(holder, collapsed, true);
                        break;
                }
            }
        }
    }

    @Override
    public DescHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new DescHolder(LayoutInflater.from(context).inflate(R.layout.layout_detail_season_desc, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setDescription(String title, String desc) {
        this.title = title;
        this.desc = desc;
        expanded4 = true;
        // Payload 2 reaches the payload overload, which runs the full bind.
        notifyItemChanged(0, 2);
    }

    /**
     * When readLess is set, limits the description to three ellipsized lines,
     * or to the screen height if isCollapsed is set; then clears the pending flag.
     */
    private void applyDescLayout(DescHolder holder, boolean isCollapsed, boolean readLess) {
        if (readLess) {
            if (!isCollapsed) {
                holder.descView.setMaxLines(3);
                holder.descView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.descView.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        // Cleared even when nothing was applied, so later full binds leave the view's current
        // limits in place.
        expanded4 = false;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyItemChanged(0, 4);
    }

    class DescHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        public DescHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);

            // Line spacing is set once, when the holder is created, and stays in place across
            // rebinds.
            if (Constants.isThailand()) {
                // set line spacing
                descView.setLineSpacing(0, 0.9f);
            }
        }
    }

}
