/*
 * Connects BillingOperatorFragment's annotated view fields to views in its inflated layout and
 * disconnects them again. The constructor looks up each view by id and type, and unbind clears the
 * fields once.
 */
package com.lorvorio.hbo.billing;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class BillingOperatorFragment_ViewBinding implements Unbinder {
  private BillingOperatorFragment target;

  @UiThread
  public BillingOperatorFragment_ViewBinding(BillingOperatorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingOperatorFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIbBack = null;
    target.mWebView = null;
  }
}
