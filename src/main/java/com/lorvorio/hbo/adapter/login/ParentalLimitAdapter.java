/*
 * Shows classification levels as a list in which at most one level is marked selected, tracked by
 * its adapter position. Tapping an enabled row records the position, tells the registered
 * listener, and redraws every row so the old highlight clears. Hidden levels are dimmed and take
 * no taps. The selection can also be set from outside, and its label read back.
 */
package com.lorvorio.hbo.adapter.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ClassificationResp;

import hk.hbo.hbogo.R;

public class ParentalLimitAdapter extends BaseQuickAdapter<ClassificationResp.ResultsBean.ClassificationBean, BaseViewHolder> {

    /**
     * -1 means nothing is selected, and getSelectedLabel returns null in that case.
     */
    private int selectedPosition = -1;
    private OnLimitSelectedListener listener;

    public ParentalLimitAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassificationResp.ResultsBean.ClassificationBean bean) {
        int position = helper.getAdapterPosition();
        TextView tv = helper.getView(R.id.tv_limit);
        ImageView iv = helper.getView(R.id.iv_picture);
        tv.setText(bean.getLabel());
        if (position == selectedPosition) {
            iv.setSelected(true);
            tv.setSelected(true);
        } else {
            iv.setSelected(false);
            tv.setSelected(false);
        }
        // Hidden levels also drop any click listener left on a recycled view, besides dimming to
        // half opacity.
        if (bean.isHide()) {
            iv.setOnClickListener(null);
            iv.setAlpha(0.5f);
        } else {
            iv.setOnClickListener(v -> selectItem(position, bean, v));
            iv.setAlpha(1f);
        }
    }

    private void selectItem(int position, ClassificationResp.ResultsBean.ClassificationBean bean, View view) {
        selectedPosition = position;
        if (listener != null) {
            listener.onLimitSelected(bean);
        }
        // A full refresh is used because both the previously selected row and the new one change
        // state.
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中等级的label
     */
    public String getSelectedLabel() {
        if (selectedPosition < 0) {
            return null;
        }
        return mData.get(selectedPosition).getLabel();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnLimitSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLimitSelectedListener {
        void onLimitSelected(ClassificationResp.ResultsBean.ClassificationBean item);
    }
}
