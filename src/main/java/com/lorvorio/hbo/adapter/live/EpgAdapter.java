/*
 * Binds one EPG row per program in a BaseQuickAdapter list: the scheduled start time in 12-hour
 * form, the program name, and a play icon shown only for playable programs. Taps on the row's
 * clickable view are reported as child clicks, which LiveEpgListAdapter turns into program
 * selections.
 */
package com.lorvorio.hbo.adapter.live;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.ScheduleEventBean;

import hk.hbo.hbogo.R;

import app.util.TimeUtil;

public class EpgAdapter extends BaseQuickAdapter<ProgramInfomationTableBean, BaseViewHolder> {

    EpgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgramInfomationTableBean item) {
        ScheduleEventBean event = item.getScheduleEvent();
        if (event != null) {
            String start = event.getPublishedStartTime();
            TextView date = helper.getView(R.id.date);
            date.setText(TimeUtil.formatTime12h(start));
        } else {
            // Cleared explicitly so a recycled row never keeps an earlier program's time.
            helper.setText(R.id.date, "");
        }
        TextView title = helper.getView(R.id.title);
        title.setText(item.getName());
        boolean playable = item.isPlayable();
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        helper.getView(R.id.play).setVisibility(playable ? View.VISIBLE : View.INVISIBLE);
        helper.addOnClickListener(R.id.view);
    }
}
