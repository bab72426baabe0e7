package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import f.a_2;

import hk.hbo.hbogo.R;

/**
 * Binds DetailInfoAdapter.MyHolder's fields to views in the layout. unbind clears them.
 */
public class DetailInfoAdapter$MyHolder_ViewBinding implements Unbinder {
  private DetailInfoAdapter.MyHolder target;

  @UiThread
  public DetailInfoAdapter$MyHolder_ViewBinding(DetailInfoAdapter.MyHolder target, View source) {
    this.target = target;

    target.mCastsRv = a_2.d(source, R.id.rv_cast, "field 'mCastsRv'", RecyclerView.class);
    target.mDirectContentTv = a_2.d(source, R.id.directed_content, "field 'mDirectContentTv'", TextView.class);
    target.mAwardsRv = a_2.d(source, R.id.rv_awards, "field 'mAwardsRv'", RecyclerView.class);
    target.mCastTv = a_2.d(source, R.id.cast_title, "field 'mCastTv'", TextView.class);
    target.directedGroup = a_2.d(source, R.id.directed_group, "field 'directedGroup'", Group.class);
    // awardsGroup is declared @Nullable. The other fields here are bound through the same helper
    // class.
    target.awardsGroup = a_2.b(source, R.id.awards_group, "field 'awardsGroup'", Group.class);
    target.mRatingBodyTv = a_2.d(source, R.id.rating_body, "field 'mRatingBodyTv'", TextView.class);
    target.mRatingBodyDetailTv = a_2.d(source, R.id.rating_body_detail, "field 'mRatingBodyDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInfoAdapter.MyHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
