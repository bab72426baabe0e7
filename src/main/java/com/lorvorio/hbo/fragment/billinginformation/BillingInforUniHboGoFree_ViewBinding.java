/*
 * Binds the header, validity-message, help-text and delete-link views of BillingInforUniHboGoFree
 * from an inflated tree, and nulls them on unbind. Header views are optional, the rest required.
 * Each instance can be unbound once.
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

public class BillingInforUniHboGoFree_ViewBinding implements Unbinder {
  private BillingInforUniHboGoFree target;

  @UiThread
  public BillingInforUniHboGoFree_ViewBinding(BillingInforUniHboGoFree target, View source) {
    this.target = target;

    // An optional lookup returns null for a missing id rather than throwing, matching the
    // fragment's null checks on these fields.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A required lookup throws when the id is missing or the view has another type.
    target.mNoValidTv = Utils.findRequiredViewAsType(source, R.id.no_valid_tv, "field 'mNoValidTv'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniHboGoFree target = this.target;
    // Throws on a second call, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mNoValidTv = null;
    target.mBillingInformationTv3 = null;
    target.mDeleteAccountTv = null;
  }
}
