/*
 * Binds the fragment's view fields to views found by ID in the inflated layout, and clears them
 * again on unbind. Lookups for back, title, PIN input and save are required and fail when the view
 * is missing. Cancel, limit, change and tip are optional and stay null when absent, which is why
 * the fragment null-checks them.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class UpdateParentalPinFragment_ViewBinding implements Unbinder {
  private UpdateParentalPinFragment target;

  @UiThread
  public UpdateParentalPinFragment_ViewBinding(UpdateParentalPinFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBtnCancel = Utils.findOptionalViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mLimitBtn = Utils.findOptionalViewAsType(source, R.id.btn_limit, "field 'mLimitBtn'", Button.class);
    target.mChangeBtn = Utils.findOptionalViewAsType(source, R.id.btn_change, "field 'mChangeBtn'", Button.class);
    target.mEtPin = Utils.findRequiredViewAsType(source, R.id.et_pin, "field 'mEtPin'", EditText.class);
    target.mBtnSaveNewPin = Utils.findRequiredViewAsType(source, R.id.btn_save_new_pin, "field 'mBtnSaveNewPin'", Button.class);
    target.mtvTip = Utils.findOptionalViewAsType(source, R.id.tv_tip, "field 'mtvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateParentalPinFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the fragment from keeping references to the destroyed
    // views.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mBtnCancel = null;
    target.mLimitBtn = null;
    target.mChangeBtn = null;
    target.mEtPin = null;
    target.mBtnSaveNewPin = null;
    target.mtvTip = null;
  }
}
