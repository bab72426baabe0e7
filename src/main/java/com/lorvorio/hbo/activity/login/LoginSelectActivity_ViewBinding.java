/*
 * Binds LoginSelectActivity's two buttons and its register link to their fields, and unbind()
 * clears them once. The buttons must exist in the layout. The link is looked up as optional and
 * left null when it is absent, which is why the activity checks it before use.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class LoginSelectActivity_ViewBinding implements Unbinder {
  private LoginSelectActivity target;

  @UiThread
  public LoginSelectActivity_ViewBinding(LoginSelectActivity target, View source) {
    this.target = target;

    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mBtnBrowse = Utils.findRequiredViewAsType(source, R.id.btn_browse, "field 'mBtnBrowse'", Button.class);
    target.dontHaveAccountTv = Utils.findOptionalViewAsType(source, R.id.dont_have_an_account, "field 'dontHaveAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectActivity target = this.target;
    // Guards against a second unbind(), since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLogin = null;
    target.mBtnBrowse = null;
    target.dontHaveAccountTv = null;
  }
}
