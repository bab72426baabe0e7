/*
 * Extends the detail info row with a read more / read less button that shows or hides the awards
 * and rating groups. The open state is one adapter-wide flag, so each bind restores the button
 * text and group visibility from it and each click flips it. The holder uses its own layout and is
 * marked non-recyclable.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import hk.hbo.hbogo.R;

public class EpgMoreDetailInfoAdapter extends DetailInfoAdapter {

  /**
   * Shared by every holder of this adapter; starts collapsed.
   */
  private boolean expanded;

  private Context context;

  public EpgMoreDetailInfoAdapter(Context context) {
    super(context);
    expanded = false;
    this.context = context;
  }

  @Override
  public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    Button b = holder.itemView.findViewById(R.id.btn_read_more);
    Group g = holder.itemView.findViewById(R.id.awards_group);
    Group ratingGroup = holder.itemView.findViewById(R.id.rating_group);
    // The click updates the views from the old state before flipping the flag, then reruns the
    // base binding for the same position.
    b.setOnClickListener(v -> {
      if (!expanded) {
        b.setText(R.string.read_less);
        g.setVisibility(View.VISIBLE);
        ratingGroup.setVisibility(View.VISIBLE);
      } else {
        b.setText(R.string.read_more);
        g.setVisibility(View.GONE);
        ratingGroup.setVisibility(View.GONE);
      }
      expanded = !expanded;
      super.onBindViewHolder(holder, position);
    });
    if (!expanded) {
      b.setText(R.string.read_more);
      g.setVisibility(View.GONE);
      ratingGroup.setVisibility(View.GONE);
    } else {
      b.setText(R.string.read_less);
      g.setVisibility(View.VISIBLE);
      ratingGroup.setVisibility(View.VISIBLE);
    }
    super.onBindViewHolder(holder, position);
  }

  @Override
  public DetailInfoAdapter.MyHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.layou_detail_cast_for_epg_more, parent, false);
    MyHolder holder = new MyHolder(view);
    holder.setIsRecyclable(false);
    return holder;
  }
}
