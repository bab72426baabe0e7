/*
 * Shows downloaded titles as rows with a thumbnail, a title split onto two lines, remaining watch
 * time and expiry, a resume-progress ring and a download or delete button. A full bind runs
 * bindContent, then bindButtons, then bindProgress, and then applies hideDownloadButton last so it
 * overrides them. Partial updates arrive as payloads: the Integer 2 from setEditMode toggles only
 * the delete and download buttons, and a Pair(0, task) from refreshItem rebinds only the buttons
 * of rows whose content ID matches. Clicks go to the DownloadActionHandler, and the presenter
 * draws the download status icon.
 */
package com.lorvorio.hbo.adapter.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.RoundProgressBar;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import action.DownloadActionHandler;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;
import app.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadListEpisodeAdapter extends RecyclerView.Adapter<DownloadListEpisodeAdapter.DownloadListViewHolder> {

    private List<DownloadTaskBean> items = new ArrayList<>();
    private DownloadTrackerPresenter listener;
    /**
     * Row background resource; 0 selects black when a row is bound.
     */
    private int backgroundRes;
    private boolean hideDownloadButton;
    private DownloadActionHandler actionHandler;
    /**
     * When true, rows show the delete button in place of the download button; changed through
     * setEditMode.
     */
    private boolean selectMode;

    public DownloadListEpisodeAdapter(DownloadTrackerPresenter listener, int backgroundRes, boolean hideDownloadButton, DownloadActionHandler actionHandler) {
        this.listener = listener;
        this.backgroundRes = backgroundRes;
        this.hideDownloadButton = hideDownloadButton;
        this.actionHandler = actionHandler;
    }

    /**
     * Turns an absolute expiry time in epoch milliseconds into one rounded-up unit. For 90 minutes
     * left, totalMinutes is 90, days is 0 and hours is 1, and hoursLeft 1.5 > 1 makes it 2 hours.
     * For 1530 minutes left, days is 1 and 25.5/24 > 1 makes it 2 days. An expiry that is already
     * past gives a negative count, so days and hours stay at or below 0 and the minute branch
     * shows 1.
     */
    private String formatRemainingTime(long expires) {
        int totalMinutes = (int) ((expires - System.currentTimeMillis()) / 60 / 1000);  // Minutes Left
        int totalHours = totalMinutes / 60;
        int days = totalHours / 24;  // Days left
        // Calculate remaining hours and minutes
        int hours = totalHours % 24;
        float hoursLeft = totalMinutes / 60.0f;
        // A part-day or part-hour rounds that unit up; an exact unit is kept, and below an hour
        // minutes are shown.
        if (days > 0 && hoursLeft / 24 > days) {
            days++;
        } else if (hours > 0 && hoursLeft > hours) {
            hours++;
        }
        // At least 1 minute is shown, so under a minute left or an exact hour still gives a
        // non-zero count.
        int minutes = Math.max(1, totalMinutes % 60);
        Context context = MyApplication.getAppContext();
        if (days > 0) {
            return (days + context.getString(R.string.character_d)).toUpperCase();
        } else if (hours > 0) {
            return (hours + context.getString(R.string.character_h)).toUpperCase();
        } else {
            return (minutes + context.getString(R.string.character_m)).toUpperCase();
        }
    }

    /**
     * Also re-attaches the click listeners on every bind so they capture the task now at this
     * position, not the one a recycled holder showed before.
     */
    private void bindContent(DownloadListViewHolder holder, DownloadTaskBean task) {
        View itemView = holder.itemView;
        if (backgroundRes != 0) {
            itemView.setBackgroundResource(backgroundRes);
        } else {
            itemView.setBackgroundResource(R.color.colorBlack);
        }

        // With no URL, clearing the view in Glide cancels any load still pending from a recycled
        // row before the placeholder is set, so an old image cannot arrive later.
        String thumbUrl = task.getThumbnail();
        if (holder.mThumbnailIv != null) {
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoadUtils.loadImage(holder.mThumbnailIv, R.mipmap.glide_default_bg_landscape, thumbUrl, new CenterCrop(), new CenterCrop());
            } else {
                Glide.with(holder.mThumbnailIv).clear(holder.mThumbnailIv);
                holder.mThumbnailIv.setImageResource(R.mipmap.glide_default_bg_landscape);
            }
        }

        String titleStr = "Title";
        if (!TextUtils.isEmpty(task.getEpisodeTitle())) {
            titleStr = task.getEpisodeTitle();
        }

        // Matches a non-space character, a digit, a space and more digits. For "Show S1 5 Pilot"
        // the match is "S1 5" and the split gives "Show " and " Pilot", so the title becomes "Show
        // \nS1 5 Pilot".
        Pattern pattern = Pattern.compile("\\S\\d \\d+");
        Matcher matcher = pattern.matcher(titleStr);
        if (matcher.find()) {
            String[] sResult = titleStr.split("\\S\\d \\d+");
            // If the match ends the title, split drops the trailing empty part, leaves one
            // element, and the title stays unchanged; with more than one match only the text
            // before the first and between the first two is kept.
            if (sResult != null && sResult.length > 1) {
                titleStr = sResult[0] + "\n" + matcher.group(0) + sResult[1];
            }
        }

        if (!TextUtils.isEmpty(titleStr)) {
            holder.mTitleTv.setText(titleStr);
        }

        if (task.getStatus() == 5) { // expired
            holder.mLeftTv.setText(itemView.getContext().getString(R.string.expired).toUpperCase());
            holder.mExpires.setVisibility(View.GONE);
        } else {
            if (task.getStatus() == 4) { // downloaded
                long downloadExpired;

                // A watch expiration of 0 means none is set, so only the file expiry counts.
                if (task.getWatchExpirationTime() != 0) {
                    downloadExpired = Math.min(task.getWatchExpirationTime(), task.getFileExpirationTime());
                } else {
                    downloadExpired = task.getFileExpirationTime();
                }
                long expires = Math.min(downloadExpired, task.getCopyrightTime());   // The copyright expiration time and the expiration time of the download file, take the smallest
                holder.mExpires.setText(itemView.getContext().getString(R.string.download_expires_hours, formatRemainingTime(expires)));
                long watchTime = 0L;


                // Within the last 30 seconds the title counts as fully watched, so the remaining
                // time falls back to the whole duration.
                if (task.getDuration() - task.getLastContinueWatchTime() > 30000L) {//more than 30 seconds left unwatched
                    watchTime = task.getLastContinueWatchTime();
                }
                // Duration and watch position are in milliseconds, so this value is in seconds.
                int minutes = (int) (task.getDuration() - watchTime) / 1000;// millisecond to second
                String time = "";
                if (task.getContentType().equals("episode")) {
                    time = TimeUtil.formatMinutes(minutes);
                } else {
                    time = TimeUtil.formatDuration(minutes);
                }
                holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.watch_expires_hours, time));
                holder.mExpires.setVisibility(View.VISIBLE);
            } else {
                holder.mLeftTv.setText("");
                holder.mExpires.setVisibility(View.GONE);
            }
        }

        // The item click passes the download button, not the clicked row, to the handler.
        holder.itemView.setOnClickListener((view) -> onItemClick(task, holder, view));
        holder.mDownloadIv.setOnClickListener(view -> onDownloadClick(task, view));
        holder.mDeleteIv.setOnClickListener(view -> onDeleteClick(task, view));
    }

    private void onItemClick(DownloadTaskBean task, DownloadListViewHolder holder, View view) {
        actionHandler.onDownloadItemClick(task, holder.mDownloadIv);
    }

    private void onDownloadClick(DownloadTaskBean task, View view) {
        actionHandler.onDownloadActionClick((ImageView) view, task);
    }

    private void onDeleteClick(DownloadTaskBean task, View view) {
        actionHandler.deleteDownload(task);
    }

    /**
     * The ring shows the resumed share of the duration, for example 0.6 of 60 minutes gives 60.
     * With 30 seconds or less left, watchTime stays 0 and the ring shows 0. This rewrites mLeftTv
     * with the same rules as bindContent, so a change to the left-text logic needs to be made in
     * both places.
     */
    private void bindProgress(DownloadListViewHolder holder, DownloadTaskBean task) {
        long watchTime = 0L;
        if (task.getDuration() - task.getLastContinueWatchTime() > 30000L) {//more than 30 seconds left unwatched
            watchTime = task.getLastContinueWatchTime();
        }
        holder.mRoundProgressBar.setProgress((int) ((float) watchTime / task.getDuration() * 100));
        int minutes = (int) (task.getDuration() - watchTime) / 1000;// millisecond to second
        String time = "";
        if (task.getContentType().equals("episode")) {
            time = TimeUtil.formatMinutes(minutes);
        } else {
            time = TimeUtil.formatDuration(minutes);
        }
        if (task.getStatus() == 5) {
            holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.expired).toUpperCase());
        } else if (task.getStatus() == 4) {
            holder.mLeftTv.setText(holder.mLeftTv.getContext().getString(R.string.watch_expires_hours, time));
        } else {
            holder.mLeftTv.setText("");
        }
    }

    /**
     * Sets which button is visible from selectMode, then lets the presenter set the download icon.
     * For a finished download (status 4) the icon is replaced with the play icon afterwards, so
     * this order must stay. This also shows the progress ring only for status 4.
     */
    private void bindButtons(DownloadListViewHolder holder, DownloadTaskBean task) {
        if (selectMode) {
            holder.mDeleteIv.setVisibility(View.VISIBLE);
            holder.mDownloadIv.setVisibility(View.GONE);
        } else {
            holder.mDeleteIv.setVisibility(View.GONE);
            holder.mDownloadIv.setVisibility(View.VISIBLE);
        }

        listener.updateStatusView(holder.mDownloadIv, task);
        if (task.getStatus() == 4) {
            holder.mDownloadIv.setBackground(null);
            holder.mDownloadIv.setImageResource(R.mipmap.epg_play);
            holder.mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.mRoundProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends the payload to every row; onBindViewHolder with payloads rebinds only the row whose
     * content ID matches the task.
     */
    public void refreshItem(DownloadTaskBean task) {
        this.notifyItemRangeChanged(0, items.size(), new Pair(0, task));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadListViewHolder holder, int position) {
        DownloadTaskBean task = items.get(position);
        bindContent(holder, task);
        bindButtons(holder, task);
        bindProgress(holder, task);
        // Applied after bindButtons, which may have made the button visible.
        if (hideDownloadButton) {
            holder.mDownloadIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadListViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            DownloadTaskBean task = items.get(position);
            for (Object o : payloads) {
                if (o instanceof Integer) {
                    if ((int) o == 2) {
                        if (selectMode) {
                            holder.mDeleteIv.setVisibility(View.VISIBLE);
                            holder.mDownloadIv.setVisibility(View.GONE);
                        } else {
                            holder.mDeleteIv.setVisibility(View.GONE);
                            // hideDownloadButton is checked here because this path skips the full
                            // bind that would hide the button.
                            if (!hideDownloadButton) {
                                holder.mDownloadIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (o instanceof Pair) {
                    Pair<Integer, DownloadTaskBean> updateCodeAndTask = (Pair<Integer, DownloadTaskBean>) o;
                    if (updateCodeAndTask.first == 0) {
                        // The row's own task is compared by content ID, so each row ignores
                        // updates for other downloads.
                        if (task.getContentId().equals(updateCodeAndTask.second.getContentId())) {
                            bindButtons(holder, task);
                            if (hideDownloadButton) {
                                holder.mDownloadIv.setVisibility(View.GONE);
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
    public DownloadListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_episode_list, parent, false);
        return new DownloadListViewHolder(view);
    }

    /**
     * backgroundRes is stored even when items is null, but then there is no notify, so rows
     * already on screen keep their old background until they are next bound.
     */
    public void setData(List<DownloadTaskBean> items, int backgroundRes) {
        this.backgroundRes = backgroundRes;
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Payload 2 limits the rebind to button visibility, leaving text, images and progress
     * untouched.
     */
    public void setEditMode(boolean isEditMode) {
        this.selectMode = isEditMode;
        notifyItemRangeChanged(0, items.size(), 2); // Type 2
    }

    /**
     * Fields are looked up by hand in the constructor and also carry binding annotations; the
     * binding class assigns the same views again.
     */
    class DownloadListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView mThumbnailIv;
        @BindView(R.id.download_btn)
        ImageView mDownloadIv;
        @BindView(R.id.title)
        TextView mTitleTv;
        @BindView(R.id.left)
        TextView mLeftTv;
        @BindView(R.id.expires)
        TextView mExpires;
        @BindView(R.id.roundProgressBar)
        RoundProgressBar mRoundProgressBar;
        @BindView(R.id.delete)
        ImageView mDeleteIv;

        public DownloadListViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailIv = itemView.findViewById(R.id.thumbnail);
            mDownloadIv = itemView.findViewById(R.id.download_btn);
            // The button is only dimmed when DeviceUtils2.isDownloadAvailable() is false; it stays
            // clickable.
            if (!DeviceUtils2.isDownloadAvailable()) {
                mDownloadIv.setAlpha(0.6f);
            }
            mTitleTv = itemView.findViewById(R.id.title);
            mLeftTv = itemView.findViewById(R.id.left);
            mExpires = itemView.findViewById(R.id.expires);
            mRoundProgressBar = itemView.findViewById(R.id.roundProgressBar);
            mDeleteIv = itemView.findViewById(R.id.delete);
        }
    }
}
