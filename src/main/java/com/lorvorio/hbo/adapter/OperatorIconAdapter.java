/*
 * Shows each payment mode as a circular operator icon. The icon is loaded from its payment channel
 * value through ImageLoadUtils with circle-crop and center-inside transforms. The icon is
 * registered for BaseQuickAdapter's child click callback.
 */
package com.lorvorio.hbo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.PaymentModelResponse;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;

public class OperatorIconAdapter extends BaseQuickAdapter<PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean, BaseViewHolder> {
    public OperatorIconAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean item) {
        ImageLoadUtils.loadImage((ImageView) helper.getView(R.id.iv_operator), 0, item.getPaymentChannel(), new CircleCrop(), new com.bumptech.glide.load.resource.bitmap.CenterInside());
        // Taps arrive through the adapter's child click listener along with the row position.
        helper.addOnClickListener(R.id.iv_operator);
    }
}
