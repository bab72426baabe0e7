/*
 * Adapter for a horizontal strip of genre titles, with one item marked as selected. Each item
 * shows its title upper-cased, in white when its layout position equals selectedPosition and gray
 * otherwise. Tapping a different item moves the selection and redraws the whole strip to recolor
 * it. It then reports the new position, a shelf id and the raw title to OnGenreClickListener.
 */
package com.lorvorio.hbo.adapter.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hk.hbo.hbogo.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.ItemsBean;
import com.lorvorio.hbo.bean.VodType;
import com.lorvorio.hbo.bean.response.CollectionsBean;
import com.lorvorio.hbo.bean.response.FilterBean;

import java.util.List;

public class VodGenreTextAdapter extends BaseQuickAdapter<ItemsBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first item is highlighted until a caller sets another position.
     */
    private int selectedPosition;
    private Context context;
    private OnGenreClickListener listener;
    private VodType type;

    public interface OnGenreClickListener {
        void onGenreSelected(int layoutPosition, String shelfId, String title);
    }

    public VodGenreTextAdapter(VodType type, int layoutResId, Context context, OnGenreClickListener listener) {
        super(layoutResId);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemsBean item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getTitle().toUpperCase());
        // Captured at bind time. The click handler compares and stores this value, not the
        // position at the moment of the click.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == selectedPosition) {
            textView.setTextColor(context.getResources().getColor(hk.hbo.hbogo.R.color.colorWhite));
        } else {
            textView.setTextColor(context.getResources().getColor(hk.hbo.hbogo.R.color.colorGray13));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already selected does nothing and fires no callback.
                if (selectedPosition == layoutPosition) {
                    return;
                }
                selectedPosition = layoutPosition;
                // Redraws every item so the old selection turns gray and the new one white.
                notifyDataSetChanged();
                if (listener != null) {
                    String shelfId;
                    // KIDS_AND_FAMILY always uses the gtm title. Other types use it only as a
                    // fallback when there is no first filter with a non-empty genre.
                    if (type == VodType.KIDS_AND_FAMILY) {
                        shelfId = item.getGtmTitle();
                    } else {
                        shelfId = item.getGtmTitle();
                        CollectionsBean collections = item.getCollections();
                        if (collections != null) {
                            List<FilterBean> filter = collections.getFilter();
                            if (filter != null && filter.size() > 0) {
                                FilterBean filterBean = filter.get(0);
                                if (!TextUtils.isEmpty(filterBean.getGenre())) {
                                    shelfId = filterBean.getGenre();
                                }
                            }
                        }
                    }
                    listener.onGenreSelected(selectedPosition, shelfId, item.getTitle());
                }
            }
        });
    }

    /**
     * Only stores the value. The highlight does not move until the strip is redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
