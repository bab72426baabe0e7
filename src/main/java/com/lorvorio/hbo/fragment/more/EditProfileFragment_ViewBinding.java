/*
 * Binds and releases the views of an EditProfileFragment. The constructor looks up each view by id
 * in the inflated root and writes it straight into the fragment's package-visible fields, and
 * unbind nulls those same fields again. It must run on the UI thread after the layout exists, and
 * unbind is meant to run once when the view is torn down.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private EditProfileFragment target;

  @UiThread
  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    // The back button is the only optional view here. If the layout has no ib_back, mIbBack is
    // left null instead of failing, so fragment code must check it before use.
    target.mIbBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view is not of the stated class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mCbYears = Utils.findRequiredViewAsType(source, R.id.cb_years, "field 'mCbYears'", CheckBox.class);
    target.mCbBelow = Utils.findRequiredViewAsType(source, R.id.cb_below, "field 'mCbBelow'", CheckBox.class);
    target.mTvYears = Utils.findRequiredViewAsType(source, R.id.tv_years, "field 'mTvYears'", TextView.class);
    target.mTvBelow = Utils.findRequiredViewAsType(source, R.id.tv_below, "field 'mTvBelow'", TextView.class);
    // The tv_birthday view is cast to EditText, so the layout must supply an EditText under that
    // id.
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", EditText.class);
    target.mCbReceive = Utils.findRequiredViewAsType(source, R.id.cb_receive, "field 'mCbReceive'", CheckBox.class);
    target.mBtnSaveChanges = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'mBtnSaveChanges'", Button.class);
    target.mClBirthday = Utils.findRequiredViewAsType(source, R.id.cl_birthday, "field 'mClBirthday'", ConstraintLayout.class);
    target.mAgeMustMore21View = Utils.findRequiredViewAsType(source, R.id.tip_age_must_more_than_21, "field 'mAgeMustMore21View'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mAboveAgelayout = Utils.findRequiredViewAsType(source, R.id.above_age_layout, "field 'mAboveAgelayout'", LinearLayout.class);
    target.mBelowAgeLayout = Utils.findRequiredViewAsType(source, R.id.below_age_layout, "field 'mBelowAgeLayout'", LinearLayout.class);
    target.mDeleteAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'mDeleteAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and clearing the field before nulling the views makes a second
    // call fail fast with the exception below.
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mEtEmail = null;
    target.mEtName = null;
    target.mCbYears = null;
    target.mCbBelow = null;
    target.mTvYears = null;
    target.mTvBelow = null;
    target.mTvBirthday = null;
    target.mCbReceive = null;
    target.mBtnSaveChanges = null;
    target.mClBirthday = null;
    target.mAgeMustMore21View = null;
    target.mScrollView = null;
    target.mAboveAgelayout = null;
    target.mBelowAgeLayout = null;
    target.mDeleteAccountTv = null;
  }
}
