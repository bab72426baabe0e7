/*
 * Copies the four clickable views of AccountIntroFragment out of an inflated view tree into its
 * fields, and nulls them again on unbind. Each binding instance serves one target, and unbind can
 * run only once.
 */
package com.lorvorio.hbo.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class AccountIntroFragment_ViewBinding implements Unbinder {
  private AccountIntroFragment target;

  @UiThread
  public AccountIntroFragment_ViewBinding(AccountIntroFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type; the quoted field
    // name is used in that error message.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageButton.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    target.mBtnBrowse = Utils.findRequiredViewAsType(source, R.id.btn_browse, "field 'mBtnBrowse'", Button.class);
    target.mBtnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'mBtnSignUp'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountIntroFragment target = this.target;
    // A second unbind finds target already null and throws, so a double release shows up instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mBtnSignIn = null;
    target.mBtnBrowse = null;
    target.mBtnSignUp = null;
  }
}
