/*
 * Shows a single detail card for the current live program inside a vlayout DelegateAdapter: year,
 * an "HD" label, title, synopsis and a landscape image, with the channel image used when the
 * program image fails to load. setData replaces the program and channel and rebinds fully, while
 * setSelectedChannel only sends a partial-update payload that toggles the "playing" overlay and
 * its blur. The imageLoaded flag links the two paths: a payload changes the overlay only after an
 * image load has finished, and each load result also sets the overlay from the current selection.
 * With no program the adapter reports zero items.
 */
package com.lorvorio.hbo.adapter.live;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.Constants;

import com.bumptech.glide.Glide;

import eightbitlab.com.blurview.BlurView;

import eightbitlab.com.blurview.RenderScriptBlur;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.util.ImageLoadUtils;

public class LiveDescriptionAdapter extends DelegateAdapter.Adapter<LiveDescriptionAdapter.DescriptionViewHolder> {
    private ProgramInfomationTableBean program;
    /**
     * Supplies the channel id compared in setSelectedChannel and the fallback image used when the
     * program image fails.
     */
    private LiveResp.ResultsBean channel;
    private View.OnClickListener clickListener;
    /**
     * True when the channel id last passed to setSelectedChannel matches this channel's first id;
     * read by both the image callbacks and the payload bind.
     */
    private boolean selected = false;
    /**
     * Lets a selection payload change the overlay only after the program image, or its fallback, has loaded.
     */
    private boolean imageLoaded;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView rating;
        TextView date;
        ImageView image;
        TextView title;
        TextView synopsis;
        ConstraintLayout detailInfoLayout;
        View divider;
        RelativeLayout playingLayout;
        Button playButton;

        DescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            rating = itemView.findViewById(R.id.rating);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.content_image);
            title = itemView.findViewById(R.id.tv_content_title);
            synopsis = itemView.findViewById(R.id.tv_content_synopsis);
            detailInfoLayout = itemView.findViewById(R.id.layout_detail_info);
            divider = itemView.findViewById(R.id.line1);
            playingLayout = itemView.findViewById(R.id.playing_content_layout);
            // When Constants.isThailand() is true, the synopsis drops any extra line spacing (add
            // 0, multiplier 1).
            if (Constants.isThailand()) {
                synopsis.setLineSpacing(0.0F, 1.0F);
            }
            playButton = itemView.findViewById(R.id.btn_playing);
        }
    }

    @NonNull
    @Override
    public DescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DescriptionViewHolder holder, int position) {
        // Reset to the center-cropped placeholder first, so a reused holder never shows a previous
        // image while the new one loads.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setImageResource(R.mipmap.glide_default_bg_landscape);
        if (program != null) {
            holder.detailInfoLayout.setVisibility(View.VISIBLE);
            MetadataBean meta = program.getMetadata();
            holder.date.setText(meta == null ? "" : meta.getProductionDateYear());
            // The divider is hidden with no metadata, since the year and rating beside it are
            // blank then.
            holder.divider.setVisibility(meta == null ? View.GONE : View.VISIBLE);
            holder.rating.setText(meta == null ? "" : ("" + "HD"));

            TitleInformationsBean titleInfo = meta == null ? null : meta.getTitleInformation();
            TitleInformationsBean fallBackTitleInfo = meta == null ? null : meta.getDefaultTitleInfo();

            // The name comes from the primary title information if non-empty, otherwise from the
            // default title information, otherwise "".
            String title = titleInfo != null && !TextUtils.isEmpty(titleInfo.getName()) ? titleInfo.getName() :
                    fallBackTitleInfo != null && !TextUtils.isEmpty(fallBackTitleInfo.getName()) ?
                            fallBackTitleInfo.getName() : "";
            String synopsis = titleInfo != null && !TextUtils.isEmpty(titleInfo.getDescription()) ?
                    titleInfo.getDescription() :
                    fallBackTitleInfo != null && !TextUtils.isEmpty(fallBackTitleInfo.getDescription()) ?
                            fallBackTitleInfo.getDescription() : "";

            // Both texts stay blank whenever the primary title information is null, even if the
            // default one has values; the fallback only covers an empty name or description.
            holder.title.setText(titleInfo == null ? "" : title);
            holder.synopsis.setText(titleInfo == null ? "" : synopsis);
            if (holder.image.getContext() == null) {
                return;
            }
            holder.image.setTag(R.id.iv_image, program.getImage());
            ImageLoadUtils.loadImageOnLayout(holder.image, R.mipmap.glide_default_bg_landscape, program.getImage(),
                    new ImageLoadUtils.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // Marks the image ready, then applies the selection that may have
                            // changed while loading, since a payload arriving earlier was ignored.
                            imageLoaded = true;
                            holder.playingLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onFailure() {
                            if (holder.image.getContext() == null) {
                                return;
                            }
                            // Fall back to the channel image
                            ImageLoadUtils.loadImage(holder.image, R.mipmap.glide_default_bg_landscape,
                                    channel.getImage(), new CenterCrop());
                            imageLoaded = true;
                            holder.playingLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
                        }
                    });

        } else {
            holder.detailInfoLayout.setVisibility(View.INVISIBLE);
        }

        if (clickListener != null) {
            holder.image.setOnClickListener(clickListener);
            holder.playButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; super routes it to the two-argument
        // onBindViewHolder.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Only a Pair tagged 5, as sent by setSelectedChannel, is acted on, and only once
        // imageLoaded is true; before that the image callbacks set the overlay themselves. Any
        // other payload leaves the view unchanged.
        for (Object payload : payloads) {
            // Payload 5 refreshes the "playing" overlay once the image has loaded
            if (payload instanceof Pair && (int) ((Pair) payload).first == 5
                    && holder.playingLayout != null && imageLoaded) {
                BlurView blurLayout = holder.itemView.findViewById(R.id.content_blurLayout);
                holder.playingLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
                // The blur samples the window's root view at radius 5 each time the payload is
                // handled.
                blurLayout.setupWith((ViewGroup) holder.itemView.getRootView(), new RenderScriptBlur(holder.itemView.getContext()))
                        .setBlurRadius(5.0f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One card when a program is set, none otherwise.
        return program == null ? 0 : 1;
    }

    @Override
    public void onViewRecycled(@NonNull DescriptionViewHolder holder) {
        // Cancels any pending Glide request so a late load cannot land on a recycled view.
        Glide.with(holder.image).clear(holder.image);
    }

    public void setData(ProgramInfomationTableBean program, LiveResp.ResultsBean channel) {
        // Reset before rebinding so selection payloads wait for the new program's image.
        imageLoaded = false;
        this.channel = channel;
        this.program = program;
        notifyDataSetChanged();
    }

    public void setSelectedChannel(String channelId) {
        // Matches only the channel's first id; a null or empty id list counts as not selected.
        // Example: ids ["a","b"] with channelId "b" gives false.
        selected = channel != null && channel.getChannelId() != null && channel.getChannelId().size() > 0
                && channel.getChannelId().get(0).equals(channelId);
        // Partial update of position 0 carrying the new flag; the bind reads the selected field
        // rather than the Pair's second value.
        notifyItemChanged(0, new Pair(5, selected));
    }

    /**
     * The listener is attached to both the image and the play button on each full bind, so setting
     * it later takes effect only on the next full bind.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
