/*
 * Shows a single row holding one text label in a vlayout delegate list. setType stores the text
 * and posts payload 1 on position 0, and the payload bind turns that into a full bind that writes
 * the stored text into the label.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class DetailTypeAdapter extends SeriesDelegateAdapter<DetailTypeAdapter.TypeHolder> {
  private Context context;
  /**
   * Label text; null until setType is called.
   */
  private String type;

  public DetailTypeAdapter(Context context) {
    super();
    this.context = context;
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    return new LinearLayoutHelper();
  }

  @Override
  public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
    // A null or empty type leaves whatever text the view already shows, so setting an empty type
    // does not clear the label.
    if (!TextUtils.isEmpty(type)) {
      holder.typeText.setText(type);
    }
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 10;
  }

  @Override
  public void onBindViewHolder(@NonNull TypeHolder holder, int position,
                               @NonNull List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    if (payloads.size() == 0) return;

    for (Object payload : payloads) {
      // Only payload 1, posted by setType, leads to a rebind; other payloads are ignored.
      if (payload instanceof Integer && ((int) payload) == 1) {
        onBindViewHolder(holder, position);
      }
    }

  }

  @Override
  public TypeHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
    return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_type, parent, false));
  }

  class TypeHolder extends RecyclerView.ViewHolder {

    TextView typeText;

    public TypeHolder(@NonNull View itemView) {
      super(itemView);
      typeText = itemView.findViewById(R.id.type);
    }
  }

  public void setType(String type) {
    this.type = type;
    notifyItemChanged(0, 1);
  }
}
