/*
 * Binds each operator result into a list row by handing its icon, the shape_circle_bg drawable and
 * a CircleCrop transform to ImageLoadUtils for the picture view. It also registers that picture as
 * a child click target, so taps reach the adapter's item-child click listener rather than a row
 * click.
 */
package com.lorvorio.hbo.adapter.login;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.OperatorResp;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;

public class LoginSelectAdapter extends BaseQuickAdapter<OperatorResp.ResultsBean, BaseViewHolder> {

    protected LoginSelectAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperatorResp.ResultsBean bean) {
        ImageView imageView = helper.getView(R.id.iv_picture);
        ImageLoadUtils.loadImage(imageView, R.drawable.shape_circle_bg, bean.getIcon(), new CircleCrop());

        helper.addOnClickListener(R.id.iv_picture);
    }
}
