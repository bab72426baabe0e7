/*
 * Shows a single-choice list of audio languages, one checkbox per row, with the adapter position
 * of the last tapped checkbox kept in selectedPosition.
 */
package com.lorvorio.hbo.adapter.download;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;

import hk.hbo.hbogo.R;

public class DownloadAudioSelectorAdapter extends BaseQuickAdapter<DownloadAudioSelectorBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row shows as checked until a checkbox is tapped.
     */
    private int selectedPosition;

    public DownloadAudioSelectorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DownloadAudioSelectorBean item) {
        CheckBox checkView = holder.getView(R.id.audio_checkbox);
        checkView.setChecked(holder.getAdapterPosition() == selectedPosition);
        holder.setText(R.id.audio_text, item.getLanguage());

        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not bind time, so the value is still right
                // after rows have moved.
                selectedPosition = holder.getAdapterPosition();
                // Rebinds every row so that convert unchecks the box that was checked before.
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
