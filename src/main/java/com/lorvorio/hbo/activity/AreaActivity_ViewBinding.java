/*
 * Ties AreaActivity's three view fields to views under a given root and releases them again;
 * target is the only state and marks whether the bindings are live.
 */
package com.lorvorio.hbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

/**
 * Binds the hint text, location line and retry button. unbind() nulls them, and a second
 * unbind() throws IllegalStateException.
 */
public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  @UiThread
  public AreaActivity_ViewBinding(AreaActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or holds another view type.
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTv'", TextView.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mRetryBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mHintTv = null;
    target.mLocationTv = null;
    target.mRetryBtn = null;
  }
}
