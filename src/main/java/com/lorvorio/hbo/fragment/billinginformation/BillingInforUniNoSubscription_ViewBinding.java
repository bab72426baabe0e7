/*
 * Wires the no-subscription fragment's fields to views in the given root and clears them again.
 * The back button and title are optional and may be null. The message, help text, subscribe button
 * and delete-account link are required, and a missing id throws. unbind is valid only once: it
 * drops the target and nulls every bound field.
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

public class BillingInforUniNoSubscription_ViewBinding implements Unbinder {
    private BillingInforUniNoSubscription target;

    @UiThread
    public BillingInforUniNoSubscription_ViewBinding(BillingInforUniNoSubscription target,
            View source) {
        this.target = target;

        // Optional lookups return null rather than throwing, which matches the @Nullable fields.
        target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mNoValidTv = Utils.findRequiredViewAsType(source, R.id.no_valid_tv, "field 'mNoValidTv'", TextView.class);
        target.mBillingInformationTv3 = Utils.findRequiredViewAsType(source, R.id.billing_information_tv3, "field 'mBillingInformationTv3'", TextView.class);
        target.mSubscriptionBtn = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mSubscriptionBtn'", Button.class);
        target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillingInforUniNoSubscription target = this.target;
        // A second unbind throws IllegalStateException, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its fragment reference before nulling the fields.
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mNoValidTv = null;
        target.mBillingInformationTv3 = null;
        target.mSubscriptionBtn = null;
        target.mDeleteAccountTv = null;
    }
}
