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

import f.a_2;

import hk.hbo.hbogo.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mTvTitle = a_2.d(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbBack = a_2.d(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mEtName = a_2.d(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtEmail = a_2.d(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mTvHitName = a_2.d(source, R.id.tv_invalid_name, "field 'mTvHitName'", TextView.class);
    target.mTvHintEmail = a_2.d(source, R.id.tv_invalid_email, "field 'mTvHintEmail'", TextView.class);
    target.mEtPwd = a_2.d(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mTvShowPwd = a_2.d(source, R.id.tv_show_pwd, "field 'mTvShowPwd'", TextView.class);
    target.mTvPwdMsg = a_2.d(source, R.id.tv_password_msg, "field 'mTvPwdMsg'", TextView.class);
    target.mTvHintPwd = a_2.d(source, R.id.tv_hint_pwd, "field 'mTvHintPwd'", TextView.class);
    target.mTvAgree = a_2.d(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mCbTerms = a_2.d(source, R.id.cb_terms_policy, "field 'mCbTerms'", CheckBox.class);
    target.mCbSend = a_2.d(source, R.id.cb_send, "field 'mCbSend'", CheckBox.class);
    target.mNextBtn = a_2.d(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.jumptLoginTv = a_2.d(source, R.id.tv_jump_login, "field 'jumptLoginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Unbinding works only once. The target reference is cleared first, so a second call throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every view field is null, so any listener that fires later must check before
    // touching them.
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
