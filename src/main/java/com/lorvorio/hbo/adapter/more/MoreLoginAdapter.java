/*
 * One section of a vlayout page holding rows titled by string resource ids. The rows are drawn in
 * blue and pass the tapped title id to a listener typed as MoreContentAdapter's. Rows collapse to
 * zero height or return to the height read from the inflated layout. Full binds use the visible
 * field, and payloads use a Pair whose first value is 1.
 */
package com.lorvorio.hbo.adapter.more;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MoreLoginAdapter extends DelegateAdapter.Adapter<MoreLoginAdapter.LoginViewHolder> {

    private MoreContentAdapter.OnContentClickListener listener;
    private int[] titleIds;
    private int itemHeight;
    /**
     * Starts false, so full binds collapse the rows to a height of 0.
     */
    private boolean visible;

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onContentClick(titleIds[position]);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull LoginViewHolder holder, int position) {
        // The colour comes from the application context rather than the row's own context, and it
        // is applied again on every bind.
        holder.textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorBlue2));
        holder.textView.setText(titleIds[position]);
        holder.itemView.setOnClickListener((view) -> onItemClicked(position, view));
    }

    @Override
    public void onBindViewHolder(@NonNull LoginViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The height is set first, then the base class passes control to the two-argument bind for
        // the text and click handler.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = visible ? itemHeight : 0;
            holder.itemView.setLayoutParams(params);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Every payload is cast to Pair without a type check. Pair(1, true) restores
                // itemHeight, Pair(1, false) gives 0, and other first values are ignored.
                Pair p = ((Pair) payload);
                if ((Integer)p.first != 1) continue;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // The visible field is not changed here, so a later full bind falls back to its
                // stored value.
                params.height = ((Boolean) p.second) ? itemHeight : 0;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getItemCount() {
        return titleIds.length;
    }

    @NonNull
    @Override
    public LoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_item_content, parent, false);
        itemHeight = view.getLayoutParams().height;
        return new LoginViewHolder(view);
    }

    class LoginViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        LoginViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_more_item_content);
        }
    }
}
