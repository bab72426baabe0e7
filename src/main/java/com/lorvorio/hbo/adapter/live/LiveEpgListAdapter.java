/*
 * Provides one vlayout section holding a date heading and a nested vertical RecyclerView of EPG
 * rows driven by EpgAdapter. updatePrograms copies the new programs into the adapter's own list
 * and rebinds, and binding hands that list to the inner adapter. When a playable row's clickable
 * view is tapped, the ProgramClickListener receives the trimmed heading text and the program; taps
 * on non-playable rows are dropped.
 */
package com.lorvorio.hbo.adapter.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

import hk.hbo.hbogo.R;

import listener.ProgramClickListener;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LiveEpgListAdapter extends DelegateAdapter.Adapter<LiveEpgListAdapter.ProgramListViewHolder> {
    /**
     * Owned list; updatePrograms refills it in place instead of replacing it.
     */
    private List<ProgramInfomationTableBean> programs = new ArrayList<>();
    private Context context;
    private String title;
    private ProgramClickListener listener;

    public LiveEpgListAdapter(Context context, ProgramClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    class ProgramListViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        RecyclerView programList;
        EpgAdapter epgAdapter;

        ProgramListViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            programList = itemView.findViewById(R.id.rv);
            // Each holder builds its layout manager and EpgAdapter once, so binds only swap data.
            programList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            epgAdapter = new EpgAdapter(R.layout.item_epg);
            epgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ProgramInfomationTableBean programBean = (ProgramInfomationTableBean) adapter.getData().get(position);
                    // Unplayable programs show no play icon and their taps are ignored here.
                    if (!programBean.isPlayable()) {
                        return;
                    }
                    // Passes the heading as displayed, so it is upper-cased, and empty when no
                    // programs are bound.
                    listener.onProgramClick(dateView.getText().toString().trim(), programBean);
                }
            });
            programList.setAdapter(epgAdapter);
        }
    }

    @NonNull
    @Override
    public ProgramListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgramListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_epg_list,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramListViewHolder holder, int position) {
        // The heading is "" when the list is empty; with programs, the title is upper-cased.
        holder.dateView.setText(programs.size() > 0 ? title.toUpperCase() : "");
        holder.epgAdapter.setNewData(programs);
    }

    @Override
    public int getItemCount() {
        // Always one section, even with no programs, so the empty heading and list still occupy a
        // slot.
        return 1;
    }

    public void updatePrograms(String title, List<ProgramInfomationTableBean> programs) {
        this.programs.clear();
        // Copies the elements, so later changes to the caller's list do not reach the adapter
        // until the next call.
        this.programs.addAll(programs);
        this.title = title;
        notifyDataSetChanged();
    }
}
