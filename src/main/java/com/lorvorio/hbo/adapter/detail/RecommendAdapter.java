/*
 * Fills recommended-title rows through BaseQuickAdapter. Each row loads the portrait image and
 * registers it as a clickable child reported through the adapter's item child click listener. It
 * sets the title when the layout has a title view, and rebuilds the tag labels in container_ll
 * from the item's over-tags.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

public class RecommendAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public RecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        ImageLoadUtils.loadImage((ImageView) helper.getView(R.id.iv_item_drama_movie), -1, item.getImagePortrait(), new CenterCrop());
        helper.addOnClickListener(R.id.iv_item_drama_movie);

        // findViewById returns null when the layout lacks this view, so layouts without a title
        // still bind.
        TextView titleTv = (TextView) helper.itemView.findViewById(R.id.tv_item_bottom_title);
        if (titleTv != null) {
            titleTv.setText(item.getEpisodeTitle());
        }

        addTags(helper, item);
    }


    /**
     * Rows whose layout has no container skip tags. Otherwise the old views are removed first,
     * because recycled holders still hold the previous item's tags. Null or empty tags leave the
     * container empty.
     */
    private void addTags(BaseViewHolder helper, ContentBean bean) {
        List<String> tags = bean.getOverTags();
        LinearLayout container = helper.getView(R.id.container_ll);
        if (container != null) {
            Context context = container.getContext();
            container.removeAllViews();
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView tagTv = new TextView(context);
                    tagTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tagTv.setText(tag);
                    // Large screens use 12sp and other screens 10.5sp.
                    if (DeviceUtils2.isLargeScreen()) {
                        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                    }
                    tagTv.setGravity(Gravity.CENTER_VERTICAL);
                    tagTv.setBackgroundResource(R.drawable.home_flag);
                    // 10dp of padding on each side and 2dp at the bottom, converted to pixels for
                    // this context's density.
                    tagTv.setPadding(DeviceUtils2.dpToPx(context, 10), 0, DeviceUtils2.dpToPx(context, 10), DeviceUtils2.dpToPx(context, 2));

                    // The bottom margin of 6 is in raw pixels, unlike the dp-based padding.
                    layoutParams.setMargins(0, 0, 0, 6);
                    container.addView(tagTv, layoutParams);
                }
            }
        }
    }


}
