/*
 * Binds eight views of the win-back offer layout to fields of WinbackOfferActivity and releases
 * them again. The constructor resolves each id in the given root view, with typed lookups for the
 * text views and the list and plain lookups for the three container layouts. unbind then sets the
 * same eight fields back to null.
 */
package com.lorvorio.hbo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class WinbackOfferActivity_ViewBinding implements Unbinder {
  private WinbackOfferActivity target;

  @UiThread
  public WinbackOfferActivity_ViewBinding(WinbackOfferActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent from source or the view has a different class.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.free_title_main, "field 'mTitleTv'", TextView.class);
    target.mOfferPercentTv = Utils.findRequiredViewAsType(source, R.id.a_treat_not_to_be_missed_text, "field 'mOfferPercentTv'", TextView.class);
    target.mPromotionRv = Utils.findRequiredViewAsType(source, R.id.billing_ticket_layout, "field 'mPromotionRv'", RecyclerView.class);
    // These three containers are fetched as plain View, so no class check is made on them.
    target.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mErrorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mThankYouLayout = Utils.findRequiredView(source, R.id.thank_you_layout, "field 'mThankYouLayout'");
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorBody = Utils.findRequiredViewAsType(source, R.id.error_body, "field 'mErrorBody'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinbackOfferActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mOfferPercentTv = null;
    target.mPromotionRv = null;
    target.mRootLayout = null;
    target.mErrorLayout = null;
    target.mThankYouLayout = null;
    target.mErrorTitle = null;
    target.mErrorBody = null;
  }
}
