/*
 * Renders a single section-title row for a vlayout DelegateAdapter. The title text is shown
 * uppercased and selected when highlighted. The "more" text, the "more" icon and all three click
 * handlers exist only when showMore is true. A full bind sets the row height to minHeight, or to 1
 * px when fullHeight is false. Pair payloads allow partial updates: key 15432 changes the height
 * and rebinds, and key 2642 refreshes the visibility of the "more" views. The setters only change
 * fields, so callers must notify the adapter for a change to appear.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.bean.HomeTitle;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class HomeTitleAdapter extends HomeBaseAdapter {

    private HomeTitle homeTitle;
    private OnTitleActionListener listener;
    /**
     * This is 46 dp converted to pixels for the current device.
     */
    private int minHeight;
    /**
     * When false, a full bind collapses the row to 1 px instead of minHeight.
     */
    private boolean fullHeight = true;
    private boolean showMore = false;
    private boolean highlighted = false;

    public HomeTitleAdapter(Context context, HomeTitle title, OnTitleActionListener l) {
        super(context);

        homeTitle = title;
        listener = l;
        minHeight = DeviceUtils2.dp2px(this.context, 46);
    }

    /**
     * All three handlers send the same arguments: the section's gtm title, the display title and
     * the content id. The listener tells them apart by the view it receives.
     */
    private void handleTitleClick(String gtmTitle, View view) {
        listener.onTitleAction(view, homeTitle.getGtmTitle(), gtmTitle, homeTitle.getContentId());
    }

    private void handleMoreClick(String gtmTitle, View view) {
        listener.onTitleAction(view, homeTitle.getGtmTitle(), gtmTitle, homeTitle.getContentId());
    }

    private void handleIconClick(String gtmTitle, View view) {
        listener.onTitleAction(view, homeTitle.getGtmTitle(), gtmTitle, homeTitle.getContentId());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // This delegate always contributes exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed view type 5 differs from the 4 used by HorizontalDelegateAdapterAgency, so the
        // two never exchange holders.
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position) {
        TextView titleView = holder.itemView.findViewById(R.id.tv_title);
        final String title = homeTitle.getTitle();

        // The title must not be null, because toUpperCase would throw.
        titleView.setText(title.toUpperCase());

        if (highlighted) {
            titleView.setSelected(true);
        } else {
            titleView.setSelected(false);
        }

        holder.itemView.findViewById(R.id.tv_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.iv_more).setVisibility(showMore ? View.VISIBLE : View.GONE);

        // Listeners are cleared when showMore is false so that a recycled view does not keep
        // handlers from an earlier bind.
        if (showMore) {
            holder.itemView.findViewById(R.id.tv_title).setOnClickListener(v -> handleTitleClick(title, v));

            holder.itemView.findViewById(R.id.tv_more).setOnClickListener(v -> handleMoreClick(title, v));

            holder.itemView.findViewById(R.id.iv_more).setOnClickListener(v -> handleIconClick(title, v));
        } else {
            holder.itemView.findViewById(R.id.tv_title).setOnClickListener(null);
            holder.itemView.findViewById(R.id.tv_more).setOnClickListener(null);
            holder.itemView.findViewById(R.id.iv_more).setOnClickListener(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the height is applied first and the superclass then does the regular
        // bind.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

            params.height = fullHeight ? minHeight : 1;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Any exception is swallowed and that payload is skipped. This includes a
                // ClassCastException when first is not an Integer or second is not a Boolean, and
                // a null first that fails to unbox.
                try {
                    if (payload instanceof Pair) {
                        switch ((int)((Pair)payload).first) {
                            // payload: height change
                            case 15432: {
                                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

                                // A true second value restores minHeight, and false collapses the
                                // row to 1 px. The fullHeight field itself is left unchanged.
                                params.height = (boolean)(((Pair)payload).second) ? minHeight : 1;
                                holder.itemView.setLayoutParams(params);

                                // After resizing, the whole row content is bound again.
                                onBindViewHolder(holder, position);

                                break;
                            }
                            // payload: refresh of the "more" views
                            case 2642: {
                                // Only visibility is refreshed here. The click listeners keep
                                // whatever the last full bind set.
                                holder.itemView.findViewById(R.id.tv_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
                                holder.itemView.findViewById(R.id.iv_more).setVisibility(showMore ? View.VISIBLE : View.GONE);

                                break;
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
    }

    @NonNull
    @Override
    public HomeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the context passed to the base constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_title, parent, false);
        return new HomeBaseViewHolder(view);
    }

    /**
     * Replacing the title has no visible effect until the row is rebound, and the new title also
     * changes the ids sent to the listener.
     */
    public void setHomeTitle(HomeTitle homeTitle) {
        this.homeTitle = homeTitle;
    }

    public HomeTitle getHomeTitle() {
        return this.homeTitle;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    public interface OnTitleActionListener {
        void onTitleAction(View vView, String gtmTitle, String title, String title_id);
    }
}
