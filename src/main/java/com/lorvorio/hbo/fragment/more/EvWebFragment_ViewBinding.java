/*
 * Binds the back button, title, WebView and top bar of an EvWebFragment into its fields, and
 * clears them again in unbind.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class EvWebFragment_ViewBinding implements Unbinder {
  private EvWebFragment target;

  @UiThread
  public EvWebFragment_ViewBinding(EvWebFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    // The top bar is fetched as a plain View, so any view type in the layout works; like the other
    // views it must exist, or an IllegalStateException is thrown.
    target.mTopBar = Utils.findRequiredView(source, R.id.top_toolbar, "field 'mTopBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EvWebFragment target = this.target;
    // Throws on a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mWebView = null;
    target.mTopBar = null;
  }
}
