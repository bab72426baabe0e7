/*
 * Lists caption tracks by their language text and shows the selected track in white and the rest
 * in the dimmer white colour. Selection is stored in the adapter, and setting it rebinds every row
 * so the highlight moves.
 */
package com.lorvorio.hbo.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.MediaTrackX;

import hk.hbo.hbogo.R;

public class CaptionAdapter extends BaseQuickAdapter<MediaTrackX, BaseViewHolder> {

    private MediaTrackX selectedTrack;

    public CaptionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaTrackX item) {
        TextView view = helper.getView(R.id.tv_track_item);
        view.setText(item.getLan());
        // Compared by reference, so an equal but distinct track object is not highlighted.
        if (item == selectedTrack) {
            view.setTextColor(view.getResources().getColor(R.color.colorWhite));
        } else {
            view.setTextColor(view.getResources().getColor(R.color.colorWhite5));
        }
    }

    public MediaTrackX getSelectedTrack() {
        return selectedTrack;
    }

    /**
     * Passing null clears the highlight from every row.
     */
    public void setSelectedTrack(MediaTrackX selectedTrack) {
        this.selectedTrack = selectedTrack;
        notifyDataSetChanged();
    }
}
