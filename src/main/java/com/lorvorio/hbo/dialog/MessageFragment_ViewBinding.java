/*
 * Binds the message text and the two button fields of MessageFragment to views from the fragment
 * layout, and clears them on unbind.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mDialogMessageIconContent = Utils.findRequiredViewAsType(source, R.id.dialog_message_icon_content, "field 'mDialogMessageIconContent'", TextView.class);
    // The subscribe field maps to btn_confirm and the browse field to btn_cancel; a missing id or
    // a view that is not a TextView throws here.
    target.mSubscribeTv = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mSubscribeTv'", TextView.class);
    target.mBrowseTv = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBrowseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogMessageIconContent = null;
    target.mSubscribeTv = null;
    target.mBrowseTv = null;
  }
}
