/*
 * Binds one search result tile: the portrait image goes into dice_image and, when the layout has
 * it, the episode title goes into dice_title.
 */
package com.lorvorio.hbo.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;

public class SearchResultImageAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public SearchResultImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        ImageView diceImage = helper.getView(R.id.dice_image);
        ImageLoadUtils.loadImage(diceImage, -1, item.getImagePortrait(), new CenterCrop(), new CenterCrop());
        View diceTitle = helper.itemView.findViewById(R.id.dice_title);
        // A layout without dice_title simply shows no title, so the same adapter works with either
        // region layout.
        if (diceTitle != null) {
            ((TextView) diceTitle).setText(item.getEpisodeTitle());
        }
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // Passes the click straight to the base class's handling.
        super.setOnItemClick(v, position);
    }
}
