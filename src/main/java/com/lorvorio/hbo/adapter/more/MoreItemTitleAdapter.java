/*
 * A single header row for a vlayout section, showing an optional icon and a title string. Its
 * height switches between the inflated layout's height and 0. Full binds read the visible field,
 * while payload updates carrying Pair(1, Boolean) set both that field and the height. Later full
 * binds therefore keep whichever state the last payload chose.
 */
package com.lorvorio.hbo.adapter.more;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MoreItemTitleAdapter extends DelegateAdapter.Adapter<MoreItemTitleAdapter.TitleViewHolder> {

    private int iconRes;
    private String title;
    private int titleHeight;
    /**
     * False by default, so full binds collapse the header until a payload pair carrying true
     * arrives.
     */
    private boolean visible;

    public MoreItemTitleAdapter(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        // An iconRes of 0 means no icon is set, and the image view is left as it is.
        if (iconRes != 0) {
            holder.imageView.setImageResource(iconRes);
        }
        holder.titleView.setText(title);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The height is set before the base class passes control to the two-argument bind for the
        // icon and title.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = visible ? titleHeight : 0;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Only Pair payloads with first equal to 1 change the height. They also update
                // the visible field.
                if (payload instanceof Pair) {
                    Pair p = ((Pair) payload);
                    if ((Integer)p.first != 1) continue;
                    visible = (Boolean) p.second;
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    params.height = visible ? titleHeight : 0;
                    holder.itemView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_item_title, parent, false);
        // The inflated layout's declared height is the value an expand restores.
        titleHeight = view.getLayoutParams().height;
        return new TitleViewHolder(view);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_more_item_title_image);
            titleView = itemView.findViewById(R.id.item_more_item_title_content);
        }
    }
}
