/*
 * Shows a row of channel thumbnails where the selected position gets a blue background and loses
 * its dimming screen, while the others stay screened on a black background. selectChannel reports
 * a channel analytics event, then moves the highlight and redraws every row.
 */
package com.lorvorio.hbo.adapter.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.analytics.eventAction.ChannelEventAction;
import com.lorvorio.hbo.bean.response.LiveResp;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;

public class LiveIconAdapter extends BaseQuickAdapter<LiveResp.ResultsBean, BaseViewHolder> {
    private Context context;
    /**
     * Defaults to 0, so the first channel is highlighted before any selection.
     */
    private int selectedPosition;

    public LiveIconAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    private String getChannelNameAt(int position) {
        return getData().get(position).getChannelName();
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveResp.ResultsBean item) {
        ImageLoadUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail), R.mipmap.glide_default_bg_landscape, item.getThumbnail(),
                new CenterCrop());
        View view = helper.itemView.findViewById(R.id.view_screen);
        // Compares the holder's current adapter position with the selection to decide screen and
        // background.
        view.setVisibility(helper.getAdapterPosition() == selectedPosition ? View.GONE : View.VISIBLE);
        helper.itemView.setBackgroundColor(context.getResources().getColor(helper.getAdapterPosition() ==
                selectedPosition ? R.color.colorBlue5 : R.color.colorBlack4));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void selectChannel(int selectedPosition, LiveResp.ResultsBean channel) {
        // Reads the previous channel's name before the field is overwritten, so the event carries
        // the old name plus the new channel; data must already hold the old position.
        new ChannelEventAction(getChannelNameAt(this.selectedPosition), channel).sendEvents();
        this.selectedPosition = selectedPosition;
        // Full refresh because both the old and the new rows change.
        notifyDataSetChanged();
    }
}
