/*
 * Connects the views of an inflated more-info layout to the fields of a
 * TabletEpisodeMoreAdapter.MyHolder and later clears them. ButterKnife.bind in the holder's
 * constructor creates this binding, whose constructor looks up each view by resource id under
 * source and assigns it. unbind nulls the same twelve fields and may run only once per binding.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class TabletEpisodeMoreAdapter$MyHolder_ViewBinding implements Unbinder {
  private TabletEpisodeMoreAdapter.MyHolder target;

  @UiThread
  public TabletEpisodeMoreAdapter$MyHolder_ViewBinding(TabletEpisodeMoreAdapter.MyHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from source; the AsType variants also cast the found view to the given class, so a layout
    // using another widget type fails here rather than at first use.
    target.mBackTv = Utils.findRequiredView(source, R.id.tv_back, "field 'mBackTv'");
    target.mCastTv = Utils.findRequiredViewAsType(source, R.id.cast_title, "field 'mCastTv'", TextView.class);
    target.mCastsRv = Utils.findRequiredViewAsType(source, R.id.rv_cast, "field 'mCastsRv'", RecyclerView.class);
    target.mDirectContentTv = Utils.findRequiredViewAsType(source, R.id.directed_content, "field 'mDirectContentTv'", TextView.class);
    target.mAwardsRv = Utils.findRequiredViewAsType(source, R.id.rv_awards, "field 'mAwardsRv'", RecyclerView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
    target.mExtraRv = Utils.findRequiredViewAsType(source, R.id.rv_extra, "field 'mExtraRv'", RecyclerView.class);
    target.directedGroup = Utils.findRequiredViewAsType(source, R.id.directed_group, "field 'directedGroup'", Group.class);
    target.awardsGroup = Utils.findRequiredViewAsType(source, R.id.awards_group, "field 'awardsGroup'", Group.class);
    target.btnReadMore = Utils.findRequiredViewAsType(source, R.id.btn_read_more, "field 'btnReadMore'", Button.class);
    target.mRatingBodyTv = Utils.findRequiredViewAsType(source, R.id.rating_body, "field 'mRatingBodyTv'", TextView.class);
    target.mRatingBodyDetailTv = Utils.findRequiredViewAsType(source, R.id.rating_body_detail, "field 'mRatingBodyDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletEpisodeMoreAdapter.MyHolder target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;
    target.mCastTv = null;
    target.mCastsRv = null;
    target.mDirectContentTv = null;
    target.mAwardsRv = null;
    target.mTextView = null;
    target.mExtraRv = null;
    target.directedGroup = null;
    target.awardsGroup = null;
    target.btnReadMore = null;
    target.mRatingBodyTv = null;
    target.mRatingBodyDetailTv = null;
  }
}
