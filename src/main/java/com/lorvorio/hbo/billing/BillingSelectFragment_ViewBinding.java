/*
 * Binds and unbinds the four view fields of BillingSelectFragment. The constructor looks up each
 * id in the source view and casts it to the field's type, failing when a required view is missing
 * or has a different type. unbind clears the fields so the fragment no longer holds its views.
 */
package com.lorvorio.hbo.billing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class BillingSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value marks the bindings as
   * cleared.
   */
  private BillingSelectFragment target;

  @UiThread
  public BillingSelectFragment_ViewBinding(BillingSelectFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mLayoutSubscriptionNow = Utils.findRequiredViewAsType(source, R.id.layout_subscription_now, "field 'mLayoutSubscriptionNow'", LinearLayout.class);
    target.mOperatorRv = Utils.findRequiredViewAsType(source, R.id.operator_rv, "field 'mOperatorRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingSelectFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIbBack = null;
    target.mLayoutSubscriptionNow = null;
    target.mOperatorRv = null;
  }
}
