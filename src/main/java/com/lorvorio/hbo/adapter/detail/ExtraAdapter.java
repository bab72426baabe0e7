/*
 * Fills extras rows through BaseQuickAdapter, hiding the rating, download and more controls on
 * each row. convert binds the title, synopsis, landscape image and duration for the item. It then
 * registers child clicks on the image, content layout and root, which BaseQuickAdapter reports
 * through its item child click listener.
 */
package com.lorvorio.hbo.adapter.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;
import app.util.TimeUtil;

public class ExtraAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public ExtraAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // The layout must contain rb, download and more, because the views returned by getView are
        // used without null checks. They are hidden on every bind.
        helper.getView(R.id.rb).setVisibility(View.GONE);
        helper.getView(R.id.download).setVisibility(View.GONE);
        helper.getView(R.id.more).setVisibility(View.GONE);

        bindItem(item, helper);
        addClickListeners(helper);
    }

    private void bindItem(ContentBean bean, BaseViewHolder holder) {
        ((TextView) holder.getView(R.id.title)).setText(bean.getEpisodeTitle());
        ((TextView) holder.getView(R.id.synopsis)).setText(bean.getEpisodeDesc());

        ImageLoadUtils.loadImage((ImageView) holder.getView(R.id.image), R.mipmap.glide_default_bg_landscape, bean.getImageLandscape(), new CenterCrop(), new CenterCrop());

        String duration = bean.getDuration();
        // An empty duration clears the text, so a recycled row never keeps an old value.
        if (!TextUtils.isEmpty(duration)) {
            ((TextView) holder.getView(R.id.duration)).setText(TimeUtil.formatTimeToMinutes(duration));
        } else {
            ((TextView) holder.getView(R.id.duration)).setText("");
        }
    }

    private void addClickListeners(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.image);
        holder.addOnClickListener(R.id.content_layout);
        holder.addOnClickListener(R.id.root);
    }

}
