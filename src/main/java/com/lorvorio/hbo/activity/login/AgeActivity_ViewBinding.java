/*
 * Binds AgeActivity's twelve @BindView fields to views under a source view and clears them again.
 * The constructor looks up each id with ButterKnife's Utils, which throws an IllegalStateException
 * naming the field when a view is missing or of the wrong type; unbind drops the same fields
 * afterwards.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class AgeActivity_ViewBinding implements Unbinder {
    private AgeActivity target;

    @UiThread
    public AgeActivity_ViewBinding(AgeActivity target, View source) {
        this.target = target;

        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mCbYears = Utils.findRequiredViewAsType(source, R.id.cb_years, "field 'mCbYears'", CheckBox.class);
        target.mCbBelow = Utils.findRequiredViewAsType(source, R.id.cb_below, "field 'mCbBelow'", CheckBox.class);
        target.mTvYears = Utils.findRequiredViewAsType(source, R.id.tv_years, "field 'mTvYears'", TextView.class);
        target.mTvBelow = Utils.findRequiredViewAsType(source, R.id.tv_below, "field 'mTvBelow'", TextView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
        // mClBirthday is declared as a plain View, so it is found with findRequiredView and no
        // type cast.
        target.mClBirthday = Utils.findRequiredView(source, R.id.cl_birthday, "field 'mClBirthday'");
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", EditText.class);
        target.mAgeMustMore21View = Utils.findRequiredViewAsType(source, R.id.tip_age_must_more_than_21, "field 'mAgeMustMore21View'", TextView.class);
        target.mLlYears = Utils.findRequiredViewAsType(source, R.id.ll_years, "field 'mLlYears'", LinearLayout.class);
        target.mLlBelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'mLlBelow'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgeActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views once binding ends.
        target.mIbBack = null;
        target.mTvTitle = null;
        target.mCbYears = null;
        target.mCbBelow = null;
        target.mTvYears = null;
        target.mTvBelow = null;
        target.mBtnNext = null;
        target.mClBirthday = null;
        target.mTvBirthday = null;
        target.mAgeMustMore21View = null;
        target.mLlYears = null;
        target.mLlBelow = null;
    }
}
