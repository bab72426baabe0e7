/*
 * Shows one award string per row. For each item, convert writes the string into the row's
 * tv_awards text view, inside the layout passed to the constructor.
 */
package com.lorvorio.hbo.adapter.detail;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hk.hbo.hbogo.R;

public class AwardsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AwardsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView text = helper.getView(R.id.tv_awards);
        text.setText(item);
    }
}
