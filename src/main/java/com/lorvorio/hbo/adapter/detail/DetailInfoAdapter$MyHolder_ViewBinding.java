/*
 * Assigns the view fields of a DetailInfoAdapter.MyHolder from its item view and nulls them on
 * unbind. Every lookup except awardsGroup is required and fails with the quoted field description
 * when the id is missing or has another type. awardsGroup is optional and may stay null, which
 * DetailInfoAdapter checks before each use. A second unbind throws IllegalStateException.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class DetailInfoAdapter$MyHolder_ViewBinding implements Unbinder {
  private DetailInfoAdapter.MyHolder target;

  @UiThread
  public DetailInfoAdapter$MyHolder_ViewBinding(DetailInfoAdapter.MyHolder target, View source) {
    this.target = target;

    // MyHolder's constructor configures mCastsRv and mAwardsRv right after binding, so both lists
    // have to be found here.
    target.mCastsRv = Utils.findRequiredViewAsType(source, R.id.rv_cast, "field 'mCastsRv'", RecyclerView.class);
    target.mDirectContentTv = Utils.findRequiredViewAsType(source, R.id.directed_content, "field 'mDirectContentTv'", TextView.class);
    target.mAwardsRv = Utils.findRequiredViewAsType(source, R.id.rv_awards, "field 'mAwardsRv'", RecyclerView.class);
    target.mCastTv = Utils.findRequiredViewAsType(source, R.id.cast_title, "field 'mCastTv'", TextView.class);
    target.directedGroup = Utils.findRequiredViewAsType(source, R.id.directed_group, "field 'directedGroup'", Group.class);
    target.awardsGroup = Utils.findOptionalViewAsType(source, R.id.awards_group, "field 'awardsGroup'", Group.class);
    target.mRatingBodyTv = Utils.findRequiredViewAsType(source, R.id.rating_body, "field 'mRatingBodyTv'", TextView.class);
    target.mRatingBodyDetailTv = Utils.findRequiredViewAsType(source, R.id.rating_body_detail, "field 'mRatingBodyDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInfoAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the holder reference is dropped and any later call fails.
    this.target = null;

    target.mCastsRv = null;
    target.mDirectContentTv = null;
    target.mAwardsRv = null;
    target.mCastTv = null;
    target.directedGroup = null;
    target.awardsGroup = null;
    target.mRatingBodyTv = null;
    target.mRatingBodyDetailTv = null;
  }
}
