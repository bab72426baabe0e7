/*
 * Lists extra content items, one row each, with image, title, synopsis, duration and an optional
 * more link. setData replaces the list and sends a payload-2 refresh, which the payload bind turns
 * into a full bind. The full bind picks the duration format by content type, sets the row
 * background by position, and attaches click handlers that pass the item to the shared
 * ContentClickListener.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

import listener.ContentClickListener;
import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;
import app.util.TimeUtil;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class DetailExtraAdapter extends SeriesDelegateAdapter<DetailExtraAdapter.MyHolder> {
    private Context context;
    /**
     * Filled in place by setData; getContents hands out this same list.
     */
    private List<ContentBean> contents = new ArrayList<>();
    private ContentClickListener clickListener;

    public DetailExtraAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContentBean> data, ContentClickListener listener) {
        clickListener = listener;
        // The old items are dropped even when data is null, which leaves the adapter empty and
        // collapsed.
        contents.clear();

        if (data != null) {
            contents.addAll(data);
            // The range covers only the new size: five items notify positions 0 to 4 with payload
            // 2.
            notifyItemRangeChanged(0, data.size(), 2);
            setExpanded(true);
        } else
            setExpanded(false);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any
     * notification.
     */
    public List<ContentBean> getContents() {
        return contents;
    }

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup parent, int itemType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_movie_extra, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Both branches set a background because holders are reused; only the first row gets the
        // gradient.
        if (i == 0)
            holder.mRoot.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.bg_detail_gradient));
        else
            holder.mRoot.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.colorTransparent));
        ContentBean bean = contents.get(i);
        String type = bean.getContentType(), duration = bean.getDuration();

        // promo shows the format label and a minutes value. production uses the time-string form.
        // Any other type, null included, uses minutes without the label.
        if ("promo".equals(type)) {
            holder.mFormatTv.setVisibility(View.VISIBLE);
            holder.mDurationTv.setText(TimeUtil.formatTimeToMinutes(duration));
        } else {
            holder.mFormatTv.setVisibility(View.GONE);
            if ("production".equals(type))
                holder.mDurationTv.setText(TimeUtil.formatTimeString(duration));
            else
                holder.mDurationTv.setText(TimeUtil.formatTimeToMinutes(duration));
        }

        bindItem(bean, holder);
        bindItemClicks(holder, bean);
        bindMoreButton(holder, bean);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0)
            return;

        for (Object change : payloads) {
            if (change instanceof Integer) {
                // content changed
                if ((int) change == 2) {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    private void bindItem(ContentBean bean, MyHolder holder) {
        holder.mTitleTv.setText(bean.getEpisodeTitle());
        holder.mSynopsisTv.setText(bean.getEpisodeDesc());

        ImageLoadUtils.loadImage(holder.mImageIv, R.mipmap.glide_default_bg_landscape, bean.getImageLandscape(),
                new com.bumptech.glide.load.resource.bitmap.CenterCrop());
    }

    private void bindItemClicks(MyHolder holder, ContentBean bean) {
        // With no listener, this bind sets no click handlers.
        if (clickListener != null) {
            holder.mImageIv.setOnClickListener(v -> onImageClick(bean, v));
            holder.mRoot.setOnClickListener(v -> onRootClick(bean, v));
        }
    }

    private void bindMoreButton(MyHolder holder, ContentBean bean) {
        // Non-episode rows hide the link and drop its handler, so a reused row cannot fire a click
        // for the item it showed before.
        if (bean.isEpisode()) {
            holder.mMoreTv.setVisibility(View.VISIBLE);
            holder.mMoreTv.setOnClickListener(v -> onMoreClick(bean, v));
        } else {
            holder.mMoreTv.setVisibility(View.GONE);
            holder.mMoreTv.setOnClickListener(null);
        }
    }

    /**
     * Image and root taps both report the same item and tapped view to the listener.
     */
    private void onImageClick(ContentBean bean, View v) {
        clickListener.onContentClick(bean, v);
    }

    private void onRootClick(ContentBean bean, View v) {
        clickListener.onContentClick(bean, v);
    }

    private void onMoreClick(ContentBean bean, View v) {
        // This handler checks the listener because bindMoreButton attaches it regardless of
        // clickListener.
        if (clickListener != null)
            clickListener.onContentClick(bean, v);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImageIv;
        @BindView(R.id.duration)
        TextView mDurationTv;
        @BindView(R.id.title)
        TextView mTitleTv;
        @BindView(R.id.synopsis)
        TextView mSynopsisTv;
        @BindView(R.id.root)
        ConstraintLayout mRoot;
        @BindView(R.id.format)
        TextView mFormatTv;
        @BindView(R.id.more)
        TextView mMoreTv;
        @BindView(R.id.download)
        ImageView mDownloadIv;
        @BindView(R.id.download_click)
        View mClickView;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // When Constants.isThailand() holds, the synopsis line-spacing multiplier is 1.2 or
            // 0.8, chosen by DeviceUtils2.useWideLineSpacing. Otherwise the layout's spacing
            // stays.
            if (Constants.isThailand()) {
                mSynopsisTv.setLineSpacing(0, DeviceUtils2.useWideLineSpacing() ? 1.2f : 0.8f);
            }
        }
    }
}
