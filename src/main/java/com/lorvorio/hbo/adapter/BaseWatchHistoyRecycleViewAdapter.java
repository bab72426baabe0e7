/*
 * Holds a list of items for a RecyclerView and creates every row from the single continue-watch
 * image layout. Binding is left to subclasses, since RecyclerView.Adapter's onBindViewHolder is
 * not implemented here. The holder resolves each row's views once, when the row is created.
 */
package com.lorvorio.hbo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hk.hbo.hbogo.R;

import java.util.List;

/**
 * Subclasses supply onBindViewHolder and reach the items through getItems.
 */
public abstract class BaseWatchHistoyRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseWatchHistoyRecycleViewAdapter.HomeContinueWatchHolder> {
    public List<T> getItems() {
        return mItems;
    }

    private List<T> mItems;

    @NonNull
    @Override
    public HomeContinueWatchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching, so the RecyclerView adds the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_continue_watch_img, viewGroup, false);
        return new HomeContinueWatchHolder(view);
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; findViewById runs once
     * per holder instead of on every bind.
     */
    public class HomeContinueWatchHolder extends RecyclerView.ViewHolder {
        public ImageView ivDramaMovie;
        public ProgressBar pbProgress;
        public TextView tvLeftContinueWatch;
        public ImageView ivIconPlay;
        public LinearLayout llContainer;
        public ImageView ivRightTopCheckbox;

        public HomeContinueWatchHolder(@NonNull View itemView) {
            super(itemView);
            ivDramaMovie = itemView.findViewById(R.id.iv_item_drama_movie);
            pbProgress = itemView.findViewById(R.id.pb_progress);
            tvLeftContinueWatch = itemView.findViewById(R.id.tv_left_continue_watch);
            ivIconPlay = itemView.findViewById(R.id.icon_play);
            llContainer = itemView.findViewById(R.id.container_ll);
            ivRightTopCheckbox = itemView.findViewById(R.id.right_top_checkbox);

        }
    }
}
