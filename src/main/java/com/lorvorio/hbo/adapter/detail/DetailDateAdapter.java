/*
 * Drives the single detail row from three inputs: content with its HD flag and language, rating
 * data, and download-task state. Each setter stores its input and posts a notification. The
 * payload bind then redoes the whole row, only the stars and download button, or only the download
 * icon. Download taps go either to the download helper or to the request listener, and taps on the
 * rating area open a popup whose changes go to the rating listener.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.CustomerRatingBar;
import com.lorvorio.hbo.widget.RatingPopupWindow;

import hk.hbo.hbogo.R;

import java.util.List;

import app.download.ui.DownloadTrackerPresenter;
import listener.RatingChangeListener;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.SharedPrefs;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Detail-page row with year, rating, format, audio badges, language, stars and download button. It
 * holds at most one item, at position 0. The first setContent inserts it, and every later
 * update goes through notifyItemChanged(0, payload) using the codes handled in the payload
 * onBindViewHolder.
 */
public class DetailDateAdapter extends SeriesDelegateAdapter<DetailDateAdapter.MyHolder> {
    private Context context;
    private ContentBean content;
    /**
     * Updates the download icon from a task bean, and takes taps on the button when a usable
     * stored task exists.
     */
    private DownloadTrackerPresenter downloadHelper;
    /**
     * When false, the button stays hidden, task-change events are dropped and a rating update
     * skips the button.
     */
    private boolean downloadEnabled;
    private RatingChangeListener ratingListener;
    private DownloadRequestListener downloadRequestListener;
    private String language;
    /**
     * Set by setRating. Once non-null, it takes precedence over the rating data inside content on
     * a full bind.
     */
    private ListRatingResp ratingResp;
    private boolean isHd;

    public DetailDateAdapter(Context context, boolean downloadEnabled, DownloadTrackerPresenter downloadHelper,
            RatingChangeListener ratingListener, DownloadRequestListener downloadRequestListener) {
        this.context = context;
        this.downloadEnabled = downloadEnabled;
        this.downloadHelper = downloadHelper;
        this.ratingListener = ratingListener;
        this.downloadRequestListener = downloadRequestListener;
    }

    public void setContent(ContentBean content, boolean isHd, String language) {
        // Judged before the overwrite: only a null content beforehand means the row did not exist
        // yet, because getItemCount counts content.
        boolean added = this.content == null;
        this.content = content;
        this.isHd = isHd;
        this.language = language;
        // The first content adds the row. After that, payload 2 makes the payload bind redo the
        // whole row. Keep these codes in step with the switch below.
        if (added) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0, 2);
        }
    }

    /**
     * Payload 5 redraws the stars and, if downloads are on, the button. A null rating makes that
     * payload bind draw no stars, while a later full bind falls back to the rating data in
     * content.
     */
    public void setRating(ListRatingResp rating, ContentBean content) {
        ratingResp = rating;
        this.content = content;
        notifyItemChanged(0, 5);
    }

    /**
     * Uses the stored task for the current content. Without one, it builds a bean from content
     * with every argument null, so the icon still gets a bean. Nothing is posted when content is
     * null or no bean results.
     */
    public void refreshDownloadBean() {
        if (content != null) {
            DownloadTaskBean bean = DownloadDbUtils.getDownloadTask(content.getContentId());
            if (bean == null)
                bean = content.buildDownloadBean(null, null, null, null, null, null, null);
            if (bean != null) {
                notifyItemChanged(0, new Pair<>(3, bean));
            }
        }
    }

    @Override
    public int getItemCount() {
        // 0 before the first setContent and 1 afterward, which is what makes notifyItemInserted(0)
        // correct there.
        return content == null ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup parent, int itemType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_detail_date, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 3; createItemHolder ignores the type and always inflates the
        // same layout.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Full bind order: text and badges, then stars, then the download button, then a click
        // handler that captures this holder.
        bindInfo(holder);
        bindRatingData(holder);
        bindDownloadButton(holder);
        holder.mDownloadBtn.setOnClickListener(v -> onDownloadClick(holder, v));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Non-empty payloads are applied in order, so a later payload in the same batch can redraw
        // what an earlier one drew.
        if (payloads.size() == 0) {
            return;
        }
        for (Object pay : payloads) {
            if (pay instanceof Integer) {
                switch ((int) pay) {
                    // rating changed
                    case 5:
                        bindRating(holder, ratingResp);
                        if (downloadEnabled)
                            bindDownloadButton(holder);
                        break;
                    // content changed
                    case 2:
                        // Goes through the full bind, which also reattaches the download click
                        // handler.
                        onBindViewHolder(holder, position);
                        break;
                }
            } else if (pay instanceof Pair) {
                //noinspection rawtypes
                Pair changePair = (Pair) pay;
                // download state changed
                if ((int) changePair.first == 3) {
                    // The bean comes from refreshDownloadBean or onDownloadTaskChanged. Only the
                    // icon's status is updated here; visibility is left as it was.
                    DownloadTaskBean bean = (DownloadTaskBean) changePair.second;
                    downloadHelper.updateStatusView(holder.mDownloadBtn, bean);
                }
            }
        }
    }

    public void onDownloadTaskChanged(DownloadTaskBean bean) {
        // Events for other content ids are ignored, as are all events while downloads are disabled
        // or before content arrives.
        if (downloadEnabled && content != null && bean.getContentId().equals(content.getContentId())) {
            notifyItemChanged(0, new Pair<>(3, bean));
        }
    }

    private void bindInfo(MyHolder holder) {
        if (content != null) {
            holder.mDateTv.setText(content.getYear());
            holder.mRatingTv.setText(content.getRating());
        }

        if (!isHd) {
            holder.mFormatTv.setText("HD");
            holder.mFormatTv.setVisibility(View.VISIBLE);
            holder.mLine3.setVisibility(View.VISIBLE);
        } else {
            holder.mFormatTv.setVisibility(View.GONE);
            holder.mLine3.setVisibility(View.GONE);
        }

        // Atmos is checked first, so when both are supported only the Atmos badge and its
        // separator line are shown.
        if (content.isSupportAtmos()) {
            holder.mSupportAtmos.setVisibility(View.VISIBLE);
            holder.mLine5.setVisibility(View.VISIBLE);
        } else if (content.isSupportDolby()) {
            holder.mSupportDolby.setVisibility(View.VISIBLE);
            holder.mLine5.setVisibility(View.VISIBLE);
        }

        // An empty or null language leaves the text the view already had.
        if (!TextUtils.isEmpty(language))
            holder.mLanTv.setText(language);
    }

    private void bindDownloadButton(MyHolder holder) {
        // The icon is reset to the default image before any stored task updates it, so a reused
        // view does not keep an earlier status image.
        holder.mDownloadBtn.setVisibility(downloadEnabled && content != null && content.isDownloadable() ? View.VISIBLE : View.GONE);
        holder.mDownloadBtn.setImageResource(R.mipmap.download_go);
        if (downloadEnabled && content != null) {
            DownloadTaskBean bean = DownloadDbUtils.getDownloadTask(content.getContentId());
            if (bean != null)
                downloadHelper.updateStatusView(holder.mDownloadBtn, bean);
        }
    }

    private void bindRatingData(DetailDateAdapter.MyHolder holder) {
        if (ratingResp != null) {
            bindRating(holder, ratingResp);
        } else if (content != null) {
            bindRating(holder, content.getRatingData());
        }
    }

    private void bindRating(DetailDateAdapter.MyHolder holder, ListRatingResp result) {
        if (result == null || holder == null)
            return;
        int total = result.getTotal();
        // The sum is cut to an int before division, so a sum of 17.8 counts as 17.
        int ratingSum = (int) result.getRatingSum();
        float rating = result.getRatingOfUser();
        float mMyRate = 0;
        // A user rating of 0 means the average is used instead. With no ratings at all (total 0),
        // the value stays 0 and no division happens. A user rating of 7 gives 3.5.
        if (rating == 0) {
            if (total != 0) {
                // The average keeps its fraction: a ratingSum of 17 over a total of 4 gives 4.25,
                // which becomes 2.125 stars.
                float mStar = (float) ratingSum / total;
                mMyRate = mStar / 2;
            }
        } else {
            mMyRate = rating / 2;
        }
        holder.mRatingBar.setStar(mMyRate);
        // The bar and the popup receive the same halved value.
        holder.ratingPopup.setRating(mMyRate);
    }

    private void onDownloadClick(DetailDateAdapter.MyHolder holder, View v) {
        if (content != null) {
            DownloadTaskBean bean = DownloadDbUtils.getDownloadTask(content.getContentId());
            String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            // An existing task with a non-empty session_token and a status other than 5 goes to
            // the download helper. No task, no token, or status 5 goes to the request listener,
            // which is skipped when null. Nothing happens before content is set.
            if (bean != null && !TextUtils.isEmpty(token)
                    && bean.getStatus() != 5) {
                downloadHelper.onDownloadButtonClick(holder.mDownloadBtn, bean);
            } else {
                if (downloadRequestListener != null) {
                    downloadRequestListener.onDownloadRequest(content);
                }
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView mDateTv;
        @BindView(R.id.rating)
        TextView mRatingTv;
        @BindView(R.id.format)
        @Nullable
        TextView mFormatTv;
        @BindView(R.id.lang)
        @Nullable
        TextView mLanTv;
        @BindView(R.id.rb_content)
        CustomerRatingBar mRatingBar;
        @BindView(R.id.view)
        View mView;
        @BindView(R.id.download_btn)
        ImageView mDownloadBtn;
        @BindView(R.id.support_atmos)
        View mSupportAtmos;
        @BindView(R.id.support_dolby)
        View mSupportDolby;
        @BindView(R.id.line5)
        View mLine5;
        @BindView(R.id.line3)
        View mLine3;

        RatingPopupWindow ratingPopup;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the holder's binding class; format and lang may
            // stay null.
            ButterKnife.bind(this, itemView);

            // Each holder gets its own popup, wired to the adapter's rating listener.
            ratingPopup = new RatingPopupWindow(context);
            ratingPopup.setOnRatingChangeListener(ratingListener);
            // A tap anywhere on mView opens the popup, not only a tap on the star bar.
            mView.setOnClickListener(this::showRatingPopup);
        }

        private void showRatingPopup(View v) {
            String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            // Shown only with a non-empty session_token, and never on top of an already open
            // popup. The x offset is half the bar width minus 95dp: on a 300px bar where 95dp is
            // 190px, that is 150 − 190 = −40px. The y offset is 15dp.
            if (!TextUtils.isEmpty(token) && !ratingPopup.isShowing())
                ratingPopup.showAsDropDown(mRatingBar, mRatingBar.getWidth() / 2 - DeviceUtils2.dip2px(context, 95), DeviceUtils2.dip2px(context, 15), 1);
        }
    }

    /**
     * Called when a download tap finds no stored task, no session token, or a task with status 5.
     */
    public interface DownloadRequestListener {
        void onDownloadRequest(ContentBean bean);
    }
}
