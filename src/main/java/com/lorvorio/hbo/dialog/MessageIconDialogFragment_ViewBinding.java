/*
 * Fills the dialog's five TextView fields from the inflated layout view and clears them again. The
 * constructor requires each id to exist and to be a TextView, so a layout lacking one fails at
 * binding time rather than later. unbind nulls the fields so views aren't reachable after
 * teardown.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class MessageIconDialogFragment_ViewBinding implements Unbinder {

  /**
   * Non-null between construction and the first unbind; its null state marks the bindings as
   * already cleared.
   */
  private MessageIconDialogFragment target;

  @UiThread
  public MessageIconDialogFragment_ViewBinding(MessageIconDialogFragment target, View source) {
    this.target = target;

    target.mDialogMessageIconContent = Utils
        .findRequiredViewAsType(source, R.id.dialog_message_icon_content,
            "field \'mDialogMessageIconContent\'", TextView.class);

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field \'mBtnConfirm\'",
        TextView.class);

    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field \'mBtnCancel\'",
        TextView.class);

    target.mBtnExtra = Utils.findRequiredViewAsType(source, R.id.btn_extra, "field \'mBtnExtra\'",
        TextView.class);

    target.mTvSwitchAccount = Utils.findRequiredViewAsType(source, R.id.tv_switch_account,
        "field \'mTvSwitchAccount\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageIconDialogFragment target = this.target;
    // Clearing target first means a second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped before the fields are nulled, so this binder no longer holds the dialog either.
    this.target = null;

    target.mDialogMessageIconContent = null;

    target.mBtnConfirm = null;

    target.mBtnCancel = null;

    target.mBtnExtra = null;

    target.mTvSwitchAccount = null;
  }
}
