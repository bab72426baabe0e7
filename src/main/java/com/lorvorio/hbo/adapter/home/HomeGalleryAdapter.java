/*
 * Shows a header row followed by one portrait image per content item in a RecyclerView. Position 0
 * always uses the header holder. Each later position p uses a video holder bound to list item p −
 * 1, which is why the count is one more than the list size. The context is taken from the parent
 * whenever a holder is created, and image clicks go to onVideoClick.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import callback.ItemClickCallback;

import java.util.List;

import app.util.ImageLoadUtils;

public class HomeGalleryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ItemClickCallback onItemClickListener;
    private List<ContentBean> contentList;

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header. A list of 3 items gives 4 rows:
        // the header plus 3 videos.
        return contentList == null ? 0 : contentList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view types 0 and 1 must match the branches in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row has no data to bind.
        if (position <= 0) {
            return;
        }

        // Subtracting one skips the header, so position 1 reads index 0 and the last position
        // reads the last item.
        ContentBean contentBean = contentList.get(position - 1);

        if (holder instanceof VideoViewHolder) {
            // The portrait image is loaded center-cropped, and a click listener is attached again
            // on each bind because holders are recycled.
            ImageLoadUtils.loadImage(((VideoViewHolder)holder).image, -1, contentBean.getImagePortrait(), new CenterCrop());
            ((VideoViewHolder) holder).image.setOnClickListener(view -> onVideoClick(view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is stored from the parent each time a holder is created.
        context = parent.getContext();
        return viewType == 0
                ? new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_head, parent, false))
                : new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_video, parent, false));
    }

    public void setOnItemClickListener(ItemClickCallback listener) {
        onItemClickListener = listener;
    }

    private void onVideoClick(View view) {}

    /**
     * The header holder keeps no view references because nothing in it is bound.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_drama_movie);
            title = itemView.findViewById(R.id.tv_item_drama_movie);
        }
    }
}
