/*
 * Fills one grid or list cell per ContentBean using the layout given to the constructor. Each cell
 * loads the portrait image center-cropped, and fills the bottom title only when that layout has
 * one.
 */
package com.lorvorio.hbo.adapter.download;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.ImageLoadUtils;

public class PopularDownloadAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    public PopularDownloadAdapter(int layoutResId, @Nullable List<ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // -1 is passed as the placeholder argument to the image loader.
        ImageLoadUtils.loadImage(helper.getView(R.id.iv_item_drama_movie), -1, item.getImagePortrait(), new CenterCrop());
        View titleView = helper.itemView.findViewById(R.id.tv_item_bottom_title);
        // The title view is optional, so the same adapter works with layouts that have no title.
        if (titleView != null) {
            ((TextView) titleView).setText(item.getEpisodeTitle());
        }
    }

}
