/*
 * Supplies a single header row for a vlayout DelegateAdapter list, laid out by SingleLayoutHelper
 * and always counted as one item. On bind, a null or empty title collapses the row to zero height
 * on a black background, and a real title wraps its content on a different background. The title
 * is fixed when the adapter is built.
 */
package com.lorvorio.hbo.adapter.download;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class DownloadListTitleAdapter extends DelegateAdapter.Adapter<DownloadListTitleAdapter.TitleViewHolder> {
    private String title;

    public DownloadListTitleAdapter(String title) {
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // TextUtils.isEmpty treats null as empty, so a null title hides the header too.
        layoutParams.height = TextUtils.isEmpty(title) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(layoutParams);
        holder.titleText.setText(title);
        holder.itemView.setBackgroundResource(TextUtils.isEmpty(title) ? R.color.colorBlack : R.color.colorBlack4);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_download_list_title);
        }
    }
}
