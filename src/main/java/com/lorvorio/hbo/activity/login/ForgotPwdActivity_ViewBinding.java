/*
 * Connects ForgotPwdActivity's five view fields to the views with matching ids under a given root
 * view, and clears them again on unbind. The constructor looks each view up through
 * Utils.findRequiredViewAsType, and the quoted field name goes into that lookup's failure message.
 * unbind may run only once: it nulls the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  private ForgotPwdActivity target;

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvInvalidEmail = Utils.findRequiredViewAsType(source, R.id.tv_invalid_email, "field 'mTvInvalidEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mEtEmail = null;
    target.mBtnSend = null;
    target.mTvTitle = null;
    target.mTvInvalidEmail = null;
  }
}
