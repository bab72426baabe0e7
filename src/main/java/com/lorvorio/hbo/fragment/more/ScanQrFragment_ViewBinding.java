/*
 * Binds ScanQrFragment's four views from its inflated layout and clears them on unbind; a second
 * unbind throws. Three of the lookups are required and fail if their view is missing or of the
 * wrong class.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.zbar.ZBarView;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class ScanQrFragment_ViewBinding implements Unbinder {
  private ScanQrFragment target;

  @UiThread
  public ScanQrFragment_ViewBinding(ScanQrFragment target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIvBack'", ImageButton.class);
    // The title is an optional lookup, so a layout without tv_title binds null instead of failing.
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQrFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mZBarView = null;
    target.mBtnClose = null;
  }
}
