/*
 * Binds BillingInformationFragment's view fields from its inflated layout. The constructor
 * resolves each id and casts it to the field's type, and unbind clears every field and forgets the
 * target. findRequiredViewAsType throws if an id is missing or the view has another type. Each
 * field gets its own id here, which is what the fragment's callbacks rely on.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class BillingInformationFragment_ViewBinding implements Unbinder {
  private BillingInformationFragment target;

  @UiThread
  public BillingInformationFragment_ViewBinding(BillingInformationFragment target, View source) {
    this.target = target;

    // Each field is looked up by its own id and type, unlike the shared ids on the fragment's
    // annotations.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mPaymentMethodTv = Utils.findRequiredViewAsType(source, R.id.billing_information_tv1, "field 'mPaymentMethodTv'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBillingInformationTv2 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv2, "field 'mBillingInformationTv2'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mBillingInformationTv5 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv5, "field 'mBillingInformationTv5'", TextView.class);
    // The two layouts toggled by showSubscription are bound here, each to its own id.
    target.hadBillingLayout = Utils.findRequiredViewAsType(source, R.id.had_billing_layout, "field 'hadBillingLayout'", ConstraintLayout.class);
    target.processingLayout = Utils.findRequiredViewAsType(source, R.id.processing_layout, "field 'processingLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInformationFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is cleared, so views are not held after unbinding; touching them later gives a
    // NullPointerException.
    target.mIbBack = null;
    target.mPaymentMethodTv = null;
    target.mTvTitle = null;
    target.mBillingInformationTv2 = null;
    target.mBillingInformationTv3 = null;
    target.mBillingInformationTv5 = null;
    target.hadBillingLayout = null;
    target.processingLayout = null;
  }
}
