/*
 * Lists continue-watching items as horizontal poster cards, each showing a progress bar, time-left
 * text, an optional rating, and tag chips built at runtime. A selection mode swaps each card's
 * play icon for a checkbox. In that mode taps toggle entries in a position-keyed sorted map, and
 * every change reports the selected items to the listener in list order. The nested factories
 * build horizontal layout managers that size cards from the screen captured at construction.
 * createSpacingDecoration supplies the matching 9 dp gaps. setListener should be called before
 * setSelectionMode, which uses the listener without a null check.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;
import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.util.DeviceUtils2;
import app.util.LinkHighlighter;
import app.util.TimeUtil;
import app.util.ImageLoadUtils;
import app.util.LogUtils;

public class HomeContinueWatchAdapter extends RecyclerView.Adapter<HomeContinueWatchAdapter.ContinueWatchViewHolder> {
    /**
     * Held by reference, without a copy; getItems returns this same list.
     */
    private ArrayList<ContinueWatchListRsp.ContinueWatchItem> items;
    private ContinueWatchListener listener;

    private boolean selectionMode = false;
    /**
     * Keys are adapter positions in the current items list; the TreeMap orders values by position,
     * so reported selections follow list order.
     */
    private TreeMap<Integer, ContinueWatchListRsp.ContinueWatchItem> selectedMap = new TreeMap<>();

    /**
     * Adds 9 dp to the left of every item and 9 dp to the right of the last one only, so the strip
     * has equal gaps and a trailing margin.
     */
    public static RecyclerView.ItemDecoration createSpacingDecoration(Context context) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
                    state) {
                outRect.left = DeviceUtils2.dp2px(context, 9);
                if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                    outRect.right = DeviceUtils2.dp2px(context, 9);
                }
            }
        };
    }

    public interface ContinueWatchListener {
        void onPlayClick(ImageView imageView, ContinueWatchListRsp.ContinueWatchItem item, int position);

        void onItemClick(ContinueWatchListRsp.ContinueWatchItem item);

        void onSelectionChanged2(List<ContinueWatchListRsp.ContinueWatchItem> selected);
    }

    /**
     * Replaces the list and redraws everything; the selection map is left unchanged, and only
     * setSelectionMode clears it.
     */
    public void setItems(ArrayList<ContinueWatchListRsp.ContinueWatchItem> items) {
        this.items = items;
        notifyDataSetChanged();
        ScrollImpressionTracker.scheduleRefresh();
    }

    /**
     * Always clears the selection first; with selectAll it adds every position 0..size-1, so items
     * must be non-null. The listener then receives the new selection.
     */
    public void setSelectionMode(boolean enabled, boolean selectAll) {
        selectedMap.clear();
        if (selectAll) {
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(i, items.get(i));
            }
        }
        selectionMode = enabled;
        notifyDataSetChanged();
        listener.onSelectionChanged2(new ArrayList<>(selectedMap.values()));
    }

    public void setListener(ContinueWatchListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ContinueWatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContinueWatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                GeogModel.isSpecialRegion() ? R.layout.item_rv_continue_watch_img_horizontal_cn : R.layout
                        .item_rv_continue_watch_img_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueWatchViewHolder holder, int position) {
        // Selection state comes from the map, so a recycled holder never keeps the previous item's
        // checkbox state.
        holder.checkbox.setSelected(selectedMap.get(position) != null);
        ContinueWatchListRsp.ContinueWatchItem cw = items.get(position);

        ContentBean content = cw.getMedia();
        float resumeTime = cw.getResumeTime();
        float durationTime = cw.getDuration();
        if (content != null) {
            String url;
            // Episodes with a season image use the season's small portrait; everything else uses
            // the item's own portrait. getContentType() must be non-null.
            if (cw.getContentType().contains("episode") && content.getTvseasonImage() != null) {
                url = content.getTvseasonImage().getImagePortraitSmall();
            } else {
                url = content.getImagePortrait();
            }
            ImageLoadUtils.loadImage(holder.posterImage, -1, url, new CenterCrop());
            if (holder.bottomTimeText != null) {
                String rating = content.getRating();
                if (content.isEpisode()) {
                    int episodeNum = content.getEpisodeNumber();
                    // Episode text places season, episode and remaining time inside the time_left
                    // string, e.g. "S2 E5 | " followed by the formatted value of duration -
                    // resume, cut to an int.
                    String timeLeft = holder.itemView.getResources().getString(R.string.time_left
                            , ("S" + content.getSeasonNumber() + " E" + episodeNum +
                                    " | " + TimeUtil.formatMinutesHm((int) (durationTime - resumeTime))));
                    String text = timeLeft + (TextUtils.isEmpty(rating) ? "" : " | " + rating);
                    // The rating is appended after " | " only when non-empty and is styled white
                    // by LinkHighlighter.
                    LinkHighlighter.highlight(holder.bottomTimeText, text, new LinkHighlighter.HighlightConfig().addLinkStyled(rating, R.color
                            .colorWhite, true, null));
                } else {
                    String timeLeft = holder.itemView.getResources().getString(R.string.time_left
                            , (TimeUtil.formatMinutesHm((int) (durationTime - resumeTime))));
                    String text = timeLeft + (TextUtils.isEmpty(rating) ? "" : " | " + rating);
                    LinkHighlighter.highlight(holder.bottomTimeText, text, new LinkHighlighter.HighlightConfig().addLinkStyled(rating, R.color
                            .colorWhite, true, null));
                }
            }
            String title = content.getEpisodeTitle();
            if (title != null) {
                // The tag keeps only the text before the first colon, e.g. "Show: Pilot" becomes
                // "Show"; the label below still shows the full title.
                if (title.contains(":")) {
                    title = title.split(":")[0];
                }
            }
            LogUtils.debugWithTag("HomeFragmentTest", "continueWatch setTag: " + title);
            holder.itemView.setTag(R.id.title_view, title);
            if (holder.bottomTitleText != null) {
                holder.bottomTitleText.setText(content.getEpisodeTitle());
            }
            // Using the poster URL as the transition name gives each card a distinct
            // shared-element name.
            ViewCompat.setTransitionName(holder.posterImage, url);
        }

        // Percent watched: resume 30 and duration 120 give 25. A zero duration yields NaN or
        // infinity in float math, and Math.max below keeps negatives at 0.
        int progress = (int) (resumeTime / durationTime * 100);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(Math.max(0, progress));
        if (holder.timeLeftText != null) {
            holder.timeLeftText.setText(
                    holder.itemView.getResources().getString(
                            R.string.time_left
                            , TimeUtil.formatMinutesHm((int) (durationTime - resumeTime))));
        }

        // The more icon and its surrounding layout both start playback and pass the poster view
        // and bind-time position along.
        View.OnClickListener playClickListener = view -> {
            if (listener != null) {
                listener.onPlayClick(holder.posterImage, cw, position);
            }
        };
        holder.moreIcon.setOnClickListener(playClickListener);
        holder.moreLayout.setOnClickListener(playClickListener);

        // Chips are rebuilt on every bind, so recycled cards never show another item's tags.
        bindOverTags(holder, cw);

        if (selectionMode) {
            holder.playIcon.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
        }

        // The position is captured at bind time, so after list changes without a rebind a tap
        // refers to the old index.
        holder.itemView.setOnClickListener(view -> onItemTapped(holder, position, cw, view));
    }

    /**
     * With no listener set, a tap does nothing, not even toggling the checkbox. In selection mode
     * each tap flips the checkbox, adds or removes the map entry, and sends a fresh copy of the
     * selected values.
     */
    private void onItemTapped(ContinueWatchViewHolder holder, int position, ContinueWatchListRsp.ContinueWatchItem cw, View view) {
        if (listener != null) {
            if (selectionMode) {
                holder.checkbox.setSelected(!holder.checkbox.isSelected());
                if (holder.checkbox.isSelected()) {
                    selectedMap.put(position, cw);
                } else {
                    selectedMap.remove(position);
                }
                listener.onSelectionChanged2(new ArrayList<>(selectedMap.values()));
            } else {
                listener.onItemClick(cw);
            }
        }
    }

    private void bindOverTags(ContinueWatchViewHolder holder, ContinueWatchListRsp.ContinueWatchItem item) {
        List<String> overTags = item.getOverTags();
        if (holder.tagContainer != null) {
            Context context = holder.tagContainer.getContext();
            // Clearing first keeps chips from piling up when a holder is rebound.
            holder.tagContainer.removeAllViews();
            if (overTags != null && overTags.size() > 0) {
                for (String s : overTags) {
                    // These params are passed to addView below, which attaches them to the chip in
                    // place of the ones set on the TextView.
                    ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setText(s);
                    if (DeviceUtils2.isTablet()) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    } else {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setBackgroundResource(R.drawable.home_flag);
                    tv.setPadding(DeviceUtils2.dp2px(context, 10), 0, DeviceUtils2.dp2px(context,
                            10), DeviceUtils2.dp2px(context, 2));
                    // The 6 bottom margin is in raw pixels, unlike the dp-converted padding above.
                    margin.setMargins(0, 0, 0, 6);
                    holder.tagContainer.addView(tv, margin);
                }
            }
        }
    }

    public ArrayList<ContinueWatchListRsp.ContinueWatchItem> getItems() {
        return this.items;
    }

    public List<ContinueWatchListRsp.ContinueWatchItem> getSelectedItems() {
        return new ArrayList<>(selectedMap.values());
    }

    /**
     * Returns the live map, so callers' changes alter the adapter's selection directly.
     */
    public TreeMap<Integer, ContinueWatchListRsp.ContinueWatchItem> getSelectedMap() {
        return this.selectedMap;
    }

    @Override
    public int getItemCount() {
        // Reports no items until setItems supplies a list.
        return items == null ? 0 : items.size();
    }


    /**
     * Timing, title and tag views may be missing from a layout and are null-checked before use;
     * the poster, progress bar, icons, more layout and checkbox must exist in both layouts.
     */
    class ContinueWatchViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        public ImageView playIcon;
        ProgressBar progressBar;
        TextView timeLeftText;
        TextView bottomTimeText;
        TextView bottomTitleText;
        ImageView moreIcon;
        View moreLayout;
        LinearLayout tagContainer;
        public ImageView checkbox;

        public ContinueWatchViewHolder(@NonNull View itemView) {
            super(itemView);
            this.posterImage = itemView.findViewById(R.id.iv_item_drama_movie);
            this.playIcon = itemView.findViewById(R.id.icon_play);
            this.progressBar = itemView.findViewById(R.id.pb_progress);
            this.timeLeftText = itemView.findViewById(R.id.tv_left_continue_watch);
            this.bottomTimeText = itemView.findViewById(R.id.tv_item_bottom_time);
            this.bottomTitleText = itemView.findViewById(R.id.tv_item_bottom_title);
            this.moreIcon = itemView.findViewById(R.id.iv_icon_more);
            this.moreLayout = itemView.findViewById(R.id.iv_icon_more_layout);
            this.tagContainer = itemView.findViewById(R.id.container_ll);
            this.checkbox = itemView.findViewById(R.id.right_top_checkbox);
        }
    }

    /**
     * Card width ignores orientation: tablets divide the longer screen side by 7.2 and phones the
     * shorter side by 3.9. For example, 2560x1600 gives 355 px on a tablet, and 1080x2340 gives
     * 276 px on a phone.
     */
    public static class ContinueWatchGalleryLayoutFactory implements app.layout.LayoutManagerBuilder {
        private Context context;
        private final int screenWidth;
        private final int screenHeight;

        public ContinueWatchGalleryLayoutFactory(Context context) {
            this.context = context;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        @Override
        public LinearLayoutManager build() {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);

                    if (DeviceUtils2.isTablet()) {
                        lp.width = (int) ((screenWidth > screenHeight ? screenWidth : screenHeight) / 7.2F);
                    } else {
                        lp.width = (int) ((screenWidth < screenHeight ? screenWidth : screenHeight) / 3.9F);
                    }
                    return lp;
                }
            };
        }
    }

    /**
     * Sizes cards exactly like ContinueWatchGalleryLayoutFactory, using the screen metrics
     * captured in its constructor.
     */
    public static class ContinueWatchLinearLayoutFactory implements app.layout.LayoutManagerBuilder {
        private Context context;
        private final int screenWidth;
        private final int screenHeight;

        public ContinueWatchLinearLayoutFactory(Context context) {
            this.context = context;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        @Override
        public LinearLayoutManager build() {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);

                    if (DeviceUtils2.isTablet()) {
                        lp.width = (int) ((screenWidth > screenHeight ? screenWidth : screenHeight) / 7.2F);
                    } else {
                        lp.width = (int) ((screenWidth < screenHeight ? screenWidth : screenHeight) / 3.9F);
                    }
                    return lp;
                }
            };
        }
    }
}
