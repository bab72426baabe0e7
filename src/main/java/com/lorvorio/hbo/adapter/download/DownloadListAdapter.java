/*
 * Shows download tasks as a vlayout section. setDownloadTasks turns a flat task list into rows,
 * one for each non-episode task and one for each series title that holds its episodes. A
 * single-task row shows a thumbnail, expiry and remaining-time text, a progress ring and action
 * icons. A series row is a collapsible header whose nested DownloadListEpisodeAdapter lists the
 * episodes. Later changes come as payload rebinds: the Integer 2 from setSquareThumbnails switches
 * thumbnail ratio and edit state, and Pair(0, task) from updateDownloadTask refreshes one task's
 * state. Clicks go to the DownloadActionHandler, and status icons come from the
 * DownloadTrackerPresenter.
 */
package com.lorvorio.hbo.adapter.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.RoundProgressBar;

import hk.hbo.hbogo.R;

import com.bumptech.glide.Glide;

import app.download.ui.DownloadTrackerPresenter;

import action.DownloadActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.util.TimeUtil;
import app.util.ImageLoadUtils;
import app.util.NetworkUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class DownloadListAdapter extends DelegateAdapter.Adapter<DownloadListAdapter.MyViewHolder> {
    /**
     * Rows in display order. Each entry holds either one task or one series' episodes, and
     * setDownloadTasks rebuilds the list.
     */
    private List<DownloadEntry> groups = new ArrayList<>();

    /**
     * getItemViewType returns this for every position, so all rows share one view type.
     */
    private int viewType;

    private DownloadTrackerPresenter callback;
    private boolean hideDownloadIcon;
    /**
     * When true, thumbnails are square and delete icons show, and the flag is also passed to
     * nested episode adapters as edit mode. Assigning it directly skips the payload refresh that
     * setSquareThumbnails sends.
     */
    public boolean squareThumbnails;
    /**
     * A value of 0 means no custom background, and setItemBackground then falls back to
     * colorBlack.
     */
    private int backgroundResId;

    private DownloadActionHandler actionHandler;

    public DownloadListAdapter(DownloadTrackerPresenter callback, int viewType, boolean hideDownloadIcon,
                               DownloadActionHandler actionHandler) {
        // Passes 0 as the background, so rows get the colorBlack fallback.
        this(callback, viewType, hideDownloadIcon, 0, actionHandler);
    }

    public DownloadListAdapter(DownloadTrackerPresenter callback, int viewType, boolean hideDownloadIcon,
                               int backgroundResId, DownloadActionHandler actionHandler) {
        this.callback = callback;
        this.hideDownloadIcon = hideDownloadIcon;
        this.backgroundResId = backgroundResId;
        this.actionHandler = actionHandler;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks the rows in one column inside the DelegateAdapter.
        return new LinearLayoutHelper();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by any notify
     * call.
     */
    public List<DownloadEntry> getGroups() {
        return groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Counts tasks, not rows: one for each single entry plus the size of each series group. For
     * example, a movie and a series of three episodes give 4, while getItemCount gives 2.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (DownloadEntry entry : groups) {
            if (entry.getTask() != null) {
                count ++;
            } else if (entry.getEpisodes() != null) {
                count += entry.getEpisodes().size();
            }
        }

        return count;
    }

    public void updateDownloadTask(DownloadTaskBean task) {
        // payload Pair(0, task): refresh the download state of that task only
        notifyItemRangeChanged(0, groups.size(), new Pair<>(0, task));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A full bind resets each view for the row's type, because the same holder can show a
        // single task at one time and a series header at another.
        DownloadEntry entry = groups.get(position);
        if (entry.getType() == DownloadEntry.ENTRY) {
            DownloadTaskBean task = entry.getTask();
            setItemBackground(holder, task);
            bindEpisode(holder, task);
            bindDownloadState(holder, task);
            bindProgress(holder, task);
        } else {
            // A group is only created after its first episode is added, so index 0 exists.
            DownloadTaskBean task =  entry.getEpisodes().get(0);
            setItemBackground(holder, task);
            bindSeriesHeader(holder, entry.getEpisodes());
        }

        // Applied after binding because bindEpisode makes the download icon visible again.
        if (hideDownloadIcon) {
            holder.mDownloadIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads update views in place. An empty list goes to the base class, which
        // does a full bind through onBindViewHolder(holder, position).
        if (payloads.size() > 0) {
            final DownloadEntry entry = groups.get(position);
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int value = (int) payload;
                    // payload 2: thumbnail ratio / edit mode changed
                    if (value == 2) {
                        if (entry.getType() == DownloadEntry.ENTRY) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mThumbnailIv.getLayoutParams();
                            // Square mode doubles as edit mode, so single rows also show their
                            // delete icon. Series rows pass the flag on to their nested adapter
                            // instead.
                            if (squareThumbnails) {
                                params.dimensionRatio = "1:1";
                                holder.mDeleteIv.setVisibility(View.VISIBLE);
                            } else {
                                params.dimensionRatio = "16:9";
                                holder.mDeleteIv.setVisibility(View.GONE);
                            }
                            holder.mThumbnailIv.setLayoutParams(params);
                        } else {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mThumbnailIv.getLayoutParams();
                            if (squareThumbnails) {
                                params.dimensionRatio = "1:1";
                            } else {
                                params.dimensionRatio = "16:9";
                            }
                            holder.mThumbnailIv.setLayoutParams(params);
                            RecyclerView.Adapter adapter = holder.mEpisodeDownloadList.getAdapter();
                            if (adapter != null && adapter instanceof DownloadListEpisodeAdapter) {
                                DownloadListEpisodeAdapter episodeAdapter = (DownloadListEpisodeAdapter) adapter;
                                episodeAdapter.setEditMode(squareThumbnails);
                            }
                        }
                    }
                } else if (payload instanceof Pair) {
                    Pair pair = (Pair) payload;
                    int id = (int) pair.first;
                    // Only id 0 is handled, and Pairs with other ids are ignored.
                    if (id == 0) {
                        DownloadTaskBean task = (DownloadTaskBean) pair.second;
                        if (entry.getType() == DownloadEntry.ENTRY) {
                            // Matched by content id, so only the row that holds this task redraws
                            // its state, using the new task object.
                            if (entry.getTask().getContentId().equals(task.getContentId())) {
                                bindDownloadState(holder, task);
                            }
                        } else {
                            // Series rows pass the task to the nested adapter's refreshItem
                            // whatever its content id is.
                            RecyclerView.Adapter adapter = holder.mEpisodeDownloadList.getAdapter();
                            if (adapter != null && adapter instanceof DownloadListEpisodeAdapter) {
                                DownloadListEpisodeAdapter episodeAdapter = (DownloadListEpisodeAdapter) adapter;
                                episodeAdapter.refreshItem(task);
                            }
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    /**
     * A null list is ignored and the current rows stay. Non-episode tasks come first in input
     * order, and series groups follow, sorted by title through the TreeMap. For example, [movie A,
     * episode of Z, episode of B, movie C] gives A, C, the B group, then the Z group. Every task
     * needs a non-null content type, and each episode needs a non-null series title, or equals or
     * the TreeMap key lookup throws NullPointerException.
     */
    public void setDownloadTasks(List<DownloadTaskBean> tasks) {
        if (tasks != null) {
            groups.clear();
            // episodes are grouped by series title, everything else is listed on its own
            Map<String, List<DownloadTaskBean>> map = new TreeMap<>();
            for (DownloadTaskBean task : tasks) {
                if (!task.getContentType().equals("episode")) {
                    groups.add(new DownloadEntry(task));
                } else {
                    // Episodes inside a group keep their input order.
                    List<DownloadTaskBean> list = map.get(task.getSeriesTitle());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(task);
                    map.put(task.getSeriesTitle(), list);
                }
            }

            for (Map.Entry<String, List<DownloadTaskBean>> entry : map.entrySet()) {
                groups.add(new DownloadEntry(entry.getValue()));
            }

            // Uses a full refresh because both the number of rows and their kinds can change.
            notifyDataSetChanged();
        }
    }

    public void setSquareThumbnails(boolean squareThumbnails) {
        this.squareThumbnails = squareThumbnails;
        // Payload 2 makes bound rows update only their ratio and edit state, with no thumbnail
        // reload.
        notifyItemRangeChanged(0, groups.size(), 2);
    }

    private void setItemBackground(MyViewHolder holder, DownloadTaskBean task) {
        View itemView = holder.itemView;
        if (backgroundResId != 0) {
            itemView.setBackgroundResource(backgroundResId);
        } else {
            itemView.setBackgroundResource(R.color.colorBlack);
        }
    }

    /**
     * Hides the single-task views and shows the series controls, since this holder may last have
     * shown a single task.
     */
    private void bindSeriesHeader(final MyViewHolder holder, List<DownloadTaskBean> tasks) {

        holder.mDownloadIv.setVisibility(View.GONE);
        holder.mShowEpisodeBtn.setVisibility(View.VISIBLE);
        holder.mShowEpisodeIv.setVisibility(View.VISIBLE);
        holder.mDeleteIv.setVisibility(View.GONE);
        holder.mEpisodeCount.setVisibility(View.VISIBLE);
        holder.mLeftTv.setVisibility(View.GONE);
        holder.mExpires.setVisibility(View.GONE);
        holder.mRoundProgressBar.setVisibility(View.GONE);

        // The series thumbnail and title come from the first episode of the group.
        final String thumbnailUrl = tasks.get(0).getSeriesThumbnail();
        // Stored on the holder so a late image callback can tell whether the holder now shows
        // another URL.
        holder.mThumbnailUrl = thumbnailUrl;
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // On Wi-Fi the image loads with a placeholder. Otherwise Glide is tried
            // first, and ImageLoadUtils with the placeholder is used only if that load fails.
            if (NetworkUtils.isWifiConnected(holder.mThumbnailIv.getContext())) {
                int placeholder = R.mipmap.glide_default_bg_landscape;
                ImageLoadUtils.loadImage(holder.mThumbnailIv, placeholder, thumbnailUrl, new CenterCrop());
            } else {
                Glide.with(MyApplication.getAppContext()).load(thumbnailUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The holder may have been rebound while the image was loading, so the
                        // image is applied only if the holder still expects this URL.
                        if (thumbnailUrl.equals(holder.mThumbnailUrl)) {
                            holder.mThumbnailIv.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (!thumbnailUrl.equals(holder.mThumbnailUrl)) {
                            return;
                        }
                        int placeholder = R.mipmap.glide_default_bg_landscape;
                        ImageLoadUtils.loadImage(holder.mThumbnailIv, placeholder, thumbnailUrl, new CenterCrop());
                    }
                });
            }
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mThumbnailIv.getLayoutParams();
        if (squareThumbnails) {
            params.dimensionRatio = "1:1";
        } else {
            params.dimensionRatio = "16:9";
        }
        holder.mThumbnailIv.setLayoutParams(params);

        // Shows the series title only when title information exists, and a blank title otherwise.
        holder.mTitleTv.setText(tasks.get(0).getTitleInformation() != null ? tasks.get(0).getSeriesTitle() : "");

        int downloadCount = 0;
        for (DownloadTaskBean task : tasks) {
            // Counts only episodes with status 4. A count of 0 or 1 uses ep_downloaded, and 2 or
            // more uses eps_downloaded.
            if (task.getStatus() == 4) {
                downloadCount ++;
            }
        }

        if (downloadCount > 1) {
            holder.mEpisodeCount.setText(holder.itemView.getContext().getString(R.string.eps_downloaded, downloadCount));
        } else {
            holder.mEpisodeCount.setText(holder.itemView.getContext().getString(R.string.ep_downloaded, downloadCount));
        }

        // Reuses this holder's nested adapter with new data if it has one, and otherwise creates
        // one once and attaches it.
        RecyclerView.Adapter adapter = holder.mEpisodeDownloadList.getAdapter();
        if (adapter != null && adapter instanceof DownloadListEpisodeAdapter) {
            DownloadListEpisodeAdapter episodeAdapter = (DownloadListEpisodeAdapter) adapter;
            episodeAdapter.setEditMode(squareThumbnails);
            episodeAdapter.setData(tasks, backgroundResId);
        } else {
            adapter = new DownloadListEpisodeAdapter(callback, backgroundResId, hideDownloadIcon, actionHandler);
            holder.mEpisodeDownloadList.setAdapter(adapter);
            DownloadListEpisodeAdapter episodeAdapter = (DownloadListEpisodeAdapter) adapter;
            episodeAdapter.setEditMode(squareThumbnails);
            episodeAdapter.setData(tasks, backgroundResId);
        }

        // The expand state lives in mShowEpisodeIv's selected flag. A click flips it and updates
        // the episode list's visibility and the title colour.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = holder.mShowEpisodeIv.isSelected();
                boolean isExpand = !selected;
                holder.mShowEpisodeIv.setSelected(isExpand);
                holder.mEpisodeDownloadList.setVisibility(isExpand ? View.VISIBLE : View.GONE);
                holder.mTitleTv.setTextColor(holder.mLeftTv.getResources().getColor(isExpand ? R.color.colorBlue2 : R.color.colorWhite));
            }
        };

        holder.itemView.setOnClickListener(listener);

        // Applies the current flag on every bind, so the list's visibility and the title colour
        // match it.
        holder.mEpisodeDownloadList.setVisibility(holder.mShowEpisodeIv.isSelected() ? View.VISIBLE : View.GONE);
        holder.mTitleTv.setTextColor(holder.mLeftTv.getResources().getColor(holder.mShowEpisodeIv.isSelected() ? R.color.colorBlue2 : R.color.colorWhite));

    }

    /**
     * Binds a single-task row. It hides the series controls, loads the thumbnail the same way
     * bindSeriesHeader does, then sets the ratio, title, expiry text and click handlers.
     */
    private void bindEpisode(final MyViewHolder holder, final DownloadTaskBean task) {
        holder.mDownloadIv.setVisibility(View.VISIBLE);
        holder.mShowEpisodeBtn.setVisibility(View.GONE);
        holder.mShowEpisodeIv.setVisibility(View.GONE);
        holder.mEpisodeDownloadList.setVisibility(View.GONE);
        holder.mTitleTv.setTextColor(holder.mLeftTv.getResources().getColor(R.color.colorWhite));
        holder.mEpisodeCount.setVisibility(View.GONE);
        holder.mLeftTv.setVisibility(View.VISIBLE);
        holder.mExpires.setVisibility(View.VISIBLE);

        final String thumbnailUrl = task.getThumbnail();
        holder.mThumbnailUrl = thumbnailUrl;
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            if (NetworkUtils.isWifiConnected(holder.mThumbnailIv.getContext())) {
                int placeholder = R.mipmap.glide_default_bg_landscape;
                ImageLoadUtils.loadImage(holder.mThumbnailIv, placeholder, thumbnailUrl, new CenterCrop());
            } else {
                Glide.with(MyApplication.getAppContext()).load(thumbnailUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (thumbnailUrl.equals(holder.mThumbnailUrl)) {
                            holder.mThumbnailIv.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (!thumbnailUrl.equals(holder.mThumbnailUrl)) {
                            return;
                        }
                        int placeholder = R.mipmap.glide_default_bg_landscape;
                        ImageLoadUtils.loadImage(holder.mThumbnailIv, placeholder, thumbnailUrl, new CenterCrop());
                    }
                });
            }
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.mThumbnailIv.getLayoutParams();
        if (squareThumbnails) {
            params.dimensionRatio = "1:1";
            holder.mDeleteIv.setVisibility(View.VISIBLE);
        } else {
            params.dimensionRatio = "16:9";
            holder.mDeleteIv.setVisibility(View.GONE);
        }
        holder.mThumbnailIv.setLayoutParams(params);

        final View itemView = holder.itemView;
        String title = task.getEpisodeTitle();
        // An empty episode title leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(title)) {
            holder.mTitleTv.setText(title);
        }

        // Status 5 shows the expired text with no expiry line. Status 4 shows the expiry and the
        // remaining watch time. Any other status clears the text.
        if (task.getStatus() == 5) {
            holder.mLeftTv.setText(itemView.getContext().getString(R.string.expired).toUpperCase());
            holder.mExpires.setVisibility(View.GONE);
        } else if (task.getStatus() == 4) {
            long fileExpireTime = task.getWatchExpirationTime() != 0 ? Math.min(task.getWatchExpirationTime(), task.getFileExpirationTime()) : task.getFileExpirationTime();
            holder.mExpires.setText(itemView.getContext().getString(R.string.download_expires_hours, formatRemainingTime(Math.min(fileExpireTime, task.getCopyrightTime()))));
            // less than 30 seconds left counts as not started
            long currentDuration = task.getDuration() - task.getLastContinueWatchTime() <= 30000 ? 0 : task.getLastContinueWatchTime();
            // Remaining seconds. Episodes are formatted with formatMinutes and other content with
            // formatDuration.
            int second = (int) (task.getDuration() - currentDuration) / 1000;
            String time = task.getContentType().equals("episode") ? TimeUtil.formatMinutes(second) : TimeUtil.formatDuration(second);
            holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.watch_expires_hours, time));
            holder.mExpires.setVisibility(View.VISIBLE);
        } else {
            holder.mLeftTv.setText("");
            holder.mExpires.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onItemClick(task, holder, v));

        holder.mDownloadIv.setOnClickListener(v -> onDownloadClick(task, v));

        holder.mDeleteIv.setOnClickListener(v -> onDeleteClick(task, v));
    }

    private void onItemClick(DownloadTaskBean task, MyViewHolder holder, View v) {
        // Passes the download icon, not the tapped row, to the handler.
        actionHandler.onDownloadItemClick(task, holder.mDownloadIv);
    }

    private void onDownloadClick(DownloadTaskBean task, View v) {
        // Only mDownloadIv is given this listener, so the ImageView cast holds.
        actionHandler.onDownloadActionClick((ImageView) v, task);
    }

    private void onDeleteClick(DownloadTaskBean task, View v) {
        actionHandler.deleteDownload(task);
    }

    /**
     * Sets the progress ring to the watched percentage. For example, a duration of 3,600,000 ms
     * watched to 1,800,000 gives 50 and 1800 s left. Watched to 3,580,000 leaves 20,000 ms, which
     * counts as not started and gives 0 and 3600 s. A duration of 0 gives NaN, which casts to 0.
     */
    private void bindProgress(final MyViewHolder holder, final DownloadTaskBean task) {
        long currentDuration = task.getDuration() - task.getLastContinueWatchTime() <= 30000 ? 0 : task.getLastContinueWatchTime();
        int progress = (int) ((float)currentDuration / task.getDuration() * 100);
        holder.mRoundProgressBar.setProgress(progress);
        int second = (int) (task.getDuration() - currentDuration) / 1000;
        String time = task.getContentType().equals("episode") ? TimeUtil.formatMinutes(second) : TimeUtil.formatDuration(second);
        if (task.getStatus() == 5) {
            holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.expired).toUpperCase());
        } else if (task.getStatus() == 4) {
            holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.watch_expires_hours, time));
        } else {
            holder.mLeftTv.setText("");
        }
    }

    private void bindDownloadState(final MyViewHolder holder, final DownloadTaskBean task) {
        // The presenter sets the icon first. For status 4 the play icon is set afterwards so it
        // takes effect, and only then is the progress ring shown.
        callback.updateStatusView(holder.mDownloadIv, task);
        if (task.getStatus() == 4) {
            holder.mDownloadIv.setImageResource(R.mipmap.thumbnail_play);
            holder.mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.mRoundProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Turns an absolute millisecond time into whole minutes from now and shows its largest unit.
     * For example, 1590 minutes gives hours 26, which is 1 day and 2 hours. fDays is about 1.10,
     * which exceeds 1, so days becomes 2. Exactly 2880 minutes stays at 2 days, and exactly 60
     * minutes gives 1 hour.
     */
    private String formatRemainingTime(long timestamp) {
        int totalMinutes = (int) ((timestamp - System.currentTimeMillis()) / 60 / 1000);
        int hours = totalMinutes / 60;
        int days = hours / 24;
        hours = hours % 24;
        float fHours = (float) totalMinutes / (float) 60;
        float fDays = fHours / (float) 24;
        // A part-day or part-hour rounds that unit up; an exact unit is kept. Below an hour,
        // minutes are shown, e.g. 30 min gives "30M" and 299 min gives "5H".
        if (days > 0 && fDays > days) {
            days ++;
        } else if (hours > 0 && fHours > hours) {
            hours ++;
        }
        // Minutes are never below 1, so a time already passed or less than a minute away shows 1
        // followed by character_m.
        int minutes = Math.max(1, totalMinutes % 60);
        String remaining;
        Context context = MyApplication.getAppContext();
        if (days > 0) {
            remaining = days + context.getString(R.string.character_d);
        } else if (hours > 0) {
            remaining = hours + context.getString(R.string.character_h);
        } else {
            remaining = minutes + context.getString(R.string.character_m);
        }
        return remaining.toUpperCase();
    }

    /**
     * Holds the bound row views plus the thumbnail URL the row last asked for.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView mThumbnailIv;

        @BindView(R.id.download_btn)
        ImageView mDownloadIv;

        @BindView(R.id.title)
        TextView mTitleTv;

        @BindView(R.id.episode_count)
        TextView mEpisodeCount;

        @BindView(R.id.left)
        TextView mLeftTv;

        @BindView(R.id.expires)
        TextView mExpires;

        @BindView(R.id.roundProgressBar)
        RoundProgressBar mRoundProgressBar;

        @BindView(R.id.delete)
        ImageView mDeleteIv;

        @BindView(R.id.iv_show_episode)
        View mShowEpisodeIv;

        @BindView(R.id.btn_show_episode)
        View mShowEpisodeBtn;

        @BindView(R.id.rv_episode_download_list)
        RecyclerView mEpisodeDownloadList;

        /**
         * The last thumbnail URL requested for this holder, which the image callbacks compare
         * against.
         */
        String mThumbnailUrl;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the layout manager is set, since it assigns mEpisodeDownloadList.
            ButterKnife.bind(this, itemView);

            // The nested episode list lays out vertically and is shown only while a series header
            // is expanded.
            mEpisodeDownloadList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }
    }

    /**
     * Exactly one of task and episodes is set, and type tells which: ENTRY for a single task,
     * CUSTOM for an episode group.
     */
    public class DownloadEntry {
        public static final int ENTRY = 888;
        public static final int CUSTOM = 889;

        private DownloadTaskBean task;
        private List<DownloadTaskBean> episodes;
        private int type;

        public DownloadEntry(List<DownloadTaskBean> list) {
            this.episodes = list;
            this.type = CUSTOM;
        }

        public DownloadEntry(DownloadTaskBean task) {
            this.task = task;
            this.type = ENTRY;
        }

        public List<DownloadTaskBean> getEpisodes() {
            return episodes;
        }

        public DownloadTaskBean getTask() {
            return task;
        }

        public int getType() {
            return type;
        }
    }
}
