/*
 * Shows a list of search suggestion titles and reports the tapped SearchDefinedBean to an
 * OnTextSelectedListener. setItems copies the given beans into the adapter's own list and redraws
 * every row. Each bind sets the title and a click handler on the same TextView.
 */
package com.lorvorio.hbo.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.bean.response.SearchDefinedBean;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTextAdapter extends RecyclerView.Adapter<SearchTextAdapter.TextViewHolder> {

    private Context context;
    private List<SearchDefinedBean> items = new ArrayList<>();
    private OnTextSelectedListener listener;

    public SearchTextAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        SearchDefinedBean item = items.get(position);
        String title = item.getTitle();
        holder.textView.setText(title);
        holder.textView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(SearchDefinedBean item, View v) {
        // Called without a null check, so setOnTextSelectedListener must run before any row can be
        // tapped.
        listener.onTextSelected(item);
    }

    public void setItems(List<SearchDefinedBean> items) {
        // A null argument leaves the current items showing, while an empty list clears them. The
        // caller's list is copied, so later changes to it do not reach the adapter.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnTextSelectedListener(OnTextSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTextSelectedListener {
        void onTextSelected(SearchDefinedBean bean);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ID must exist in item_search_list.
            textView = itemView.findViewById(R.id.text);
        }
    }
}
