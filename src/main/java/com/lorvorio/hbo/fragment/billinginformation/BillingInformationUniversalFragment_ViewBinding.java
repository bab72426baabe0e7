/*
 * Binds the fragment's back button and title view from its layout with ButterKnife and clears them
 * again on unbind. Both use the optional lookup, so either field is null when the layout lacks
 * that id, which is why the fragment null-checks them.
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

public class BillingInformationUniversalFragment_ViewBinding implements Unbinder {
  private BillingInformationUniversalFragment target;

  @UiThread
  public BillingInformationUniversalFragment_ViewBinding(BillingInformationUniversalFragment target,
      View source) {
    this.target = target;

    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingInformationUniversalFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
  }
}
