/*
 * Renders one selectable season label per string item and highlights the label equal to the
 * selected value. Two item layouts are handled: with a bottom-line view, selection shows blue text
 * and the line; without it, selection uses black text on a rounded white background. setSelected
 * stores the value and redraws every row, so convert runs again for each item.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hk.hbo.hbogo.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SeasonTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selected;
    private int selectedPosition = -1;
    private Context context;

    public SeasonTextAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.text);
        View view = helper.getView(R.id.text_bottom_line);
        // The literal extras label is swapped for its localized string and item is reassigned too,
        // so selected must hold the localized text for that row to highlight.
        if(item.equalsIgnoreCase("Trailers & Extras")){
            item = context.getString(R.string.trailers_extras);
            textView.setText(context.getString(R.string.trailers_extras));
        }else {
            textView.setText(item);
        }
        // A null selected matches no row, since equals on a non-null item returns false.
        if (item.equals(selected)) {
            if (view != null) {
                textView.setTextColor(context.getResources().getColor(R.color.colorBlue5));
                view.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                textView.setBackgroundResource(R.drawable.bg_white_radius10);
            }
        } else {
            if (view != null) {
                textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                view.setVisibility(View.GONE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.colorGray2));
                textView.setBackground(null);
            }
        }

    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClick(View v, int position) {
        selectedPosition = position;
        super.setOnItemClick(v, position);
    }
}
