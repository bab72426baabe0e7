/*
 * Shows a horizontal strip of selectable number labels as a single item, which exists only while
 * the list is non-empty. setNumbers replaces the list and the selection, then posts payload 2.
 * Binding pushes both into the holder's SeasonTextAdapter and scrolls the strip to the selected
 * entry. Clicks on entries go straight to the listener passed to the constructor.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.widget.RightDecoration;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils2;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class DetailNumberAdapter extends DelegateAdapter.Adapter<DetailNumberAdapter.SeasonViewHolder> {
    /**
     * The adapter's own list: setNumbers copies entries into it, so later changes to the caller's
     * list do not affect it.
     */
    private List<String> numbers = new ArrayList<>();
    /**
     * The selected label, located in numbers by equals through indexOf.
     */
    private String selectedNumber;
    private Context context;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private int backgroundColor;

    public DetailNumberAdapter(Context context, BaseQuickAdapter.OnItemClickListener itemClickListener, int backgroundColor) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_number, viewGroup, false);
        SeasonViewHolder seasonViewHolder = new SeasonViewHolder(view);
        return seasonViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int i) {
        holder.seasonAdapter.setNewData(numbers);
        holder.seasonAdapter.setSelected(selectedNumber);
        // indexOf returns -1 when the selection is not in the list, and then no scroll happens.
        // With numbers ["1","2","3"] and selection "3", the strip scrolls to index 2.
        final int position = numbers.indexOf(selectedNumber);
        if (position != -1) {
            if (holder.recyclerView != null) {
                // The scroll is posted so that it runs after this bind has returned.
                holder.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.recyclerView.scrollToPosition(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The section holds one item when there are numbers and none otherwise.
        return numbers.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0) return;
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                // Code 2, from setNumbers, reruns the full bind; other payloads are ignored.
                if ((int) payload == 2) {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        return helper;
    }

    public void setNumbers(List<String> numbers, String selectedNumber) {
        // A null or empty list, or an empty selection, is ignored and the previous state is kept;
        // for example, setNumbers(list, "") changes nothing.
        if (numbers != null && numbers.size() > 0 && !TextUtils.isEmpty(selectedNumber)) {
            this.numbers.clear();
            this.numbers.addAll(numbers);
            this.selectedNumber = selectedNumber;
            notifyItemChanged(0, 2);
        }
    }

    class SeasonViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SeasonTextAdapter seasonAdapter;

        public SeasonViewHolder(@NonNull View itemView) {
            super(itemView);
            // The rv_season list is taken from the layout and set up once per holder.
            recyclerView = itemView.findViewById(R.id.rv_season);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Entries are horizontal and spaced 12 dp apart on the right.
            recyclerView.addItemDecoration(new RightDecoration(DeviceUtils2.dpToPx(context, 12.0F)));
            seasonAdapter = new SeasonTextAdapter(R.layout.item_series_season, context);
            // Clicks on individual entries go to the listener from the constructor.
            seasonAdapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(seasonAdapter);
            // A colour of 0 keeps the layout's own background.
            if (backgroundColor != 0) {
                recyclerView.setBackgroundColor(backgroundColor);
            }
        }
    }
}
