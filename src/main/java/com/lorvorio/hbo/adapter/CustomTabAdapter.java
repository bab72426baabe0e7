package com.lorvorio.hbo.adapter;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hk.hbo.hbogo.R;

/**
 * One grid cell per browser that supports Custom Tabs: the browser's launcher icon above its
 * label, both read from the package manager.
 */
public class CustomTabAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder> {
    public CustomTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResolveInfo item) {
        PackageManager pm = mContext.getPackageManager();
        ImageView icon = helper.getView(R.id.iv_custom_tab);
        icon.setImageDrawable(item.loadIcon(pm));
        helper.setText(R.id.tv_custom_tabs, item.loadLabel(pm));
    }
}
