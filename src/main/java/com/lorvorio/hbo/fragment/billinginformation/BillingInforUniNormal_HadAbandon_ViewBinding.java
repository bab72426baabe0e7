/*
 * Binds the views of BillingInforUniNormal_HadAbandon to its @BindView fields and clears them
 * again. The constructor looks up each view by id in the source view and assigns it to the
 * fragment. unbind then sets every field back to null, and it can run only once per binding.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class BillingInforUniNormal_HadAbandon_ViewBinding implements Unbinder {
  private BillingInforUniNormal_HadAbandon target;

  @UiThread
  public BillingInforUniNormal_HadAbandon_ViewBinding(BillingInforUniNormal_HadAbandon target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mPaymentMethodTv = Utils.findRequiredViewAsType(source, R.id.payment_method_body, "field 'mPaymentMethodTv'", TextView.class);
    target.mNextBillingDateBody = Utils.findRequiredViewAsType(source, R.id.next_billing_date_body, "field 'mNextBillingDateBody'", TextView.class);
    target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
    target.mYourPlanTimeDetail = Utils.findRequiredViewAsType(source, R.id.your_plan_time_detail, "field 'mYourPlanTimeDetail'", TextView.class);
    target.mYourPlanTimeCurrency = Utils.findRequiredViewAsType(source, R.id.your_plan_time_currency, "field 'mYourPlanTimeCurrency'", TextView.class);
    target.mFreeTrialLeftCount = Utils.findRequiredViewAsType(source, R.id.free_trial_left_count, "field 'mFreeTrialLeftCount'", TextView.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInforUniNormal_HadAbandon target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views it bound.
    target.mPaymentMethodTv = null;
    target.mNextBillingDateBody = null;
    target.mBillingInformationTv3 = null;
    target.mYourPlanTimeDetail = null;
    target.mYourPlanTimeCurrency = null;
    target.mFreeTrialLeftCount = null;
    target.mDeleteAccountTv = null;
  }
}
