/*
 * A single divider footer for a vlayout page, with nothing to bind except its height. It starts
 * visible. Pair payloads whose first value is 1 collapse it to 0 or restore the height read from
 * the inflated layout.
 */
package com.lorvorio.hbo.adapter.more;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MoreFootAdapter extends DelegateAdapter.Adapter<MoreFootAdapter.FootViewHolder> {

    private int footHeight;
    /**
     * Defaults to true, so a full bind shows the footer.
     */
    private boolean visible = true;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull FootViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull FootViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Full bind: applies the stored visibility, then lets the base class run the empty
        // two-argument bind.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = visible ? footHeight : 0;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Each payload is cast to Pair without a type check. Any payload for this adapter must
            // therefore be a Pair with an Integer first value, and a Boolean second value when the
            // first is 1.
            for (Object payload : payloads) {
                Pair p = ((Pair) payload);
                if ((Integer)p.first != 1) continue;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // The height follows the payload only; the visible field keeps its value, so a
                // later full bind uses the flag as it stood before.
                params.height = ((Boolean) p.second) ? footHeight : 0;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    @NonNull
    @Override
    public FootViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_foot, parent, false);
        footHeight = inflate.getLayoutParams().height;
        return new FootViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        View lineView;

        FootViewHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
