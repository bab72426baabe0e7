/*
 * Binds the header, payment-method, billing-date, help-text and delete-link views of
 * BillingInforUniCoupon from an inflated tree, and nulls them on unbind. Header views are
 * optional, the rest required, so only the header may be missing from a layout variant.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class BillingInforUniCoupon_ViewBinding implements Unbinder {
  private BillingInforUniCoupon target;

  @UiThread
  public BillingInforUniCoupon_ViewBinding(BillingInforUniCoupon target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the id is absent instead of throwing; this is
    // what the fragment's null checks on mIbBack and mTvTitle rely on.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A required lookup throws when the id is missing or the view has another type, so every
    // layout variant must contain these four ids.
    target.mPaymentMethodTv = Utils.findRequiredViewAsType(source, R.id.payment_method_body, "field 'mPaymentMethodTv'", TextView.class);
    target.mNextBillingDateBody = Utils.findRequiredViewAsType(source, R.id.next_billing_date_body, "field 'mNextBillingDateBody'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniCoupon target = this.target;
    // Throws on a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mPaymentMethodTv = null;
    target.mNextBillingDateBody = null;
    target.mBillingInformationTv3 = null;
    target.mDeleteAccountTv = null;
  }
}
