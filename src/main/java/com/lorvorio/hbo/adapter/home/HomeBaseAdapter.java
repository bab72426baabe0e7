/*
 * Base for single-item home sections in a vlayout delegate adapter. Subclasses supply the views,
 * and each bind applies a copy of the optional VirtualLayoutManager layout params given at
 * construction. The holder wires an impression refresh onto an optional nested horizontal list.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;

public abstract class HomeBaseAdapter extends PositionDelegateAdapter<HomeBaseAdapter
    .HomeBaseViewHolder> {

  protected Context context;
  private VirtualLayoutManager.LayoutParams layoutParams;

  public HomeBaseAdapter(Context context) {
    this(context, null);
  }

  public HomeBaseAdapter(Context context, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
    this.context = context;
    this.layoutParams = layoutParams;
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position) {
    if (layoutParams != null) {
      // A fresh copy on each bind keeps views from sharing one mutable params object.
      holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
    }
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  public class HomeBaseViewHolder extends RecyclerView.ViewHolder {

    public HomeBaseViewHolder(@NonNull View itemView) {
      super(itemView);
      // The nested list is optional. When a layout has rv_live_head_icon, impressions refresh once
      // its scrolling settles, and nested scrolling is turned off so it does not drive its parent.
      RecyclerView recyclerView = itemView.findViewById(R.id.rv_live_head_icon);
      if (recyclerView != null) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              ScrollImpressionTracker.scheduleRefresh();
            }
          }
        });
        recyclerView.setNestedScrollingEnabled(false);
      }
    }
  }
}
