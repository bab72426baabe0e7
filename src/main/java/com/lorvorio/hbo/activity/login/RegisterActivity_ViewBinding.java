/*
 * Connects RegisterActivity's fifteen annotated view fields to the views in its layout. The
 * constructor looks up each view by id in the given source view, requiring that it exists and has
 * the expected type, and assigns it to the matching field. unbind nulls every field and drops the
 * target, so the activity's views can no longer be reached through this object.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view has another type, so a layout mismatch surfaces here rather than as a later null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mTvHitName = Utils.findRequiredViewAsType(source, R.id.tv_invalid_name, "field 'mTvHitName'", TextView.class);
    target.mTvHintEmail = Utils.findRequiredViewAsType(source, R.id.tv_invalid_email, "field 'mTvHintEmail'", TextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mTvShowPwd = Utils.findRequiredViewAsType(source, R.id.tv_show_pwd, "field 'mTvShowPwd'", TextView.class);
    target.mTvPwdMsg = Utils.findRequiredViewAsType(source, R.id.tv_password_msg, "field 'mTvPwdMsg'", TextView.class);
    target.mTvHintPwd = Utils.findRequiredViewAsType(source, R.id.tv_hint_pwd, "field 'mTvHintPwd'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms_policy, "field 'mCbTerms'", CheckBox.class);
    target.mCbSend = Utils.findRequiredViewAsType(source, R.id.cb_send, "field 'mCbSend'", CheckBox.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.jumptLoginTv = Utils.findRequiredViewAsType(source, R.id.tv_jump_login, "field 'jumptLoginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIbBack = null;
    target.mEtName = null;
    target.mEtEmail = null;
    target.mTvHitName = null;
    target.mTvHintEmail = null;
    target.mEtPwd = null;
    target.mTvShowPwd = null;
    target.mTvPwdMsg = null;
    target.mTvHintPwd = null;
    target.mTvAgree = null;
    target.mCbTerms = null;
    target.mCbSend = null;
    target.mNextBtn = null;
    target.jumptLoginTv = null;
  }
}
