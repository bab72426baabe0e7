/*
 * Drives the single header item of a detail screen: a large image with a play button, a
 * watch-progress bar with play-from-beginning and remove buttons, and optional back, share and
 * add-list buttons. Each setter stores its state in a field and calls notifyItemChanged(0, code),
 * passing either an Integer or a Pair whose first value is the code. The payload overload of
 * onBindViewHolder routes each code to applyPayload, which refreshes only the matching part of the
 * item. The full bind draws the image, progress and add state only when content has a non-empty
 * big image, but it always attaches click listeners. setContent has to run before any bind,
 * because both bind paths read content without a null check.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.response.ContentBean;

import eightbitlab.com.blurview.BlurView;

import eightbitlab.com.blurview.RenderScriptBlur;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.ImageLoadUtils;
import app.util.SharedPrefs;
import app.util.TimeUtil;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class DetailImageAdapter extends SeriesDelegateAdapter<DetailImageAdapter.MyHolder> {
    private Context context;
    private ContentBean content;
    private LastWatched lastWatched = null;
    /**
     * Playback flag, made visible through playingContentLayout only after the image has loaded.
     */
    private boolean playing = false;
    /**
     * Selected state that is copied onto mAddIb.setSelected on a full bind and on payload 3.
     */
    private boolean addSelected;
    /**
     * One listener is shared by every clickable view, so it has to tell them apart by the clicked
     * view.
     */
    private View.OnClickListener clickListener;

    public DetailImageAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_image, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // With no payloads there is nothing partial to apply here.
        if (payloads.size() == 0) return;
        for (Object payload : payloads) {
            if (payload instanceof Pair) {
                // For a Pair payload only the code in first is read; the value in second is
                // ignored because the setter has already stored it in a field. For example,
                // setLastWatched sends Pair(4, lastWatched), and bindLastWatched then reads
                // this.lastWatched.
                applyPayload(holder, (Integer) ((Pair) payload).first);
            } else if (payload instanceof Integer) {
                applyPayload(holder, (Integer) payload);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Image, progress and add state are bound only when the content has a big image; without
        // one, the item still receives its click listeners.
        if (!TextUtils.isEmpty(content.getBigImage(holder.itemView.getContext()))) {
            bindImage(holder);
            bindLastWatched(holder);
            if (holder.mAddIb != null) {
                holder.mAddIb.setSelected(addSelected);
            }
        }
        bindClickListeners(holder);
    }

    @Override
    public int getItemCount() {
        // The adapter always supplies exactly one header item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 keeps this item apart from the other detail sections, which return 7 and 4.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    public void setAddSelected(boolean addSelected) {
        this.addSelected = addSelected;
        // Code 3 refreshes only the add button's selected state.
        notifyItemChanged(0, 3);
    }

    public void setLastWatched(LastWatched lastWatched) {
        this.lastWatched = lastWatched;
        // Code 4 rebinds the progress bar and the resume buttons.
        notifyItemChanged(0, new Pair<Integer, LastWatched>(4, lastWatched));
    }

    public void setContent(ContentBean content) {
        this.content = content;
        // Code 2 reloads the image, provided the new content has a big image.
        notifyItemChanged(0, 2);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Code 5 toggles playingContentLayout, but only while holder.imageLoaded is true.
        notifyItemChanged(0, new Pair<Integer, Boolean>(5, playing));
    }

    public LastWatched getLastWatched() {
        return lastWatched;
    }

    private void bindClickListeners(MyHolder holder) {
        // When the listener is null, no view gets a click handler here.
        if (clickListener != null) {
            holder.mPlayIv.setOnClickListener(clickListener);
            // mPlayIv is required; the back, add and share views are optional and may be null.
            if (holder.mBackIv != null) {
                holder.mBackIv.setOnClickListener(clickListener);
            }
            if (holder.mAddIb != null) {
                holder.mAddIb.setOnClickListener(clickListener);
            }
            if (holder.mShareBtn != null) {
                holder.mShareBtn.setOnClickListener(clickListener);
            }
        }
    }

    private void bindImage(MyHolder holder) {
        // Cleared first so that payload 5 cannot show the playing layout until this bind has
        // confirmed an image.
        holder.imageLoaded = false;
        String imageUrl = content.getBigImage(holder.itemView.getContext());
        // The R.id.iv_image tag holds the URL last requested for this ImageView. On a match the
        // image is treated as already shown, so the playing layout and the blur are set up at
        // once, without loading.
        if (imageUrl != null && imageUrl.equals(holder.mImageIv.getTag(R.id.iv_image))) {
            holder.imageLoaded = true;
            holder.playingContentLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
            // The blur samples the item's root view with a radius of 5.
            holder.mBlurLayout.setupWith((ViewGroup) holder.itemView.getRootView(), new RenderScriptBlur(context)).setBlurRadius(5f);
        } else if (TextUtils.isEmpty(imageUrl)) {
            // With an empty URL a default landscape placeholder is loaded and imageLoaded stays
            // false.
            ImageLoadUtils.loadImageById(holder.mImageIv, R.mipmap.glide_default_bg_landscape, R.mipmap.glide_default_bg_landscape, new CenterCrop());
        } else if (!imageUrl.equals(holder.mImageIv.getTag(R.id.iv_image))) {
            // The tag is written before the load starts, so a later bind with the same URL takes
            // the first branch.
            holder.mImageIv.setTag(R.id.iv_image, imageUrl);
            ImageLoadUtils.loadImageOnLayout(holder.mImageIv, R.mipmap.glide_default_bg_landscape, content.getBigImage(holder.itemView.getContext()), new ImageLoadUtils.LoadCallback() {
                @Override
                public void onSuccess() {
                    // Only a successful load sets imageLoaded, reveals the playing layout and sets
                    // up the blur; onFailure leaves the flag false, so payload 5 keeps the playing
                    // layout unchanged.
                    holder.imageLoaded = true;
                    holder.playingContentLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
                    holder.mBlurLayout.setupWith((ViewGroup) holder.itemView.getRootView(), new RenderScriptBlur(context)).setBlurRadius(5f);
                }

                @Override
                public void onFailure() {
                }
            }, new CenterCrop());
        }
        if (holder.mAddIb != null) {
            // The add button is shown only when a non-empty "session_token" is stored; the default
            // "" hides it.
            String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
            if (TextUtils.isEmpty(sessionToken)) holder.mAddIb.setVisibility(View.GONE);
            else holder.mAddIb.setVisibility(View.VISIBLE);
        }

    }

    private void bindLastWatched(MyHolder holder) {
        if (lastWatched != null) {
            // The resume time and the duration are both converted to seconds by the same parser
            // before the percentage is taken.
            int lastPos = TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            int duration = TimeUtil.parseHmsToSecondsOrOne2(content.getDuration());
            // Percentage of the content watched. Both values are read with the same
            // TimeUtil.parseHmsToSecondsOrOne2, so a resume time of 300 against a duration of 1200 gives 25.
            holder.mProgressBar.setProgress((lastPos * 100) / duration);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            // While a last-watched record exists, the progress bar and play-from-beginning are
            // shown. The remove button and detailLine1 are hidden when the record's isHide() is
            // true.
            holder.playFromBeginningBtn.setVisibility(View.VISIBLE);
            holder.removeFromRowBtn.setVisibility(lastWatched.isHide() ? View.GONE : View.VISIBLE);
            if (holder.detailLine1 != null) {
                holder.detailLine1.setVisibility(lastWatched.isHide() ? View.GONE : View.VISIBLE);
            }
            if (holder.detailLine2 != null) {
                holder.detailLine2.setVisibility(View.VISIBLE);
            }
            if (holder.playFromBeginAndRemoveRowLayout != null) {
                holder.playFromBeginAndRemoveRowLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a record, progress resets to 0 and every resume control is hidden.
            holder.mProgressBar.setProgress(0);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.playFromBeginningBtn.setVisibility(View.GONE);
            holder.removeFromRowBtn.setVisibility(View.GONE);
            if (holder.detailLine1 != null) {
                holder.detailLine1.setVisibility(View.GONE);
            }
            if (holder.detailLine2 != null) {
                holder.detailLine2.setVisibility(View.GONE);
            }
            if (holder.playFromBeginAndRemoveRowLayout != null) {
                holder.playFromBeginAndRemoveRowLayout.setVisibility(View.GONE);
            }
        }
        // Listeners are reattached on every call, including payload 4; a null clickListener clears
        // them.
        holder.playFromBeginningBtn.setOnClickListener(clickListener);
        holder.removeFromRowBtn.setOnClickListener(clickListener);
    }

    // Payload codes: 2 content, 3 add-list state, 4 last watched, 5 playing state
    private void applyPayload(MyHolder holder, int pos) {
        // Codes other than 2 to 5 are ignored.
        switch (pos) {
            case 2:
                if (!TextUtils.isEmpty(content.getBigImage(holder.itemView.getContext()))) {
                    bindImage(holder);
                }
                return;
            case 3:
                if (holder.mAddIb != null) {
                    holder.mAddIb.setSelected(addSelected);
                }
                return;
            case 4:
                bindLastWatched(holder);
                return;
            case 5:
                // imageLoaded guards against showing the playing overlay over a placeholder or an
                // image still loading.
                if (holder.playingContentLayout != null && holder.imageLoaded) {
                    holder.playingContentLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
                }
                return;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.exo_play)
        ImageView mPlayIv;
        @BindView(R.id.content_image)
        ImageView mImageIv;
        @BindView(R.id.pb_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.btn_play_from_beginning)
        View playFromBeginningBtn;
        @BindView(R.id.btn_remove_from_row)
        View removeFromRowBtn;
        @BindView(R.id.detail_line1)
        @Nullable
        View detailLine1;
        @BindView(R.id.detail_line2)
        @Nullable
        View detailLine2;
        @BindView(R.id.play_from_begin_and_remove_row_layout)
        @Nullable
        View playFromBeginAndRemoveRowLayout;

        @BindView(R.id.btn_back)
        @Nullable
        View mBackIv;

        @BindView(R.id.btn_share)
        @Nullable
        View mShareBtn;

        @BindView(R.id.btn_add_list)
        @Nullable
        ImageButton mAddIb;

        @BindView(R.id.playing_content_layout)
        RelativeLayout playingContentLayout;
        @BindView(R.id.content_blurLayout)
        BlurView mBlurLayout;

        /**
         * Set by bindImage: true once the image for the current URL is on screen.
         */
        boolean imageLoaded;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
