/*
 * Extends the home poster adapter with a column of tag labels built from each item's over-tags.
 * Every data swap also schedules an impression-tracker refresh.
 */
package com.lorvorio.hbo.adapter.vod;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.adapter.home.HomeImageAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;

import java.util.List;

import app.util.DeviceUtils2;

public class VodImageAdapter extends HomeImageAdapter {

    public VodImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        super.convert(helper, item);
        List<String> stringTags = item.getOverTags();
        LinearLayout linearLayout = helper.getView(R.id.container_ll);
        // Layouts without container_ll get no tags, but the binding done by super still applies.
        if (linearLayout == null) {
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        // Clears labels left from a previous item when the view is recycled. Without this, tags
        // would pile up.
        linearLayout.removeAllViews();
        if (stringTags != null && stringTags.size() > 0) {
            for (String string : stringTags) {
                // These params, not the ones set on the TextView below, are what addView applies.
                // That makes the bottom margin of 6 raw pixels, not dp, the one in effect.
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(string);
                if (DeviceUtils2.isTablet()){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                }else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                }
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setBackgroundResource(R.drawable.home_flag);
                // Padding is 10 dp left and right, 2 dp at the bottom and none on top.
                textView.setPadding(DeviceUtils2.dp2px(mContext, 10), 0, DeviceUtils2.dp2px(mContext, 10), DeviceUtils2.dp2px(mContext, 2));
                tagParams.setMargins(0, 0, 0, 6);
                linearLayout.addView(textView, tagParams);
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<ContentBean> data) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show after the
        // next notify.
        this.mData = data;
        notifyDataSetChanged();
        // Runs after the redraw is requested, so each data swap also schedules an
        // impression-tracker refresh.
        ScrollImpressionTracker.scheduleRefresh();
    }
}
