/*
 * Connects each view field of BillingInforUniWinback to its view in the inflated layout, and later
 * releases those references, in ButterKnife's binding pattern. The constructor finds every view by
 * id inside the source view: the back button and title use optional lookups that may yield null,
 * and all other fields use required lookups. unbind clears the stored target first and then nulls
 * every field, so a second call throws.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class BillingInforUniWinback_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind sets it to null, and that null marks the binding as
   * already cleared.
   */
  private BillingInforUniWinback target;

  @UiThread
  public BillingInforUniWinback_ViewBinding(BillingInforUniWinback target, View source) {
    this.target = target;

    // Optional lookups return null when the id is missing, which matches the @Nullable fields and
    // the null checks in the fragment.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Required lookups fail with a message naming the field when the id is absent. This one stays
    // a plain View because the field's type is View.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    // Each remaining lookup casts to the field's declared widget type, so a layout that uses
    // another class for an id fails at bind time.
    target.mCurrentPlayBody = Utils.findRequiredViewAsType(source, R.id.your_plan_time_detail, "field 'mCurrentPlayBody'", TextView.class);
    target.mCurrentPlayBodyTips = Utils.findRequiredViewAsType(source, R.id.your_plan_time_detail_tips, "field 'mCurrentPlayBodyTips'", TextView.class);
    target.mUpcomingPlanTitle = Utils.findRequiredViewAsType(source, R.id.upcoming_plan_title, "field 'mUpcomingPlanTitle'", TextView.class);
    target.mUpcomingPlanBody = Utils.findRequiredViewAsType(source, R.id.upcoming_plan_body, "field 'mUpcomingPlanBody'", TextView.class);
    target.mUpcomingPlanBodyWithOffer = Utils.findRequiredViewAsType(source, R.id.upcoming_plan_body_with_offer, "field 'mUpcomingPlanBodyWithOffer'", TextView.class);
    target.mUpcomingPlanBodyTips = Utils.findRequiredViewAsType(source, R.id.upcoming_plan_body_tips, "field 'mUpcomingPlanBodyTips'", TextView.class);
    target.mPaymentMethodBody = Utils.findRequiredViewAsType(source, R.id.payment_method_body, "field 'mPaymentMethodBody'", TextView.class);
    target.mOfferBody1 = Utils.findRequiredViewAsType(source, R.id.offer_body_1, "field 'mOfferBody1'", TextView.class);
    target.mOfferBody2 = Utils.findRequiredViewAsType(source, R.id.offer_body_2, "field 'mOfferBody2'", TextView.class);
    target.mOfferBody3 = Utils.findRequiredViewAsType(source, R.id.offer_body_3, "field 'mOfferBody3'", TextView.class);
    target.mNextBillingDateBody = Utils.findRequiredViewAsType(source, R.id.next_billing_date_body, "field 'mNextBillingDateBody'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mManageSubscriptionBtn = Utils.findRequiredViewAsType(source, R.id.manage_subscription, "field 'mManageSubscriptionBtn'", Button.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniWinback target = this.target;
    // Guards against a second unbind, which would otherwise run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views, so the views can be freed
    // after unbind.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.rootLayout = null;
    target.mCurrentPlayBody = null;
    target.mCurrentPlayBodyTips = null;
    target.mUpcomingPlanTitle = null;
    target.mUpcomingPlanBody = null;
    target.mUpcomingPlanBodyWithOffer = null;
    target.mUpcomingPlanBodyTips = null;
    target.mPaymentMethodBody = null;
    target.mOfferBody1 = null;
    target.mOfferBody2 = null;
    target.mOfferBody3 = null;
    target.mNextBillingDateBody = null;
    target.mBillingInformationTv3 = null;
    target.mManageSubscriptionBtn = null;
    target.mDeleteAccountTv = null;
  }
}
