/*
 * Fills BillingActivity's view fields from a root view in one constructor pass and nulls them all
 * in unbind, with target kept as the sole state: non-null while bound, null once released. The
 * activity must be bound before it touches these fields and must not read them after unbind.
 */
package com.lorvorio.hbo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

/**
 * Binds a BillingActivity's views to its fields: the plan list, the pay and get-started buttons,
 * the terms and privacy links and the thank-you panels; the illustration, the plan heading and the
 * title are optional.
 */
public class BillingActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind reads and clears it to detect a repeated
   * call.
   */
  private BillingActivity target;

  @UiThread
  public BillingActivity_ViewBinding(BillingActivity target, View source) {
    this.target = target;

    // The twelve required lookups throw if their id is absent from the inflated layout or resolves
    // to another view type, so every layout used for this screen must contain them all.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mBillgingRv = Utils.findRequiredViewAsType(source, R.id.billing_rv, "field 'mBillgingRv'", RecyclerView.class);
    target.mBtnPayNow = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'mBtnPayNow'", Button.class);
    target.mBtnGoStarted = Utils.findRequiredViewAsType(source, R.id.btn_go_started, "field 'mBtnGoStarted'", Button.class);
    target.mBtnGoStarted2 = Utils.findRequiredViewAsType(source, R.id.btn_go_started2, "field 'mBtnGoStarted2'", Button.class);
    target.mTermsConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_text, "field 'mTermsConditionsTv'", TextView.class);
    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.billling_tips2, "field 'tipsTv'", TextView.class);
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.cl_payment_success, "field 'mSuccessLayout'", ConstraintLayout.class);
    target.mNoPayLayout = Utils.findRequiredViewAsType(source, R.id.no_pay_layout, "field 'mNoPayLayout'", Group.class);
    target.mThankYouTv = Utils.findRequiredViewAsType(source, R.id.tv_thanks_subscribe, "field 'mThankYouTv'", TextView.class);
    target.mSuccessLayout2 = Utils.findRequiredViewAsType(source, R.id.cl_payment_success2, "field 'mSuccessLayout2'", ConstraintLayout.class);
    // These three use optional lookups, which return null instead of throwing, so a layout without
    // the illustration, plan heading or title still binds and the activity has to null-check those
    // fields.
    target.free7DayLayout = Utils.findOptionalViewAsType(source, R.id.iv_illustration, "field 'free7DayLayout'", View.class);
    target.mSelectAPlanTv = Utils.findOptionalViewAsType(source, R.id.select_a_plan_tv, "field 'mSelectAPlanTv'", TextView.class);
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing fields of a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field, optional ones included, is nulled so the released views are no longer
    // referenced from the activity.
    target.mIbBack = null;
    target.mBillgingRv = null;
    target.mBtnPayNow = null;
    target.mBtnGoStarted = null;
    target.mBtnGoStarted2 = null;
    target.mTermsConditionsTv = null;
    target.mPrivacyText = null;
    target.tipsTv = null;
    target.mSuccessLayout = null;
    target.mNoPayLayout = null;
    target.mThankYouTv = null;
    target.mSuccessLayout2 = null;
    target.free7DayLayout = null;
    target.mSelectAPlanTv = null;
    target.mTitleView = null;
  }
}
