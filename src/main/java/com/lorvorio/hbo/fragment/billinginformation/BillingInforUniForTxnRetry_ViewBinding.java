/*
 * Binds the header, two help-text and delete-link views of BillingInforUniForTxnRetry from an
 * inflated tree, and nulls them on unbind. Header views are optional, the others required. Each
 * instance can be unbound once.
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

public class BillingInforUniForTxnRetry_ViewBinding implements Unbinder {
  private BillingInforUniForTxnRetry target;

  @UiThread
  public BillingInforUniForTxnRetry_ViewBinding(BillingInforUniForTxnRetry target, View source) {
    this.target = target;

    // An optional lookup yields null for a missing id, which is why the fragment null-checks these
    // two fields before using them.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A required lookup throws when the id is absent or the view has another type, so binding
    // fails early on a mismatched layout.
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mBillingInformationTv5 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv5, "field 'mBillingInformationTv5'", TextView.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniForTxnRetry target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mBillingInformationTv3 = null;
    target.mBillingInformationTv5 = null;
    target.mDeleteAccountTv = null;
  }
}
