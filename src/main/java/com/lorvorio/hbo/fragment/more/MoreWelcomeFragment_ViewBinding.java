/*
 * Binds MoreWelcomeFragment's view fields from a root view and releases them on unbind. The pager,
 * title, description and page indicator are required lookups. The subscribe and sign-in buttons,
 * the sign-in text, the terms text and the no-account text are optional and may be left null.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rd.PageIndicatorView;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class MoreWelcomeFragment_ViewBinding implements Unbinder {
  private MoreWelcomeFragment target;

  @UiThread
  public MoreWelcomeFragment_ViewBinding(MoreWelcomeFragment target, View source) {
    // The target is kept so unbind can null the same fields later; unbind drops it first, so a
    // second call throws.
    this.target = target;

    // Required lookups fail when the id is missing or holds another view type, while optional ones
    // return null when the id is absent.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBtnSubscribe = Utils.findOptionalViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", Button.class);
    target.mBtnSignIn = Utils.findOptionalViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    target.mTvSignIn = Utils.findOptionalViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.dontHaveAccountTv = Utils.findOptionalViewAsType(source, R.id.dont_have_an_account, "field 'dontHaveAccountTv'", TextView.class);
    target.mTvTerms = Utils.findOptionalViewAsType(source, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including the optional ones.
    target.mViewPager = null;
    target.mBtnSubscribe = null;
    target.mBtnSignIn = null;
    target.mTvSignIn = null;
    target.mTvTitle = null;
    target.mTvDescription = null;
    target.mPageIndicatorView = null;
    target.dontHaveAccountTv = null;
    target.mTvTerms = null;
  }
}
