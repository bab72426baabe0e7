/*
 * Binds each view id in WelcomeActivity's layout to its matching field and clears the fields again
 * on unbind. Required lookups go through Butter Knife's findRequiredViewAsType, which fails when
 * the id is missing or has the wrong type. The subscribe button, terms text and no-account link
 * are looked up as optional, so they stay null in layouts that lack them. This is why
 * WelcomeActivity null-checks those three fields.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rd.PageIndicatorView;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
        // An optional lookup yields null when the chosen layout has no such id, which matches the
        // @Nullable field.
        target.mBtnSubscribe = Utils.findOptionalViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", Button.class);
        target.mBtnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'mBtnSkip'", Button.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicatorView'", PageIndicatorView.class);
        target.mTvTerms = Utils.findOptionalViewAsType(source, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
        target.dontHaveAccountTv = Utils.findOptionalViewAsType(source, R.id.dont_have_an_account, "field 'dontHaveAccountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so any later call hits the
        // check above.
        this.target = null;

        target.mViewPager = null;
        target.mBtnSignIn = null;
        target.mBtnSubscribe = null;
        target.mBtnSkip = null;
        target.mTvTitle = null;
        target.mTvDescription = null;
        target.mPageIndicatorView = null;
        target.mTvTerms = null;
        target.dontHaveAccountTv = null;
    }
}
