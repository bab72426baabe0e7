/*
 * Binds the fragment's RecyclerView and back image with ButterKnife's required lookup, which
 * throws if either id is missing from the layout. unbind nulls both fields, and a second call
 * throws because target has already been cleared.
 */
package com.lorvorio.hbo.fragment.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class EpgMoreFragment_ViewBinding implements Unbinder {
  private EpgMoreFragment target;

  @UiThread
  public EpgMoreFragment_ViewBinding(EpgMoreFragment target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
    target.mBackIv = null;
  }
}
