/*
 * Lists the episodes or promos of one series on the player screen and passes a tapped item to an
 * EpisodeClickListener. setSeriesDetail replaces the series detail and the backing list together.
 * onBindViewHolder fills each row from its ContentBean, falls back to the series for the language,
 * and works out the stars and the watch progress. A tap on the image sends a play analytics event,
 * then reports the series, the whole list, the item and its position. Binding and clicks read
 * seriesDetail and listener without checks, so both setters must run first.
 */
package com.lorvorio.hbo.adapter.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.widget.CustomerRatingBar;

import hk.hbo.hbogo.R;

import listener.EpisodeClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoadUtils;
import app.util.TimeUtil;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.MyHolder> {

    private Context context;
    private EpisodeClickListener listener;
    /**
     * The adapter owns this list: setSeriesDetail clears and refills it, and getEpisodes returns
     * this same list. A caller that changes it must notify the adapter itself.
     */
    private List<ContentBean> episodes = new ArrayList<>();
    private SeriesDetailResp seriesDetail;

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_player_episode, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ContentBean content = episodes.get(position);

        String contentType = content.getContentType();
        ListRatingResp ratingData = content.getRatingData();

        // Episode rows show the rating text, the divider before it and the star bar, and promo
        // rows hide all three. Any other content type leaves their visibility as the recycled row
        // had it.
        if (contentType.equals("episode")) {
            holder.mRatingTv.setVisibility(View.VISIBLE);
            holder.mLine1.setVisibility(View.VISIBLE);
            holder.mRatingBar.setVisibility(View.VISIBLE);
            if (ratingData != null) {
                int total = ratingData.getTotal();
                int ratingSum = (int) ratingData.getRatingSum();
                float ratingOfUser = ratingData.getRatingOfUser();
                // The user's own rating takes precedence and is halved for the bar, so a user
                // rating of 8 shows 4 stars.
                if(ratingOfUser != 0.0f){
                    holder.mRatingBar.setStar((ratingOfUser)/2);
                }else{
                    if (total != 0) {
                        // The average keeps its fraction before halving: a sum of 37 over 5
                        // ratings gives 7.4, then 3.7 stars.
                        holder.mRatingBar.setStar((float) ratingSum / total / 2.0f);
                    } else {
                        // With no ratings at all, the bar shows zero stars and no division takes
                        // place.
                        holder.mRatingBar.setStar(0f);
                    }
                }
            }
        } else if (contentType.equals("promo")) {
            holder.mRatingTv.setVisibility(View.GONE);
            holder.mLine1.setVisibility(View.GONE);
            holder.mRatingBar.setVisibility(View.GONE);
        }
        String rating = content.getMetadata().getRating();
        holder.mRatingTv.setText(rating);
        holder.mYearTv.setText(content.getYear());
        ImageLoadUtils.loadImage(holder.mImageView,
                R.mipmap.glide_default_bg_landscape,
                content.getImageLandscape(),
                new CenterCrop());
        // Rows are labelled HD unless the content is flagged as 4:3 video, in which case the label
        // is empty.
        holder.mFormatTv.setText(content.isFourbythreeVideo() ? "" : "HD");
        String lang;
        // The item's own language wins. An empty one falls back to the series language, and if
        // that is also empty the language text and its divider are hidden.
        if (!TextUtils.isEmpty(content.getLang())) {
            lang = content.getLang();
        } else {
            lang = seriesDetail.getLang();
        }
        if (!TextUtils.isEmpty(lang)) {
            holder.mLanTv.setText(lang);
            holder.mLine3.setVisibility(View.VISIBLE);
            holder.mLanTv.setVisibility(View.VISIBLE);
        } else {
            holder.mLine3.setVisibility(View.GONE);
            holder.mLanTv.setVisibility(View.GONE);
        }
        holder.mTitleTv.setText(content.getEpisodeTitle());
        holder.mDescTv.setText(content.getEpisodeDesc());
        holder.mImageView.setOnClickListener(v -> onEpisodeClick(content, position, v));

        LastWatched lastWatched = content.getLastWatched();

        // When the duration parses positive and a resume time is present, the bar shows resume as
        // a percentage of duration: 600 of 2400 gives 25. A resume time that parses to zero or
        // less hides the bar. Otherwise a completed item shows a full bar and any other item hides
        // it.
        int duration = TimeUtil.parseHmsToSecondsOrOne2(content.getDuration());
        if (duration > 0 && lastWatched != null && !TextUtils.isEmpty(lastWatched.getResumeTime())) {
            int resumeTime = TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            if (resumeTime > 0) {
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress((int) (resumeTime * 1f / duration * 100));
            } else {
                holder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (lastWatched != null && lastWatched.isCompleted()) {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(holder.mProgressBar.getMax());
        } else {
            holder.mProgressBar.setVisibility(View.GONE);
        }
    }

    private void onEpisodeClick(ContentBean content, int position, View v) {
        // The event is built from the item's own year, rating and language, not from the series
        // fallback used for display, and it is sent before the listener is called.
        PlayDetailsBean playDetailsBean = new PlayDetailsBean(content.getYear(), content.getRating(), content.getLang(), content.getFloatRating());
        new PlayEventAction(content, playDetailsBean, "").sendEvents();
        listener.onEpisodeSelected(seriesDetail, episodes, content, position);
    }

    public List<ContentBean> getEpisodes() {
        return episodes;
    }

    public void setSeriesDetail(SeriesDetailResp seriesDetail) {
        // A null detail is ignored and keeps the current list. Non-empty promo data replaces the
        // episodes entirely, so the list holds either promos or episodes, never both.
        if (seriesDetail != null) {
            this.seriesDetail = seriesDetail;
            episodes.clear();
            List<ContentBean> promoData = seriesDetail.getPromoData();
            if (promoData == null || promoData.isEmpty()) {
                episodes.addAll(seriesDetail.getTvepisodeData());
            } else {
                episodes.addAll(promoData);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public void setOnItemClickListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView mImageView;
        @BindView(R.id.rating)
        TextView mRatingTv;
        @BindView(R.id.tv_year)
        TextView mYearTv;
        @BindView(R.id.line)
        View mLine;
        @BindView(R.id.format)
        TextView mFormatTv;
        @BindView(R.id.lang)
        TextView mLanTv;
        @BindView(R.id.rb)
        CustomerRatingBar mRatingBar;
        @BindView(R.id.title)
        TextView mTitleTv;
        @BindView(R.id.desc)
        TextView mDescTv;
        @BindView(R.id.line1)
        View mLine1;
        @BindView(R.id.line3)
        View mLine3;
        @BindView(R.id.pb_progress)
        ProgressBar mProgressBar;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
