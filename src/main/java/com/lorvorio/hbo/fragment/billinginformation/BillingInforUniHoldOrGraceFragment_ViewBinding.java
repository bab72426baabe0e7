/*
 * Wires the hold-or-grace billing fragment's fields to views in the given root and clears them
 * again. The back button and title are looked up as optional, so they may be null. Every other
 * view is required and throws if its id is absent. unbind may run only once per binding: it drops
 * the target first and then nulls every field, so a second call fails rather than touching a
 * released fragment.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class BillingInforUniHoldOrGraceFragment_ViewBinding implements Unbinder {
    private BillingInforUniHoldOrGraceFragment target;

    @UiThread
    public BillingInforUniHoldOrGraceFragment_ViewBinding(BillingInforUniHoldOrGraceFragment target,
            View source) {
        this.target = target;

        // Optional lookups return null instead of throwing, which matches the @Nullable fields and
        // the null checks in initFragment.
        target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // rootLayout is fetched as a plain View, so no type cast is checked here.
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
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

    @Override
    @CallSuper
    public void unbind() {
        BillingInforUniHoldOrGraceFragment target = this.target;
        // A second unbind throws IllegalStateException, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so the binder no longer holds the
        // fragment.
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.rootLayout = null;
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
