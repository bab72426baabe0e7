/*
 * Binds the views of BillingInforUniOperator to its @BindView fields and clears them on unbind.
 * The back button and title are looked up as optional views, so they may stay null. The other
 * three views are required, and a missing one throws during construction.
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

public class BillingInforUniOperator_ViewBinding implements Unbinder {
  private BillingInforUniOperator target;

  @UiThread
  public BillingInforUniOperator_ViewBinding(BillingInforUniOperator target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves the field null when the id is absent, which is why the
    // fragment checks these for null.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mNoValidTv = Utils.findRequiredViewAsType(source, R.id.no_valid_tv, "field 'mNoValidTv'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniOperator target = this.target;
    // Throws on a repeated unbind, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mNoValidTv = null;
    target.mBillingInformationTv3 = null;
    target.mDeleteAccountTv = null;
  }
}
