/*
 * Connects the fragment's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each field by ID in the source view. ib_back and tv_title use the optional
 * lookup, so they may be null, while every other field uses a required lookup. unbind nulls every
 * field and the saved target, so a second call throws.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class BillingInforUniNormalFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private BillingInforUniNormalFragment target;

  /**
   * Must run on the UI thread after the layout is inflated. Each quoted string names the field,
   * for the error raised when a required view is missing.
   */
  @UiThread
  public BillingInforUniNormalFragment_ViewBinding(BillingInforUniNormalFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // rootLayout is bound as a plain View, so no type check is applied to it.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.mTopWhiteLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopWhiteLayout'", LinearLayout.class);
    target.mTopLayoutTitle = Utils.findRequiredViewAsType(source, R.id.top_layout_title1, "field 'mTopLayoutTitle'", TextView.class);
    target.mTopLayoutTitle2 = Utils.findRequiredViewAsType(source, R.id.top_layout_title2, "field 'mTopLayoutTitle2'", TextView.class);
    target.mPaymentMethodBody = Utils.findRequiredViewAsType(source, R.id.payment_method_body, "field 'mPaymentMethodBody'", TextView.class);
    target.mNextBillingDateTitle = Utils.findRequiredViewAsType(source, R.id.next_billing_date_title, "field 'mNextBillingDateTitle'", TextView.class);
    target.mNextBillingDateBody = Utils.findRequiredViewAsType(source, R.id.next_billing_date_body, "field 'mNextBillingDateBody'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mCurrentPlayBody = Utils.findRequiredViewAsType(source, R.id.your_plan_time_detail, "field 'mCurrentPlayBody'", TextView.class);
    target.mManageSubscriptionBtn = Utils.findRequiredViewAsType(source, R.id.manage_subscription, "field 'mManageSubscriptionBtn'", Button.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  /**
   * Overrides must call super. The target reference is cleared before its fields are nulled, so a
   * repeated call throws IllegalStateException instead of touching a released fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniNormalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.rootLayout = null;
    target.mTopWhiteLayout = null;
    target.mTopLayoutTitle = null;
    target.mTopLayoutTitle2 = null;
    target.mPaymentMethodBody = null;
    target.mNextBillingDateTitle = null;
    target.mNextBillingDateBody = null;
    target.mBillingInformationTv3 = null;
    target.mCurrentPlayBody = null;
    target.mManageSubscriptionBtn = null;
    target.mDeleteAccountTv = null;
  }
}
