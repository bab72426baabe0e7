/*
 * Binds the episode and promo rows of a series detail page in a vlayout linear section, keeping
 * each row's rating stars, watch progress and download icon current. setData fills the item list
 * and an id-to-position map. onBindViewHolder does a full bind through bindItem, bindClicks and
 * bindDownload, while the payload overload applies the small Integer or Pair payloads sent by
 * refreshAll, notifyDownloadChanged and notifyRatingChanged. Taps on most row parts go to the
 * shared ContentClickListener, and the download area goes to DownloadTrackerPresenter once a task
 * exists. The section has no rows until setExpanded(true).
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.CustomerRatingBar;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import listener.ContentClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ImageLoadUtils;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.TimeUtil;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class EpisodeItemsAdapter extends SeriesDelegateAdapter<EpisodeItemsAdapter.MyHolder> {

    private Context context;
    private ContentClickListener clickListener;
    private List<ContentBean> items = new ArrayList<>();
    /**
     * Maps content id to list index so a download update can find its row. It is rebuilt on every
     * setData, and when an id appears twice the later index wins.
     */
    private Map<String, Integer> positionById = new HashMap<>();
    private DownloadTrackerPresenter downloadHelper;

    /**
     * Zero means the default item_series_extra layout is used; see createItemHolder.
     */
    private int layoutRes = 0;

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImageIv;
        @BindView(R.id.pb_progress)
        @Nullable
        ProgressBar mProgressBar;
        @BindView(R.id.duration)
        TextView mDurationTv;
        @BindView(R.id.rb)
        @Nullable
        CustomerRatingBar mRatingBar;
        @BindView(R.id.more)
        @Nullable
        TextView mMoreTv;
        @BindView(R.id.title)
        TextView mTitleTv;
        @BindView(R.id.download)
        ImageView mDownloadIv;
        @BindView(R.id.download_click)
        View mClickView;
        @BindView(R.id.synopsis)
        TextView mSynopsisTv;
        @BindView(R.id.root)
        ConstraintLayout mRoot;
        @BindView(R.id.format)
        @Nullable
        TextView mFormat;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Line spacing is set only once, when the holder is created, so it stays in place
            // across every rebind of this holder.
            if (Constants.isThailand()) {
                // set line spacing
                mTitleTv.setLineSpacing(0, 0.8f);
                mSynopsisTv.setLineSpacing(0, DeviceUtils2.isLargeScreen() ? 1.05f : 0.9f);
            }
        }
    }


    public EpisodeItemsAdapter(Context context, DownloadTrackerPresenter downloadHelper, ContentClickListener listener) {
        this.context = context;
        this.downloadHelper = downloadHelper;
        this.clickListener = listener;
    }

    /**
     * Shows the stored task's state when a download task exists for the content id, otherwise the
     * default download icon. The click listener is rebound each time so that it captures the
     * current bean and holder.
     */
    private void bindDownload(final MyHolder holder, final ContentBean bean) {
        DownloadTaskBean task = DownloadDbUtils.getDownloadTask(bean.getContentId());
        if (task != null) {
            downloadHelper.updateStatusView(holder.mDownloadIv, task);
        } else {
            holder.mDownloadIv.setImageResource(R.mipmap.download_go);
        }

        holder.mClickView.setOnClickListener(v -> onDownloadClick(bean, holder, v));
    }

    /**
     * Stars are half of a ten-point score. A user rating of 8 shows 4 stars. With no user rating,
     * a sum of 45 over 5 ratings gives 45/5/2 = 4.5. With neither, 0 stars are shown. A null
     * response, or a layout without a rating bar, leaves the bar untouched.
     */
    private void bindRating(ListRatingResp ratingResp, CustomerRatingBar ratingBar) {
        if (ratingResp != null && ratingBar != null) {
            int total = ratingResp.getTotal();
            // Cast to int before dividing, so any fractional part of the sum is dropped.
            int ratingSum = (int) ratingResp.getRatingSum();
            float itemUserRating = ratingResp.getRatingOfUser();
            float result = 0f;
            if (itemUserRating != 0) {
                result = itemUserRating / 2f;
            } else if (total != 0) {
                result = (float) ratingSum / total / 2f;
            }
            ratingBar.setStar(result);
        }
    }

    private void bindItem(ContentBean bean, ListRatingResp ratingResp, MyHolder holder) {
        bindRating(ratingResp, holder.mRatingBar);

        holder.mTitleTv.setText(bean.getEpisodeTitle());
        // Enlarge or reduce the synopsis lines according to the title's line count.
        holder.mTitleTv.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the line count is known. A one-line title leaves room
                // for three synopsis lines and a two-line title for two. Any other count keeps the
                // limits from the holder's previous binding.
                if (holder.mTitleTv.getLineCount() == 2) {
                    holder.mSynopsisTv.setMinLines(2);
                    holder.mSynopsisTv.setMaxLines(2);
                } else if (holder.mTitleTv.getLineCount() == 1) {
                    holder.mSynopsisTv.setMinLines(3);
                    holder.mSynopsisTv.setMaxLines(3);
                }
            }
        });
        holder.mSynopsisTv.setText(bean.getEpisodeDesc());

        ImageLoadUtils.loadImage(holder.mImageIv, R.mipmap.glide_default_bg_landscape, bean.getImageLandscape(),  new CenterCrop());

        String duration = bean.getDuration();
        if (!TextUtils.isEmpty(duration)) {
            String rating = bean.getRating();
            // With rating "PG" the text is "PG | " followed by the formatted minutes. An empty
            // rating drops both the prefix and the separator.
            String durationText = (TextUtils.isEmpty(rating) ? "" : rating + " | ") + TimeUtil.formatTimeToMinutes(duration);
            // Styles the rating part of the text in white through LinkHighlighter.
            LinkHighlighter.highlight(holder.mDurationTv, durationText, new LinkHighlighter.HighlightConfig()
                    .addLinkStyled(rating, R.color.colorWhite, true, null));
        } else {
            // Cleared explicitly because a recycled holder may still show the duration of an
            // earlier row.
            holder.mDurationTv.setText("");
        }

        LastWatched lastWatched = bean.getLastWatched();
        // duration 和 resume time都是字符串形式的时间，所以这里当duration和resume time都大于 0的时候，说明之前已经观看过
        int duration_s = TimeUtil.parseHmsToSecondsOrOne2(bean.getDuration());
        // Partial progress needs both the duration and the resume time to parse to positive
        // seconds. For example, a resume time of 600 out of 2400 seconds gives (600/2400)*100 = 25
        // as the progress value.
        if (holder.mProgressBar != null && duration_s > 0 && lastWatched != null && !TextUtils.isEmpty(lastWatched.getResumeTime())) {
            int resume_s = TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            if (resume_s > 0) {
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress((int) ((float) resume_s / (float) duration_s * 100));
            } else {
                holder.mProgressBar.setVisibility(View.GONE);
            }
        } else {
            // Without a usable resume time, a completed item fills the bar to its maximum and any
            // other item hides it.
            if (holder.mProgressBar != null) {
                if (lastWatched == null) {
                    holder.mProgressBar.setVisibility(View.GONE);
                } else {
                    if (lastWatched.isCompleted()) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(holder.mProgressBar.getMax());
                    } else {
                        holder.mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Listeners are attached only when a click listener was supplied. All five targets report the
     * same bean, together with the tapped view, to onContentClick.
     */
    private void bindClicks(final MyHolder holder, final ContentBean bean) {
        if (clickListener != null) {
            if (holder.mMoreTv != null) {
                holder.mMoreTv.setOnClickListener(v -> onMoreClick(bean, v));
            }
            holder.mImageIv.setOnClickListener(v -> onImageClick(bean, v));
            holder.mRoot.setOnClickListener(v -> onRootClick(bean, v));
            holder.mTitleTv.setOnClickListener(v -> onTitleClick(bean, v));
            holder.mSynopsisTv.setOnClickListener(v -> onSynopsisClick(bean, v));
        }
    }

    private void onMoreClick(ContentBean bean, View view) {
        clickListener.onContentClick(bean, view);
    }

    private void onImageClick(ContentBean bean, View view) {
        clickListener.onContentClick(bean, view);
    }

    private void onRootClick(ContentBean bean, View view) {
        clickListener.onContentClick(bean, view);
    }

    private void onTitleClick(ContentBean bean, View view) {
        clickListener.onContentClick(bean, view);
    }

    private void onSynopsisClick(ContentBean bean, View view) {
        clickListener.onContentClick(bean, view);
    }


    /**
     * The task is read again at tap time instead of being taken from bind time. A tap goes to the
     * content listener when no task exists, when there is no session token, or when the task
     * status is 5. Otherwise the presenter handles the tap for the existing task.
     */
    private void onDownloadClick(ContentBean bean, MyHolder holder, View view) {
        DownloadTaskBean task = DownloadDbUtils.getDownloadTask(bean.getContentId());
        String token = (String) SharedPrefs.getPreference(MyApplication.getInstance(), "session_token", "");
        if (task == null || TextUtils.isEmpty(token) || task.getStatus() == 5) {
            if (clickListener != null) {
                clickListener.onContentClick(bean, view);
            }
        } else {
            downloadHelper.onDownloadButtonClick(holder.mDownloadIv, task);
        }
    }


    private void updateDownloadIcon(MyHolder holder, DownloadTaskBean downloadTaskBean, ContentBean contentBean) {
        // Compares content ids so that an update queued for a position that now holds other
        // content leaves this row's icon alone.
        if (contentBean.getContentId().equals(downloadTaskBean.getContentId())) {
            downloadHelper.updateStatusView(holder.mDownloadIv, downloadTaskBean);
        }
    }

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // setLayoutRes must be called before holders are created, because holders that already
        // exist keep the layout they were inflated with.
        return new MyHolder(LayoutInflater.from(context).inflate(layoutRes > 0 ? layoutRes : R.layout.item_series_extra, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void refreshAll() {
        // Payload 6 makes every row re-read its download task without a full rebind.
        notifyItemRangeChanged(0, getItemCount(), 6);
    }

    public List<ContentBean> getItems() {
        return items;
    }

    /**
     * Null or empty data hides the section, since setExpanded(false) makes getItemCount return 0.
     */
    public void setData(List<ContentBean> data) {
        items.clear();
        positionById.clear();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ContentBean contentBean = data.get(i);
                positionById.put(contentBean.getContentId(), i);
            }
            items.addAll(data);
            notifyDataSetChanged();
            // setExpanded also calls notifyDataSetChanged.
            setExpanded(true);
        } else {
            setExpanded(false);
        }
    }

    public void notifyDownloadChanged(DownloadTaskBean task) {
        Integer position = positionById.get(task.getContentId());
        // Content ids that are not in the current list are ignored.
        if (position != null) {
            notifyItemChanged(position, new Pair<>(3, task));
        }
    }

    public void notifyRatingChanged(int position, ListRatingResp ratingResp) {
        // The position must index the current list; only the rating bar is redrawn.
        notifyItemChanged(position, new Pair<>(5, ratingResp));
    }

    public void setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (items.size() > 0) {

            // The first row gets the gradient. Other rows are set to transparent explicitly,
            // because a holder can be recycled from position 0.
            if (position == 0) {
                holder.mRoot.setBackground(MyApplication.getInstance().getDrawable(R.drawable.bg_detail_gradient));
            } else {
                holder.mRoot.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.colorTransparent));
            }


            ContentBean bean = items.get(position);
            String contentType = bean.getContentType();
            ListRatingResp ratingResp = bean.getRatingData();

            // Content types other than episode and promo keep whatever visibility the holder had
            // from its last binding.
            if (contentType.equals("episode")) {
                if (holder.mRatingBar != null) {
                    holder.mRatingBar.setVisibility(View.VISIBLE);
                }
                holder.mDownloadIv.setVisibility(bean.isDownloadable() ? View.VISIBLE : View.GONE);
                if (holder.mMoreTv != null) {
                    holder.mMoreTv.setVisibility(View.VISIBLE);
                }
                if (holder.mFormat != null) {
                    holder.mFormat.setVisibility(View.GONE);
                }
            } else if (contentType.equals("promo")) {
                if (holder.mRatingBar != null) {
                    holder.mRatingBar.setVisibility(View.GONE);
                }
                if (holder.mFormat != null) {
                    holder.mFormat.setVisibility(View.VISIBLE);
                }
                holder.mDownloadIv.setVisibility(View.GONE);
                if (holder.mMoreTv != null) {
                    holder.mMoreTv.setVisibility(View.GONE);
                }
            }

            bindItem(bean, ratingResp, holder);

            bindClicks(holder, bean);

            bindDownload(holder, bean);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0) {
            return;
        }
        // Integer payload 2 means a full rebind and 6 means a download icon refresh. A Pair
        // carries a code and its data: 3 with a download task, 5 with a rating response. Other
        // codes are ignored.
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                switch ((int) payload) {
                    case 2:
                        onBindViewHolder(holder, position);
                        break;

                    case 6:
                        final ContentBean contentBean = items.get(position);
                        if (contentBean != null) {
                            DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(contentBean.getContentId());
                            if (downloadTaskBean == null) {
                                // When no task is stored, one is built from the content bean, so
                                // the status view always receives a task to render.
                                downloadTaskBean = contentBean.buildDownloadBean(null, null, null, null, null, null, null);
                            }
                            downloadHelper.updateStatusView(holder.mDownloadIv, downloadTaskBean);
                        }
                        break;
                }
            } else if (payload instanceof Pair) {
                Pair pair = (Pair) payload;
                switch ((Integer) pair.first) {
                    case 3:
                        updateDownloadIcon(holder, (DownloadTaskBean) pair.second, items.get(position));
                        break;

                    case 5:
                        bindRating((ListRatingResp) pair.second, holder.mRatingBar);
                        break;
                }
            }
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Rows exist only while expanded.
        return expanded ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 8, distinct from the 6 used by MoreInfoAdapter and the 5 used by
        // SeasonDescAdapter.
        return 8;
    }
}
