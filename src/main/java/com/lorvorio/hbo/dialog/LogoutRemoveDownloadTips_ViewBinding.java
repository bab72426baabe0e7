/*
 * Binds the two button fields of LogoutRemoveDownloadTips to views in the inflated layout and
 * clears them again on unbind.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class LogoutRemoveDownloadTips_ViewBinding implements Unbinder {
  private LogoutRemoveDownloadTips target;

  @UiThread
  public LogoutRemoveDownloadTips_ViewBinding(LogoutRemoveDownloadTips target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not a TextView, so both
    // logout layouts need both ids.
    target.mBtnSignOut = Utils.findRequiredViewAsType(source, R.id.btn_sign_out, "field 'mBtnSignOut'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutRemoveDownloadTips target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSignOut = null;
    target.mBtnCancel = null;
  }
}
