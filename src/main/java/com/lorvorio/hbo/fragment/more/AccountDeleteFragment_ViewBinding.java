/*
 * Binds AccountDeleteFragment's view fields from its inflated layout. The constructor looks up
 * each view, and unbind clears them all. findRequiredView throws when an id is missing from the
 * layout, so every one of these ids must exist.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class AccountDeleteFragment_ViewBinding implements Unbinder {
  private AccountDeleteFragment target;

  @UiThread
  public AccountDeleteFragment_ViewBinding(AccountDeleteFragment target, View source) {
    this.target = target;

    // mToolBar is bound to the toolbar_title view.
    target.mToolBar = Utils.findRequiredView(source, R.id.toolbar_title, "field 'mToolBar'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBackBtn = Utils.findRequiredView(source, R.id.ib_back, "field 'mBackBtn'");
    target.mDeleteAccountBtn = Utils.findRequiredView(source, R.id.btn_delete_my_account, "field 'mDeleteAccountBtn'");
    target.mDeleteAccountDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDeleteFragment target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTvTitle = null;
    target.mBackBtn = null;
    target.mDeleteAccountBtn = null;
    target.mDeleteAccountDetailTv = null;
  }
}
