/*
 * Links a DetailExtraAdapter.MyHolder to the views of its row. The constructor looks up every id
 * in source, casts the view to the field's type and assigns it. unbind later clears all nine
 * fields so the holder stops referencing the views. Every lookup is required, so a layout missing
 * any of these ids fails at construction with an exception naming the field.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DetailExtraAdapter$MyHolder_ViewBinding implements Unbinder {
  private DetailExtraAdapter.MyHolder target;

  @UiThread
  public DetailExtraAdapter$MyHolder_ViewBinding(DetailExtraAdapter.MyHolder target, View source) {
    this.target = target;

    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDurationTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mSynopsisTv = Utils.findRequiredViewAsType(source, R.id.synopsis, "field 'mSynopsisTv'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
    target.mFormatTv = Utils.findRequiredViewAsType(source, R.id.format, "field 'mFormatTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMoreTv'", TextView.class);
    target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownloadIv'", ImageView.class);
    target.mClickView = Utils.findRequiredView(source, R.id.download_click, "field 'mClickView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailExtraAdapter.MyHolder target = this.target;
    // Unbind works once: the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIv = null;
    target.mDurationTv = null;
    target.mTitleTv = null;
    target.mSynopsisTv = null;
    target.mRoot = null;
    target.mFormatTv = null;
    target.mMoreTv = null;
    target.mDownloadIv = null;
    target.mClickView = null;
  }
}
