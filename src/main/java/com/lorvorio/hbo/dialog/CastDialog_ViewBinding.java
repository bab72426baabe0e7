/*
 * Connects CastDialog's close button and two track lists to views in its inflated layout, looking
 * each up by id in source. The close button is taken as a plain View, while the lists must be
 * RecyclerViews. ButterKnife.bind in CastDialog.onCreate creates this binding, and unbind nulls
 * the fields once.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class CastDialog_ViewBinding implements Unbinder {
  private CastDialog target;

  @UiThread
  public CastDialog_ViewBinding(CastDialog target, View source) {
    this.target = target;

    target.mCloseBtn = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn'");
    target.mAudioRv = Utils.findRequiredViewAsType(source, R.id.rv_audios, "field 'mAudioRv'", RecyclerView.class);
    target.mSubtitleRv = Utils.findRequiredViewAsType(source, R.id.rv_subtitles, "field 'mSubtitleRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mAudioRv = null;
    target.mSubtitleRv = null;
  }
}
