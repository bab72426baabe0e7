/*
 * Fills the header, title, web view and cancel-button fields of LoginOptionFragment from an
 * inflated view tree, and clears them on unbind. Every lookup is required, so a layout without one
 * of these ids fails while binding. unbind may run only once.
 */
package com.lorvorio.hbo.fragment.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class LoginOptionFragment_ViewBinding implements Unbinder {
  private LoginOptionFragment target;

  @UiThread
  public LoginOptionFragment_ViewBinding(LoginOptionFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    // Plain findRequiredView returns a View with no type cast, so any view class in the layout can
    // serve as the cancel button.
    target.mCancelBtn = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOptionFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mIvTitle = null;
    target.mWebView = null;
    target.mCancelBtn = null;
  }
}
