/*
 * Binds the subtitle and description TextViews of an EpisodeDescAdapter.MyHolder by id from a
 * source view, and clears them again on unbind.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class EpisodeDescAdapter$MyHolder_ViewBinding implements Unbinder {
  private EpisodeDescAdapter.MyHolder target;

  @UiThread
  public EpisodeDescAdapter$MyHolder_ViewBinding(EpisodeDescAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or not a TextView; the quoted name
    // appears in that error.
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'mSubTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeDescAdapter.MyHolder target = this.target;
    // Works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitleTv = null;
    target.mDescTv = null;
  }
}
