/*
 * Binds the views of a PIN-verification screen into the fields of the target fragment and later
 * clears them. The constructor looks each view up by id under the given root view and assigns it
 * to the fragment. unbind nulls every bound field and drops the target, so each binding can be
 * cleared only once.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvorio.hbo.widget.PasswordView;

import hk.hbo.hbogo.R;

public class VerifyCurrentPinFragment_ViewBinding implements Unbinder {
  private VerifyCurrentPinFragment target;

  @UiThread
  public VerifyCurrentPinFragment_ViewBinding(VerifyCurrentPinFragment target, View source) {
    this.target = target;

    // A required lookup raises an error when the id is missing or the view has another type; the
    // quoted string names the field in that message.
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mClRoot'", ConstraintLayout.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtPin = Utils.findRequiredViewAsType(source, R.id.et_pin, "field 'mEtPin'", PasswordView.class);
    target.mTvPinError = Utils.findRequiredViewAsType(source, R.id.tv_pin_error, "field 'mTvPinError'", TextView.class);
    target.mTvResetPin = Utils.findRequiredViewAsType(source, R.id.tv_reset_pin, "field 'mTvResetPin'", TextView.class);
    // tv_tips is the one optional view: a layout without it leaves mTvTips null instead of
    // failing, so users of mTvTips must check for null.
    target.mTvTips = Utils.findOptionalViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCurrentPinFragment target = this.target;
    // Because the first call sets target to null, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mEtPin = null;
    target.mTvPinError = null;
    target.mTvResetPin = null;
    target.mTvTips = null;
  }
}
