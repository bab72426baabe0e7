/*
 * Binds the parental PIN screen's views to fields of VerifyParentalPINActivity and later releases
 * them. The constructor looks up seven views by id in the given root view and stores them on the
 * target, and unbind nulls those same fields so the activity no longer holds the views.
 */
package com.lorvorio.hbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.PasswordView;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class VerifyParentalPINActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings were already
   * released, so a second unbind throws.
   */
  private VerifyParentalPINActivity target;

  @UiThread
  public VerifyParentalPINActivity_ViewBinding(VerifyParentalPINActivity target, View source) {
    this.target = target;

    // ButterKnife's lookup throws if the id is missing from source or the view is not of the
    // requested class, so the layout must contain all seven views with these types.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mEtPin = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPin'", PasswordView.class);
    target.mTvPinError = Utils.findRequiredViewAsType(source, R.id.tv_pin_error, "field 'mTvPinError'", TextView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mTvVideoTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvVideoTip'", TextView.class);
    target.mBtnForget_pin = Utils.findRequiredViewAsType(source, R.id.btn_forget_pin, "field 'mBtnForget_pin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyParentalPINActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnCancel = null;
    target.mEtPin = null;
    target.mTvPinError = null;
    target.mTvVideoTitle = null;
    target.mTvVideoTip = null;
    target.mBtnForget_pin = null;
  }
}
