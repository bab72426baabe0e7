/*
 * Connects AccountStatusHoldOrGraceDialogFragment's four annotated fields to views in an inflated
 * layout. The constructor looks each id up in source and stores the view in the target's field,
 * failing if a view is missing or of the wrong type. unbind nulls those fields and forgets the
 * target.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class AccountStatusHoldOrGraceDialogFragment_ViewBinding implements Unbinder {
  private AccountStatusHoldOrGraceDialogFragment target;

  @UiThread
  public AccountStatusHoldOrGraceDialogFragment_ViewBinding(
      AccountStatusHoldOrGraceDialogFragment target, View source) {
    this.target = target;

    target.mTvFullScreenMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_screen_message_title, "field 'mTvFullScreenMessageTitle'", TextView.class);
    target.mTvFullScreenMessageBody = Utils.findRequiredViewAsType(source, R.id.tv_full_screen_message_body, "field 'mTvFullScreenMessageBody'", TextView.class);
    target.mBtnFullScreenBtn1 = Utils.findRequiredViewAsType(source, R.id.btn_full_screen_btn1, "field 'mBtnFullScreenBtn1'", Button.class);
    target.mBtnFullScreenBtn2 = Utils.findRequiredViewAsType(source, R.id.btn_full_screen_btn2, "field 'mBtnFullScreenBtn2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountStatusHoldOrGraceDialogFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFullScreenMessageTitle = null;
    target.mTvFullScreenMessageBody = null;
    target.mBtnFullScreenBtn1 = null;
    target.mBtnFullScreenBtn2 = null;
  }
}
